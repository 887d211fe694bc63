/*
 * Shows one article and the reading tools around it. onActivityCreated runs prepareParams,
 * findViewById, initHandle and initView in that order. The title needs listEntity from the
 * arguments, and the service objects need the two Handlers. The services answer through Messages:
 * handler receives article HTML, praise and comment counts, praise results and failures, while
 * comment_handler receives the comment list, related items and the result of posting a comment.
 * The HTML is loaded into the WebView with the saved font size swapped in, and a video article
 * opens a one-item playlist in the video view. Favourite, share, font size, the comment dialog and
 * swipe gestures act on the shared listEntity and contentEntity.
 */
package com.eldero.android.gnribao.activity.product.components.base.article.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.MyApplication;
import com.eldero.android.gnribao.activity.product.application.control.activity.OnlyHorizonActivity;
import com.eldero.android.gnribao.activity.product.application.model.blf.IntegralBlf;
import com.eldero.android.gnribao.activity.product.application.model.blf.RelatedBlf;
import com.eldero.android.gnribao.activity.product.application.util.addview.AddView;
import com.eldero.android.gnribao.activity.product.components.WrapFragmentActivity;
import com.eldero.android.gnribao.activity.product.components.base.article.WebViewInterfaceMethods;
import com.eldero.android.gnribao.activity.product.components.base.article.model.ArticleBlf;
import com.eldero.android.gnribao.activity.product.components.base.article.model.ArticleEntity;
import com.eldero.android.gnribao.activity.product.components.base.favorite.model.FavoriteBlf;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.gnribao.activity.product.components.interaction.comment.activity.CommentListActivity;
import com.eldero.android.gnribao.activity.product.components.interaction.comment.model.CommentBlf;
import com.eldero.android.gnribao.activity.product.components.interaction.comment.model.CommentListEntity;
import com.eldero.android.gnribao.activity.product.components.interaction.praise.PariseBlf;
import com.eldero.android.gnribao.activity.product.components.interaction.praise.PariseNumEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.BitmapUtil;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.DensityUtils;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.utils.httpRequest.NetStateUtil;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;
import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.sina.sinavideo.coreplayer.util.LogS;
import com.sina.sinavideo.sdk.VDVideoView;
import com.sina.sinavideo.sdk.VDVideoViewController;
import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;
import com.sina.sinavideo.sdk.utils.VDVideoFullModeController;
import com.sina.sinavideo.sdk.widgets.playlist.VDVideoPlayListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 正文页面 文章相关的详细内容
 */
public class ArticleSingleFragment extends Fragment implements WrapFragmentActivity.OnBackLinstener, View.OnTouchListener,
		GestureDetector.OnGestureListener {
	/*@com 返回键、字号、原文、正文、收藏/取消收藏、分享、评论等控件*/
	protected RelativeLayout backBtn;
	protected Button setFontBtn;
	protected Button oritextBtn;
	protected Button collectBtn;
	protected WebView webView;
	protected Button shareBtn;
	protected RelativeLayout commentBtn;
	private RelativeLayout news;
	private RelativeLayout rl_more_pinglun;
	protected ProgressBar content_progressbar;
	protected TextView commentNumTxt;
	protected LinearLayout nodataLinear;
	private LinearLayout linearSina;
	private LinearLayout linearWechatMoment;
	private LinearLayout linearZone;
	private LinearLayout linearPraise;
	private TextView parise_num;
	private ImageView pariseImg;


	private TextView title;

	private TextView pariseTxt;
	private RelativeLayout rl_bigpic;
	
	private RelativeLayout vdRl;	
	
	private ImageView videobg;
	
	private RelativeLayout btnComment;
	
	private RelativeLayout topRl;
	private ScrollView sv_article;



	/*@com 正文关联的评论、点赞、相关文章布局*/
	private LinearLayout ll_pinglun;
	private LinearLayout ll_praise;
	private LinearLayout ll_xiangguan;
	private LinearLayout comment_list;
	private LinearLayout comment_nodata;
	private LinearLayout xiangguan_new;
	/*@對话框 對話框 兩個變量用於設置對話框當前位置，字號大小*/
	private int poi = 0;
	/**
	 * Size string that showContent writes into the article HTML and fontListener passes to the
	 * page's doZoom call.
	 */
	private String font_size = "";
	private String content = "";
	/**
	 * Mirrors whether this article is stored as a favourite; set from the database in initView and
	 * flipped by collectionListener.
	 */
	private boolean isCollection = false;
	/*@調用實體類 */
	protected InfoListEntity listEntity = new InfoListEntity(); // 列表页的实体类
	private String titlename;
	/*@調用service 文章接口 收藏接口 点赞接口 相關接口 评论接口*/
	private ArticleBlf contentService;
	private FavoriteBlf collectionService;
	private PariseBlf pariseService;
	private RelatedBlf relatedService;
	private CommentBlf commentService;


	/**
	 * From initView: handler is given to the article, favourite and praise services, and
	 * comment_handler to the related and comment services.
	 */
	private Handler handler, comment_handler;

	/**
	 * Fully qualified activity class name taken from the arguments; when set, onBackPressed starts
	 * that activity instead of returning a result.
	 */
	protected String tragetName;
	private AddView addView = null;
	/**
	 * Set in onTextChanged when newly typed text contains emoji, and read in beforeTextChanged on
	 * the next edit.
	 */
	private boolean isEmoji = false;
	private AlertDialog dlg;
	/**
	 * Snapshot of the comment text taken in beforeTextChanged, only while the previous change was
	 * not emoji.
	 */
	private String tmp;
	private GestureDetector mGestureDetector;
	/**
	 * Static, so one timestamp is shared by every instance that calls FastDoubleClick.
	 */
	private static long lastClickTime;
	private String pariseNum;
	private Animation animation;
	// 手势判断的距离值
	private int FLING_MIN_XDISTANCE, FLING_MIN_YDISTANCE;
	/**
	 * Comma-split image URLs of the article; only the first entry is used. saveImage sets it and
	 * Share reads it to build the saved file name.
	 */
	private String[] picUrlStrim;
	/**
	 * Directory the first article image is saved into; stays null when the entity has no image
	 * URL, and getShareContent then keeps the link in the text.
	 */
	private String imagePath;
	/**
	 * Path of the app icon written as a PNG, used as the share image when the article image file
	 * is not there.
	 */
	private String defaultImgPath;
	private String platformToShare;//分享在那个平台
	/**
	 * Latest comment page from comment_handler; showComment displays at most three of it.
	 */
	private ArrayList<CommentListEntity> commentlist = new ArrayList<CommentListEntity>();
	/**
	 * Related articles from the message with what 8888; showRelated displays at most three.
	 */
	private ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();

	private View root;
	/**
	 * Starts as an empty entity and is replaced when the CONTENT message arrives, so share and
	 * original-text clicks before then read its empty fields.
	 */
	protected ArticleEntity contentEntity = new ArticleEntity();
	private MyApplication application;

	/*@com 新浪视频播放控件*/
	private VDVideoView mVDVideoView = null;
	/*@com 视频实体类*/
	private VDVideoInfo info;
	/*@com 视频列表*/
	private VDVideoListInfo infoList;
	/**
	 * Copied from contentEntity.isTag(); when true, showContent adds the info id to
	 * application.infoids.
	 */
	private boolean tag;
	/**
	 * Only the strings "0" and "1" from getIsVideo change this; any other value keeps the previous
	 * flag.
	 */
	private boolean isvideo = false;


	/**
	 * 字号选择对话框 保存选中的位置并刷新正文字号
	 */
	protected View.OnClickListener fontListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			//获取上次保存的字号位置
			poi = (Integer) SharedPrefsUtil.get(getActivity(), "font_pos", 1);
			// Re-reads the saved position so the dialog preselects the size chosen last time, even
			// if it was changed in another article.
			new MaterialDialog.Builder(getActivity())
					.theme(Theme.LIGHT)
					.canceledOnTouchOutside(false)
					.title("正文字号")
					.widgetColorRes(R.color.top_bg_color)
					.items(R.array.article_fontsize)
					.itemsCallbackSingleChoice(poi, new MaterialDialog.ListCallbackSingleChoice() {
						@Override
						public boolean onSelection(MaterialDialog dialog, View buttonView, int which, CharSequence text) {
							// A position outside 0..2 leaves poi and font_size as they were, yet
							// it is still saved and doZoom is still called with the old size.
							switch (which){
								case 0:
									poi = which;
									font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
									break;
								case 1:
									poi = which;
									font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
									break;
								case 2:
									poi = which;
									font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
									break;
							}
							// Saving the position lets prepareParams apply the same size when the
							// next article opens.
							SharedPrefsUtil.put(getActivity(), "font_pos", poi);
							// Calls a doZoom function in the loaded page, so the text is resized
							// without reloading the HTML.
							webView.loadUrl("javascript:doZoom('" + font_size + "')");
							return true;
						}
					})
					.positiveText(R.string.sure)
					.negativeText(R.string.cancle)
					.negativeColor(Color.parseColor("#444344"))
					.show();
		}
	};
	/**
	 * 左上角的返回箭头
	 */
	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Goes through the same path as the system back key, so landscape video is handled
			// first.
			onBackPressed();
		}
	};

	public View.OnClickListener commentSayListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			showDialog();
		}
	};

	public View.OnClickListener SinaListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			platformToShare = "SinaWeibo";
			Share();
		}
	};
	public View.OnClickListener WechatMomentListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			platformToShare = "WechatMoments";
			Share();
		}
	};
	public View.OnClickListener ZoneListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			platformToShare = "QZone";
			Share();
		}
	};

	public View.OnClickListener VideoRlListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if(!OtherUtil.isFastDoubleClick()){
				// Hides the cover picture layer, then plays index 0, the only entry the CONTENT
				// handler adds to the list.
				rl_bigpic.setVisibility(View.GONE);
				mVDVideoView.play(0);
			}
		}
	};
	/**
	 * 点赞
	 */

	public View.OnClickListener PraiseListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if(!OtherUtil.isFastDoubleClick()){
				// The result comes back to handler as PariseBlf.PARISE, which plays the animation
				// and requests the counts again.
				pariseService.requestParise(listEntity.getInfoId(), 
						listEntity.getResourceId(), 1);
			}
			
		}

	};
	// 查看原文
	public View.OnClickListener oricontentlistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String titleUrl = contentEntity.getUrl();

			// Opens the original page in WrapFragmentActivity as type 9 with the URL under
			// "hudongurl"; with no URL a toast is shown instead.
			if (titleUrl != null && titleUrl.length() > 0 && !"".equals(titleUrl)) {
				Intent intent = new Intent(getActivity(), WrapFragmentActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putString("hudongurl", titleUrl);
				bundle1.putString("title", "");
				intent.putExtra("bundle", bundle1);
				intent.putExtra("type", 9);
				startActivity(intent);
			} else {
				MyToast.getInstance().showToast(getResources().getString(R.string.article_no_original), getActivity());
			}
		}
	};
	// 进入评论列表页面
	public View.OnClickListener commentListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// The comment list is keyed by the same info and resource ids and the "1" type used
			// when posting comments from this page.
			Intent intent = new Intent(getActivity(), CommentListActivity.class);
			intent.putExtra("titleid", listEntity.getInfoId());
			intent.putExtra("resourceid", listEntity.getResourceId());
			intent.putExtra("ctype", "1");
			startActivity(intent);
		}
	};

	// 收藏按钮事件 实际为收藏和删除收藏
	public View.OnClickListener collectionListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// 从数据库加载出来的收藏状态
			if (isCollection) { // 取消收藏
				isCollection = false;
				listEntity.setCollection(false);
				collectionService.deleteCollection(listEntity.getInfoId()); // 数据库删除
				collectBtn.setBackgroundResource(R.drawable.gn_article_collect);
				MyToast.getInstance().showToast(getActivity().getString(R.string.favorite_cancle), getActivity());
			} else { //收藏
				collectionService.insertCollection(listEntity); //收藏的实体类
				isCollection = true;
				listEntity.setCollection(true);
				// After a tap the "press" image is shown, while a favourite already stored at
				// start-up shows the "checked" image set in initView.
				collectBtn.setBackgroundResource(R.drawable.gn_article_collect_press);
				MyToast.getInstance().showToast(getActivity().getString(R.string.favorite_success), getActivity());
			}
		}
	};
	// 分享按钮事件
	public View.OnClickListener shareClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// A null platform makes Share leave the platform unset, so the full share menu opens
			// instead of a single platform.
			platformToShare = null;
			Share();
		}
	};
	private IntegralBlf integralBlf;
	private UserBlf userBlf;
	private UserInfoEntity uesrentity;
	private String lgname;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.article_single_webview, container, false);
		// Binds any annotated views and handlers of this fragment to the inflated layout.
		ViewUtils.inject(this, root);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: findViewById reads listEntity from prepareParams, and initView builds
		// services around the Handlers from initHandle.
		prepareParams();
		findViewById();
		initHandle();
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
		/*@com 数据展示*/
		pariseService.requestNums(listEntity.getInfoId(), listEntity.getResourceId(), 1);
		commentService.requestCommentList(listEntity.getInfoId(), listEntity.getResourceId(), "0", "1", 0);
	}

	@Override
	public void onPause() {
		// Cache and form data are cleared each time the page leaves the foreground, and the
		// WebView and video are paused with it.
		webView.clearCache(true);
		webView.clearFormData();
		webView.onPause();
		mVDVideoView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// WebView and video player are torn down only after the fragment has been destroyed.
		webView.destroy();
		mVDVideoView.release(false);
	}

	@Override
	public void onStop() {
		super.onStop();
		mVDVideoView.onStop();
	}

	// 根据屏幕密度计算手势距离
	private void computeXYSize() {
		// Swipe thresholds are in density-independent units so a gesture needs the same physical
		// length on any screen.
		FLING_MIN_XDISTANCE = DensityUtils.dip2px(getActivity(), 40.0F);

		FLING_MIN_YDISTANCE = DensityUtils.dip2px(getActivity(), 75.0F);
	}

	/**
	 * @方法 findViewById(); 功能 查找布局中的各个控件 包括按钮 webview 进度条等
	 * 并根据listEntity的栏目名称及配置控制页面中各个控件的显示
	 */
	private void findViewById() {
		commentBtn = (RelativeLayout) root.findViewById(R.id.content_comment);
		shareBtn = (Button) root.findViewById(R.id.content_share);
		setFontBtn = (Button) root.findViewById(R.id.font_set);
		collectBtn = (Button) root.findViewById(R.id.content_collect);
		oritextBtn = (Button) root.findViewById(R.id.content_oritext);
		backBtn = (RelativeLayout) root.findViewById(R.id.content_back);
		webView = (WebView) root.findViewById(R.id.content_webview);
		commentNumTxt = (TextView) root.findViewById(R.id.comment_num_txt);
		news = (RelativeLayout) root.findViewById(R.id.news);
		rl_more_pinglun = (RelativeLayout) root.findViewById(R.id.rl_more_pinglun);
		ll_pinglun = (LinearLayout) root.findViewById(R.id.ll_pinglun);
		ll_praise  = (LinearLayout) root.findViewById(R.id.ll_praise);
		ll_xiangguan  = (LinearLayout) root.findViewById(R.id.ll_xiangguan);
		comment_list  = (LinearLayout) root.findViewById(R.id.comment_list);
		comment_nodata  = (LinearLayout) root.findViewById(R.id.comment_nodata);
		xiangguan_new  = (LinearLayout) root.findViewById(R.id.xiangguan_new);
		content_progressbar = (ProgressBar) root.findViewById(R.id.content_progressbarloading);
		nodataLinear = (LinearLayout) root.findViewById(R.id.content_nodata);
		sv_article  = (ScrollView) root.findViewById(R.id.sv_article);
		linearSina = (LinearLayout) root.findViewById(R.id.linear_sina);
		linearWechatMoment = (LinearLayout) root.findViewById(R.id.linear_wechatmoment);
		linearZone = (LinearLayout) root.findViewById(R.id.linear_zone);
		linearPraise = (LinearLayout) root.findViewById(R.id.linear_praise);
		parise_num = (TextView) root.findViewById(R.id.parise_num);
		pariseImg = (ImageView) root.findViewById(R.id.parise_img);
		title = (TextView) root.findViewById(R.id.article_title);
		pariseTxt = (TextView) root.findViewById(R.id.comment_item_parisetxt);
		mVDVideoView = (VDVideoView) root.findViewById(R.id.vview);
		rl_bigpic = (RelativeLayout)root.findViewById(R.id.rl_bigpic);
		vdRl = (RelativeLayout)root.findViewById(R.id.vdRl);
		videobg = (ImageView)root.findViewById(R.id.infolist_item_first_img);
		btnComment = (RelativeLayout)root.findViewById(R.id.top_btn_rl);
		topRl = (RelativeLayout)root.findViewById(R.id.top_rl);

		// Falls back to a fixed heading when the entity has no column name.
		if(TextUtils.isEmpty(listEntity.getResName())){
			title.setText("推荐");
		}else{
			title.setText(listEntity.getResName());
		}

		// Comment and share buttons are shown only when the build config enables them.
		if (BaseConfig.OPEN_COMMENT) {
			commentBtn.setVisibility(View.VISIBLE);
		} else {
			commentBtn.setVisibility(View.GONE);
		}
		if (BaseConfig.OPEN_SHARE) {
			shareBtn.setVisibility(View.VISIBLE);
		} else {
			shareBtn.setVisibility(View.GONE);
		}
		// Praise stays disabled until a NUMS message reports the article has not been praised yet.
		linearPraise.setEnabled(false);
		animation = AnimationUtils.loadAnimation(getActivity(), R.anim.parise_anim);//点赞动画
		// Gives the video view its own parent layout as the container the video SDK works in.
		mVDVideoView.setVDVideoViewContainer((ViewGroup) mVDVideoView.getParent());
		// Thresholds must exist before onFling can use them, and initWebView creates the gesture
		// detector right after.
		computeXYSize();//计算手势距离
		initWebView();
	}

	/**
	 * @方法 initWebView(); 功能 webview 加载
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebView() {
		// Both the scroll view and the WebView pass touches to onTouch, so a swipe is caught over
		// the whole page.
		sv_article.setOnTouchListener(this);
		webView.setOnTouchListener(this);

		webView.setBackgroundColor(0);
		/*****垂直滚动条*****/
		webView.setVerticalScrollBarEnabled(false);
		webView.setLongClickable(true);
		// Exposes a WebViewInterfaceMethods object to page scripts under the name "methods".
		webView.addJavascriptInterface(new WebViewInterfaceMethods(getActivity()), "methods");

		// 取消滚动条
		webView.setVerticalScrollbarOverlay(false);

		webView.setHorizontalScrollBarEnabled(false);// 水平滚动条不显示
		webView.setHorizontalScrollbarOverlay(false);

		WebSettings webSettings = webView.getSettings();
		// Appends the config marker to the default user agent, so every page request carries it.
		webSettings.setUserAgentString(webSettings.getUserAgentString() + BaseConfig.GNWebHttp);//在末尾追加标识

		webSettings.setUseWideViewPort(false);// 是否使用 wide viewport
		webSettings.setLoadWithOverviewMode(true);// 是否使用 overview mode 加载页面

		// 开启javascript
		try {
			webSettings.setJavaScriptEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 不使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// 支持缩放 隐藏缩放按钮
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		// setDisplayZoomControls exists only from API 11, so older devices keep the default zoom
		// buttons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webSettings.setDisplayZoomControls(false);
		}
		// 低版本先不自动加载图片
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// On KitKat and later images load automatically; on older versions automatic image
			// loading is switched off.
			webSettings.setLoadsImagesAutomatically(true);
		} else {
			webSettings.setLoadsImagesAutomatically(false);
		}
		webSettings.setDefaultFontSize(17);
		// 启用数据库
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		// 设置排版的算法
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				// Every link tap ends here and true is always returned, so the WebView never
				// navigates by itself. Document and archive links ask for confirmation and then go
				// to an external viewer, images are ignored, mp4 opens the landscape player when
				// the network is up, and any other URL goes to an external viewer.
				if ((url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf")
						|| url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx")
						|| url.endsWith(".rar") || url.endsWith(".zip"))) {
					if(!OtherUtil.isFastDoubleClick()){
						new MaterialDialog.Builder(getActivity())
								.theme(Theme.LIGHT)
								.canceledOnTouchOutside(false)
								.title(R.string.article_is_download)
								.positiveText(R.string.sure)
								.negativeText(R.string.cancle)
								.negativeColor(Color.parseColor("#444344"))
								.callback(new MaterialDialog.ButtonCallback() {
									@Override
									public void onPositive(MaterialDialog dialog) {
										dialog.dismiss();
										Uri uri = Uri.parse(url);
										Intent intent = new Intent(Intent.ACTION_VIEW, uri);
										startActivity(intent);
									}

									@Override
									public void onNegative(MaterialDialog dialog) {
										dialog.dismiss();
									}
								}).show();
					}

				} else if (url.endsWith("jpg") || url.endsWith("png")) {
					// 图片链接不做处理
				} else if (url.endsWith("mp4")) {
					if (NetStateUtil.NetworkIsAvailable(getActivity())) {
						OnlyHorizonActivity.Action2HorizonVideo(getActivity(), "视频", url);
					} else {
						MyToast.getInstance().showToast("网络连接异常", getActivity());
					}
				} else {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		// Long press is enabled, though onLongPress does nothing; the detector serves onTouch for
		// both views.
		mGestureDetector = new GestureDetector(getActivity(), this);
		mGestureDetector.setIsLongpressEnabled(true);
	}

	/**
	 * @方法 initHandle() 功能 初始化handle 通过获取contentService的各种数据处理显示 包括文章内容内容 精彩评论
	 * 相关文章等
	 */
	@SuppressLint("HandlerLeak")
	public void initHandle() {
		// 文章内容、点赞数据处理
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Any message on this handler, failures included, ends the loading indicator shown
				// by requestContent.
				content_progressbar.setVisibility(View.GONE);
				if (msg.what == ArticleBlf.CONTENT) {

					Bundle bundle1 = (Bundle) msg.obj;

					// The article service sends a Bundle holding the entity under "contentEntity"
					// and the raw HTML under "content".
					contentEntity = (ArticleEntity) bundle1.getSerializable("contentEntity");

					content = bundle1.getString("content");
					tag = contentEntity.isTag();

					//这里显示视频
					if (!TextUtils.isEmpty(contentEntity.getIsVideo())){
						if("0".equals(contentEntity.getIsVideo())){
							isvideo = false;
						}else if ("1".equals(contentEntity.getIsVideo())){
							isvideo = true;
						}
					}
					// Video articles show a cover image and load a one-item playlist; other
					// articles hide the video area.
					if (isvideo) {
						//视频图片显示
						String Picurl = contentEntity.getPicurl();
						loadImage(videobg,Picurl);

						infoList = new VDVideoListInfo();
						info = new VDVideoInfo();
						info.mTitle = contentEntity.getTitle();
						info.mPlayUrl = contentEntity.getVideourl();
						infoList.addVideoInfo(info);
						// The playlist widget may be absent from the layout, so it is filled only
						// when found.
						VDVideoPlayListView listView = (VDVideoPlayListView) root.findViewById(R.id.play_list_view);
						if (listView != null) {
							listView.onVideoList(infoList);
						}
						mVDVideoView.open(getActivity(), infoList);
						vdRl.setVisibility(View.VISIBLE);
					}else {
						vdRl.setVisibility(View.GONE);
					}
					/*@com 这里是插入正文的回调步骤*/
					showContent(content);
				} else if (msg.what == PariseBlf.NUMS) {
					PariseNumEntity entity = (PariseNumEntity) msg.obj;
					// 评论数量
					String commentnum = entity.getCommentnum();
					if (!TextUtils.isEmpty(commentnum)) {
						// The count must be numeric text. For example "7" shows "7", "150" shows
						// "99+", and "0" hides the badge, as does an empty value.
						int num = Integer.parseInt(commentnum);
						if (num > 0) {
							if (num < 100) {
								commentNumTxt.setText(commentnum);
							} else {
								commentNumTxt.setText("99+");
							}
							commentNumTxt.setVisibility(View.VISIBLE);
						} else {
							commentNumTxt.setVisibility(View.GONE);
						}
					} else {
						commentNumTxt.setVisibility(View.GONE);
					}
					// 点赞，是否被点赞了
					String IsParise = entity.getIsgood();
					// Only the exact string "false" enables praise and shows the checked image;
					// any other value, null included, disables it.
					if ("false".equals(IsParise)) { // 是否点赞了
						linearPraise.setEnabled(true);
						pariseImg.setImageResource(R.drawable.ssdk_oks_logo_praise_checked);
					} else {
						linearPraise.setEnabled(false);
						pariseImg.setImageResource(R.drawable.ssdk_oks_logo_praise);
					}
					pariseNum = entity.getGoodnum();
					if (!TextUtils.isEmpty(pariseNum)) {
						// "12" gives "12赞", while zero shows the invite text; an empty count
						// leaves the label unchanged.
						if (Integer.parseInt(pariseNum) > 0) {
							parise_num.setText(pariseNum + "赞");
						} else {
							parise_num.setText("喜欢就赞");
						}
					}

				} else if (msg.what == PariseBlf.PARISE) {
					// Shows the praise animation for 500 ms, then asks for new counts so the total
					// and the button state update.
					pariseTxt.setVisibility(View.VISIBLE);
					pariseTxt.startAnimation(animation);
					// 500毫秒后去掉动画效果
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							pariseTxt.setVisibility(View.GONE);
						}
					}, 500);
					pariseService.requestNums(listEntity.getInfoId(), listEntity.getResourceId(), 1);
				} else if (msg.what == BaseConfig.REQUEST_FAIL) {
					// A failed request swaps the article area for the no-data view.
					news.setVisibility(View.GONE);
					nodataLinear.setVisibility(View.VISIBLE);
				}
			}
		};

		comment_handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Comments are drawn after 1500 ms and related items after 1000 ms; both then
				// reveal the praise block.
				if (msg.what == CommentBlf.COMMENT_LIST) {
					commentlist = (ArrayList<CommentListEntity>) msg.obj;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							showComment();
							ll_praise.setVisibility(View.VISIBLE);
						}
					},1500);
				}else if(msg.what ==8888){
					list = (ArrayList<InfoListEntity>) msg.obj;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							showRelated();
							ll_praise.setVisibility(View.VISIBLE);
						}
					},1000);
				}else if (msg.what == CommentBlf.COMMENT) {
					// The result of posting a comment: the dialog is closed either way, and obj
					// carries a Boolean success flag.
					if (dlg != null) {
						dlg.dismiss();
					}
					boolean isRefresh = (Boolean) msg.obj;
					if (isRefresh) {
						// A logged-in user is credited with integral code 7, then counts and the
						// first comment page are requested again.
						if (!TextUtils.isEmpty(lgname)) {
							integralBlf.requestIntegralUpload(lgname, 7);
						}
						pariseService.requestNums(listEntity.getInfoId(), listEntity.getResourceId(), 1);
						commentService.requestCommentList(listEntity.getInfoId(), listEntity.getResourceId(), "0", "1", 0);
					} else {
						MyToast.getInstance().showToast("评论失败", getActivity());
					}
				}
			}

		};
		// These two services get no handler; here they are only used to read the stored user and
		// upload integrals.
		integralBlf = new IntegralBlf(getActivity(), null);
		userBlf = new UserBlf(getActivity(), null);
		uesrentity = new UserInfoEntity();
		uesrentity = userBlf.getUserInfo();
		// With no stored user, lgname stays null and every integral upload in this class is
		// skipped.
		if (uesrentity != null) {
			lgname = uesrentity.getUserId();
		}
	}

	private void showRelated() {
		xiangguan_new.removeAllViews();
		// With an empty list the container is only cleared. For example, five items add views for
		// entries 0 to 2 only.
		if (list.size() > 0) {
			ll_xiangguan.setVisibility(View.VISIBLE);
			if(list.size() > 3){
				for (int i = 0; i <3; i++) {
					xiangguan_new.addView(addView.relatedAddView(list.get(i)));
				}
			}else{
				for (int i = 0; i <list.size(); i++) {
					xiangguan_new.addView(addView.relatedAddView(list.get(i)));
				}
			}
		}
	}

	private void showComment() {
		comment_list.removeAllViews();
		ll_pinglun.setVisibility(View.VISIBLE);
		// More than three comments shows the first three plus the "more" row; one to three shows
		// all; none shows the no-comment view.
		if(commentlist.size() > 3){// 多于3条时只显示前3条
			for (int i = 0; i < 3; i++) {
				comment_list.addView(addView.commentAddView(commentlist.get(i)));
			}
			rl_more_pinglun.setVisibility(View.VISIBLE);
			comment_nodata.setVisibility(View.GONE);
		}else if(commentlist.size() > 0){
			for (int i = 0; i < commentlist.size(); i++) {
				comment_list.addView(addView.commentAddView(commentlist.get(i)));
			}
			comment_nodata.setVisibility(View.GONE);
			rl_more_pinglun.setVisibility(View.GONE);
		}else{
			rl_more_pinglun.setVisibility(View.GONE);
			comment_nodata.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @方法 initView()
	 *
	 * 功能 该方法是初始化显示view
	 */
	private void initView() {
		// The services are built here, after initHandle, because they need the Handlers; the
		// article and favourite services share handler.
		contentService = new ArticleBlf(getActivity(), handler);//文章实体服务
		collectionService = new FavoriteBlf(getActivity(), handler);//收藏实体服务
		pariseService = new PariseBlf(getActivity(), handler);//点赞实体服务
		relatedService = new RelatedBlf(getActivity(), comment_handler);//相关数据
		commentService = new CommentBlf(getActivity(), comment_handler);
		//通过收藏service查询数据库判断本文章是否已经收藏
		isCollection = collectionService.isCollection(listEntity.getInfoId());
		listEntity.setCollection(isCollection);
		if (isCollection) { // 直接显示已经收藏按钮
			collectBtn.setBackgroundResource(R.drawable.gn_article_collect_checked);

		} else {
			collectBtn.setClickable(true);
			collectBtn.setBackgroundResource(R.drawable.gn_article_collect);
		}
		backBtn.setOnClickListener(backListener);
		setFontBtn.setOnClickListener(fontListener);
		oritextBtn.setOnClickListener(oricontentlistener);
		collectBtn.setOnClickListener(collectionListener);//是否收藏
		shareBtn.setOnClickListener(shareClickListener);//分享
		commentBtn.setOnClickListener(commentSayListener);
		rl_more_pinglun.setOnClickListener(commentListener);
		linearSina.setOnClickListener(SinaListener);//新浪微博分享
		linearWechatMoment.setOnClickListener(WechatMomentListener);//微信朋友圈分享
		linearZone.setOnClickListener(ZoneListener);//QQ空间分享
		linearPraise.setOnClickListener(PraiseListener);
		rl_bigpic.setOnClickListener(VideoRlListener);
		btnComment.setOnClickListener(commentListener);
		// Tapping the top bar scrolls the article back to the top.
		topRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sv_article.fullScroll(View.FOCUS_UP);
			}
		});
		requestContent();//请求内容
	}

	/**
	 * 功能 请求文章内容 包括精彩评论 相关内容
	 *
	 */
	private void requestContent() {
		// The indicator stays visible until the first message on handler arrives.
		content_progressbar.setVisibility(View.VISIBLE);
		contentService.requestSingleContent(listEntity);
		// Related items come back to comment_handler, not to handler.
		relatedService.requestSocial(BaseConfig.SITEID, listEntity.getInfoId(), 3);
	}

	// 获取传递的文章实体类（getArguments）
	private void prepareParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Whatever is stored under "listEntity" replaces the default entity, so a bundle
			// without that key leaves listEntity null.
			listEntity = (InfoListEntity) bundle.getSerializable("listEntity");
			tragetName = bundle.getString("tragetName");//从Bundle中提取Activity的名字
		}
		//获取上次保存的字号位置
		poi = (Integer) SharedPrefsUtil.get(getActivity(), "font_pos", 1);
		// 字体显示时候的逻辑就是转换成相应的style：size
		switch (poi) {
			case 0:
				font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
				break;
			case 1:
				font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
				break;
			case 2:
				font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
				break;
			default:
				break;
		}
		// Builds the rows that showRelated and showComment add.
		addView = new AddView(getActivity());
		// The application object holds the infoids collection that showContent adds to.
		application = (MyApplication) getActivity().getApplication();
	}

	/**
	 * @方法 showContent(String content) 功能 显示文章内容的方法 将html文章内容显示在webview中 同时设置了正文字号
	 */
	private void showContent(String content) {

		// "outime", null or empty content shows the no-data view. The null check comes after the
		// equals calls, which return false for null.
		if ("outime".equals(content) || content == null || "".equals(content)) {
			news.setVisibility(View.GONE);
			nodataLinear.setVisibility(View.VISIBLE);
		} else {
			news.setVisibility(View.VISIBLE);
			// Toolbar buttons are enabled only once real content is shown.
			setFontBtn.setEnabled(true);
			oritextBtn.setEnabled(true);
			collectBtn.setEnabled(true);
			shareBtn.setEnabled(true);
			commentBtn.setEnabled(true);
			// replaceAll treats its first argument as a regular expression. Every "size: "
			// followed by the medium constant becomes the chosen size, so with medium chosen the
			// HTML is unchanged.
			String s = content.replaceAll("size: " + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE, "size: " + font_size);
			// Loaded with an empty base URL as UTF-8 HTML; link taps still go through
			// shouldOverrideUrlLoading.
			webView.loadDataWithBaseURL("", s, "text/html", "utf-8", "");
			// The read flag goes back to the caller with the entity in onBackPressed's result.
			listEntity.setRead(true);
		}
		// Runs whether or not content was shown, because it sits outside the else.
		if(tag){
			application.infoids.add(listEntity.getInfoId());
		}
	}

	// 返回按钮事件
	public boolean onBackPressed() {
		// Returns true only when landscape video took the back press; the other branches open the
		// menu, start tragetName, or finish with a result.
		boolean isBack = false;
		if (holdGoBack()) {//判断是否是横屏
			if (VDVideoViewController.getInstance(getActivity()) != null) {
				// Sends a back key-down to the video controller instead of leaving the page.
				VDVideoViewController.getInstance(getActivity()).onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			}
			isBack = true;
		} else if (getActivity() instanceof SlideMenuActivity) {
			SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
			homeActivity.showMenu();
		} else if (tragetName != null && !"".equals(tragetName)) {
			// 返回到指定的页面
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(getActivity().getPackageName(), tragetName));
			startActivity(intent);
			getActivity().finish();
		} else {
			Intent intent = getActivity().getIntent();
			intent.putExtra("result", "readok");
			intent.putExtra("listEntity", listEntity);
			// Result code 33 carries "result"="readok" and the updated listEntity, so the caller
			// can see the read and favourite state.
			getActivity().setResult(33, intent);
			getActivity().finish();
		}
		return isBack;
	}

	public boolean holdGoBack() {// 是否是横屏
		boolean isHoldGoBack = false;
		// Asks the video full-mode controller; any state other than portrait counts as landscape.
		if (!VDVideoFullModeController.getInstance().getIsPortrait()) {
			isHoldGoBack = true;
		}
		return isHoldGoBack;
	}


	private void Share() {

		ShareSDK.initSDK(getActivity());
		// Both images are saved first so their paths exist when the share image is chosen below; a
		// background download may still be running.
		saveImage();
		saveImage1();
		String shareUrl = contentEntity.getDownUrl();
		String subtext = contentEntity.getTitleSubText();
		String title = contentEntity.getTitle();
		if (shareUrl == null || "".equals(shareUrl)) {
			shareUrl = "";
		}
		// Both inner branches set an empty subtext, so a missing subtitle always shares empty text
		// plus the link.
		if (subtext == null || "".equals(subtext)) {
			if (title == null || "".equals(title)) {
				subtext = "";
			} else {
				subtext = "";
			}
		}
		final String shareContent = getShareContent(subtext, shareUrl);

		OnekeyShare oks = new OnekeyShare();
		oks.setOnShareResultListener(new OnekeyShare.onShareResultListener() {
			@Override
			public void success() {
				if (!TextUtils.isEmpty(lgname)) {
					// A successful share credits a logged-in user with integral code 2; failure
					// and cancel do nothing.
					integralBlf.requestIntegralUpload(lgname, 2);
				}
			}
			
			@Override
			public void fail() {
			}

			@Override
			public void cancel() {
			}
		});
		if (platformToShare != null) {
			oks.setPlatform(platformToShare);
		}
		oks.setText(shareContent);
		oks.setTitle(contentEntity.getTitle());
		oks.setTitleUrl(shareUrl);

		// The article image is used only if its PNG is already on disk; otherwise the app icon
		// from saveImage1 is shared.
		if (!"".equals(imagePath) && imagePath != null
				&& new File(imagePath + "/" + FileUtil.changeUrltoPath(picUrlStrim[0]) + ".png").isFile()) {
			oks.setImagePath(imagePath + "/" + FileUtil.changeUrltoPath(picUrlStrim[0]) + ".png");
		} else {
			oks.setImagePath(defaultImgPath);
		}

		final String shareContentTemp = shareContent;
		final String shareUrlTemp = shareUrl;
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// For the "SinaWeibo" platform the separate URL is cleared and the link is
				// appended to the text instead.
				if ("SinaWeibo".equals(platform.getName())) { // 针对新浪
					paramsToShare.setUrl(null);// 新浪不要链接
					paramsToShare.setText(shareContentTemp + shareUrlTemp);
				}
			}
		});

		oks.setUrl(shareUrl);
		oks.setSilent(false);
		oks.show(getActivity());
	}

	/*
	 * 分享内容,120字以内
	 */
	private String getShareContent(String subtext, String shareUrl) {
		// When an image directory was set, the link is dropped from the text and the whole
		// 120-character budget goes to the subtext.
		if (!"".equals(imagePath) && imagePath != null) {
			shareUrl = "";
		}
		// Example: a 40-character link and no image leaves 80 characters. A 100-character subtext
		// is cut to 80; if it does not end in 。, . or !, three more are cut and "..." is appended,
		// giving 80 characters plus the link.
		int subtextLength = 120 - shareUrl.length();

		if (subtext.length() > subtextLength) {
			subtext = subtext.substring(0, subtextLength);
			if (!(subtext.endsWith("。") || subtext.endsWith(".") || subtext.endsWith("!"))) {
				subtext = subtext.substring(0, subtext.length() - 3);
				subtext = subtext + "...";
			}
		}
		return subtext + shareUrl;
	}

	/*
	 * 分享时保存文章图片
	 */
	private void saveImage() {
		if (listEntity.getImageurl() != null && !"".equals(listEntity.getImageurl())) {
			// Only the first URL of the comma-separated list is used for saving and sharing.
			picUrlStrim = listEntity.getImageurl().split(",");
			List<Bitmap> list = new ArrayList<Bitmap>();
			list = MemoryCacheUtils.findCachedBitmapsForImageUri(
					picUrlStrim[0], ImageLoader.getInstance().getMemoryCache());
			// The directory is made from the resource and info ids, so each article's images go to
			// their own folder.
			imagePath = Constant.SYSTEM_INFOPICPATH + "res" + listEntity.getResourceId() + "/info"
					+ listEntity.getInfoId() + "/";
			// A bitmap already in the image loader's memory cache is written at once; otherwise a
			// background thread downloads and saves it, and it may not be done before Share checks
			// the file.
			if (list.size() > 0) {
				BitmapUtil.saveBitmapToSDCard(list.get(0), imagePath, FileUtil.changeUrltoPath(picUrlStrim[0]));
			} else {
				new Thread() {
					@Override
					public void run() {
						BitmapUtil.savePicByBitmap(picUrlStrim[0], imagePath, FileUtil.changeUrltoPath(picUrlStrim[0]));// 保存文件
					}
				}.start();
			}
		}
	}

	/**
	 * 将APP的图标文件保存到sd卡 作为默认的分享图片
	 */
	private void saveImage1() {
		try {
			// The icon is written only once; later calls find the file and skip the work.
			defaultImgPath = MyApplication.SYSTEM_SHAREIMG + "/default.png";
			File file = new File(defaultImgPath);
			if(!file.exists()){
				file.createNewFile();
				//读取app中的res下的Drawable文件夹中的图片资源
				Bitmap pic = BitmapFactory.decodeResource(getResources(),R.drawable.icon);
				FileOutputStream fos = new FileOutputStream(file);

				pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			}
		}catch(Throwable t){
			t.printStackTrace();
			// On any error the file is deleted, so a half-written PNG is never reused as the
			// default share image.
			new File(defaultImgPath).delete();
		}

	}	

	@Override
	public void onBackPress() {
		// Called through WrapFragmentActivity's back listener; the returned flag is not used here.
		onBackPressed();
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		// Returning false here and from the other gesture callbacks leaves touches unconsumed, so
		// scrolling and link taps still work.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		try {

			// A leftward swipe longer than 40 dip, faster than 5, and within 75 dip vertically
			// opens the comment list by clicking the "more comments" row.
			if ((e1.getX() - e2.getX()) > FLING_MIN_XDISTANCE
					&& Math.abs(velocityX) > 5) {
				if (Math.abs(e1 .getY() - e2.getY()) < FLING_MIN_YDISTANCE){
					rl_more_pinglun.performClick();  
				}

			} else if ((e2.getX() - e1.getX()) > FLING_MIN_YDISTANCE && 
					Math.abs(e1 .getY() - e2.getY()) < FLING_MIN_YDISTANCE) {
				onBackPressed();
			}


		} catch (Exception e) {
			// Errors during gesture handling are printed and the gesture is ignored.
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// Hands every touch on the scroll view or WebView to the gesture detector; its result
		// decides whether the touch is consumed.
		return mGestureDetector.onTouchEvent(arg1);
	}
	/**
	 *
	 * 评论
	 **/
	private void showDialog() {

		dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		// show() comes before setContentView so the custom comment layout replaces the dialog's
		// default content.
		dlg.show();
		window.setContentView(R.layout.comment_dialog);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.GeneralDialogAnimation);// 设置弹出、动画效果
		// Clearing this flag lets the dialog's EditText receive the soft keyboard, which is then
		// asked to show at once.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Stretches the bottom-anchored dialog to the full display width.
		lp.width = display.getWidth();
		window.setAttributes(lp);
		TextView cancle = (TextView) window.findViewById(R.id.cancle);
		final TextView send = (TextView) window.findViewById(R.id.submit);
		final EditText contentEdit = (EditText) window.findViewById(R.id.comment_edit);
		final TextView change_text_num = (TextView) window.findViewById(R.id.change_text_num);
		send.setClickable(true);
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(!OtherUtil.isFastDoubleClick()){
					// Newlines become spaces, then the text must be non-empty, non-empty after
					// trim, and at most 200 characters; each failure shows its own toast.
					String content = contentEdit.getText().toString().replace("\n", " ");
					if (!"".equals(content)) { // 内容不为空
						content = content.trim();
						if (!"".equals(content)) { // 内容不为空
							if (content.length() <= 200) {
								commentService.requestComment(listEntity.getInfoId(), listEntity.getResourceId(),
										content, BaseConfig.LocationCity,lgname, "1");
								// Send stays disabled after a request; the dialog is closed when
								// the COMMENT message arrives.
								send.setClickable(false);
							} else {
								MyToast.getInstance().showToast(getString(R.string.comment_toast_three), getActivity());
							}
						} else {
							MyToast.getInstance().showToast(getString(R.string.comment_toast_two), getActivity());
						}
					} else {
						MyToast.getInstance().showToast(getString(R.string.comment_toast_one), getActivity());
					}
				}
				
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
		contentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only insertions are checked, and only the text from the insert point to the end
				// is scanned for emoji.
				if (before == 0) {
					CharSequence input = s.subSequence(start, s.length());
					isEmoji = StringUtil.containsEmoji(input.toString());
				} else {
					isEmoji = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (!isEmoji) {
					tmp = s.toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter updates only up to 200 characters. For example, 150 typed characters
				// shows 50 left, and above 200 the last text stays.
				int num = s.length();
				if (num <= 200) {
					num = 200 - num;
					change_text_num.setText("还可以输入" + num + "字");
					change_text_num.setTextColor(Color.BLACK);
				}

			}
		});
	}

	/**
	 * @判断短时间内多次点击事件
	 */
	public static boolean FastDoubleClick() {
		// Returns true for any call within 5000 ms of the last accepted one; lastClickTime moves
		// only on accepted calls, so repeats never extend the window.
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 5000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Matches the video view's full-screen flag to the new orientation; other orientations
		// leave it unchanged.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mVDVideoView.setIsFullScreen(true);
			LogS.e("VDVideoFullModeData", "onConfigurationChanged---横屏");
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mVDVideoView.setIsFullScreen(false);
			LogS.e("VDVideoFullModeData", "onConfigurationChanged---竖屏");
		}
	}

	private void loadImage(ImageView imageView, String imageUrl) {
		ImageLoadUtil.loadNetImage(imageUrl, imageView, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				// Falls back to a default picture when loading finishes without a bitmap.
				if (loadedImage != null){
					((ImageView)view).setImageBitmap(loadedImage);
				} else {
					((ImageView)view).setImageResource(R.drawable.gn_default2);
				}
			}
		});
	}
}
