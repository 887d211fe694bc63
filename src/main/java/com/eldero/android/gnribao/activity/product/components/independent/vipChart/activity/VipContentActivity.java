/*
 * Shows the detail screen for one live or interview item, whose id comes from the launching
 * intent. onCreate computes a 16:9 size from the screen width, binds the views and then creates
 * the Handler that VipChatInfoListBlf posts to. When the content message arrives, setcontent fills
 * the status text, a banner of images, the optional video and a two-tab pager. The same handler
 * also takes message 444, which carries a comment-submission result that closes the comment dialog
 * or re-enables its send button. Sharing builds text capped near 120 characters and attaches the
 * cover image that saveImage writes, if that file exists by then.
 */
package com.eldero.android.gnribao.activity.product.components.independent.vipChart.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.VideoView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.astuetz.PagerSlidingTabStrip;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.model.blf.IntegralBlf;
import com.eldero.android.gnribao.activity.product.application.util.MediaController;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.adapter.BannerAdapter;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.fragment.VipChatHost_InfoListFragment;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.fragment.VipChatLive_InfoListFragment;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.model.VipChatInfoListBlf;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.model.VipInfoListEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.mydefinedview.AutoScrollViewPager;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.BitmapUtil;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.DensityUtils;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.widget.viewPagerIndicator.TabPageIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import github.chenupt.multiplemodel.viewpager.ModelPagerAdapter;
import github.chenupt.multiplemodel.viewpager.PagerModelManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so the back, share, play and speak buttons all route through the
 * single switch in onClick.
 */
public class VipContentActivity extends FragmentActivity implements OnClickListener{
	private RelativeLayout top_back_rl;//返回按钮r1
	private RelativeLayout top_btn_rl;//分享按钮r1
	private RelativeLayout rl_fayan,rl_img;//发言按钮r1
	private LinearLayout drag_content_view_tab;// 滑动中部
	protected RelativeLayout bannerRl;//banner父布局
	private VipInfoListEntity vipInfoListEntity;
	/**
	 * Filled by setcontent from the loaded entity; livetype is read by getTitles, so it must be
	 * set before initPager runs.
	 */
	private String bigurl,title,videourl,state,livetype;
	private VideoView vv_video;//视频容器
	private RelativeLayout vv_video_r1;
	private ImageView iv_play;//播放按钮
	private TextView live_state_txt;//直播状态
	private TextView txt_peonum;//参与人数
	private TextView chat_time;// 直播时间

	private ViewPager viewPager;
	private PagerSlidingTabStrip pagerSlidingTabStrip;
	protected Bundle bundle;
	protected Fragment fragment;
	/** 适配器 */
	protected PagerAdapter adapter;
	
	//封面图和图集相关
	private ArrayList<String[]> imgurls = new ArrayList<String[]>();
	protected TabPageIndicator indicator;
	protected LinearLayout dianLinear;
	/**
	 * Holds the raw banner pager position, which can be far larger than the image count;
	 * pagerselectdian reduces it modulo the count.
	 */
	protected int viewpagerPoi = 0;// 显示viewpager页面的位置
	//创建auto横向滚动视图对象
	protected AutoScrollViewPager bannerViewpager;
	protected BannerAdapter bannerAdapter;

	/**
	 * subtext is assigned only in the share click: the first share sets it to the title, or to
	 * "分享" when the title is empty, and later shares reuse it.
	 */
	private String id,userid,subtext;//详情页面ID,用户ID,简介
	private UserInfoEntity userInfoEntity;//用户数据
	protected VipChatInfoListBlf infoListService;
	/**
	 * Created in initView, which runs from onCreate, so it is non-null by the time onDestroy
	 * clears its queue.
	 */
	public Handler handler;
	private AlertDialog dlg;
	private LinearLayout content_nodata;
	private LinearLayout item_ll;
	private IntegralBlf integralBlf;
	/**
	 * imagePath and picUrlStrim are set by saveImage and read by the share click to locate the
	 * saved cover file.
	 */
	private String imagePath;
	private String picUrlStrim;// 封图地址
	private ProgressBar progressBar;
	/**
	 * Used by the comment text watcher: isEmoji flags the latest insertion, and while it is false
	 * tmp keeps the text as it was before each change.
	 */
	private boolean isEmoji=false; 
	private String tmp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.vipchat_activity_content1);
		//点击edittext后自动弹出输入法，并顶起布局
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Order matters: prepareParams computes bigimagewidth and bigimageheight, which
		// findViewById uses for layout params, and the views must be bound before initView's
		// handler can touch them.
		prepareParams();//获取传递参数   
		findViewById();//初始化控件
		initView();//初始化数据
	}
	
	//上个界面传递来的栏目ID
	public void prepareParams() {
		// The launching intent must carry a string extra "id"; the toString call needs it to be
		// non-null.
		id=getIntent().getStringExtra("id").toString();//获取传递参数栏目ID
		computeXYSize();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The BaseConfig.ISAUTO flag gates both this start and the matching stop in onStop, so
		// auto-scroll runs only while the screen is visible.
		if(BaseConfig.ISAUTO){
			bannerViewpager.startAutoScroll();
		}
		// User info is read again on every resume, so userid follows the current user; it holds
		// the user name, or null with no user, in which case comments are sent as "游客".
		UserBlf userService = new UserBlf(this, null);
		userInfoEntity = userService.getUserInfo();// 获取用户信息实体
		if(userInfoEntity!=null){
			userid=userInfoEntity.getUserName();
		}else{
			userid=null;
		}
	}
	@Override
	public void onStop() {
		super.onStop();
		if(BaseConfig.ISAUTO){
			bannerViewpager.stopAutoScroll();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops every pending message and callback, so no late network result reaches views after
		// the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		
	}

	@TargetApi(Build.VERSION_CODES.KITKAT_WATCH) 
	private void findViewById() {
		top_back_rl = (RelativeLayout) findViewById(R.id.top_back_rl);
		top_btn_rl = (RelativeLayout) findViewById(R.id.top_btn_rl);
		
		rl_fayan = (RelativeLayout) findViewById(R.id.rl_fayan);
		rl_img = (RelativeLayout) findViewById(R.id.rl_img);
		drag_content_view_tab = (LinearLayout) findViewById(R.id.drag_content_view_tab);
		vv_video = (VideoView) findViewById(R.id.vv_video);
		iv_play = (ImageView) findViewById(R.id.iv_play);
		vv_video_r1 = (RelativeLayout) findViewById(R.id.video_progress_r1);
		
		
		live_state_txt = (TextView) findViewById(R.id.live_state_txt);
		txt_peonum = (TextView) findViewById(R.id.txt_peonum);
		chat_time = (TextView) findViewById(R.id.chat_mynewtime2);// 开始时间

		viewPager = (ViewPager) this.findViewById(R.id.vipchart_view_pager);
		pagerSlidingTabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);
		
		item_ll = (LinearLayout) findViewById(R.id.item_ll);
		content_nodata = (LinearLayout) findViewById(R.id.content_nodata);
		progressBar = (ProgressBar) findViewById(R.id.content_progressbarloading);
		
		bannerViewpager = (AutoScrollViewPager) findViewById(R.id.infolist_banner_viewpager);
		bannerRl = (RelativeLayout) findViewById(R.id.infolist_banner_rl);
		dianLinear = (LinearLayout) findViewById(R.id.dian);
			
		top_back_rl.setOnClickListener(this);
		top_btn_rl.setOnClickListener(this);
		iv_play.setOnClickListener(this);
		rl_fayan.setOnClickListener(this);
		// The same width-by-16:9 params go on the video view and the banner container, so
		// switching between them keeps the header height.
		LayoutParams bigParams = new LayoutParams(bigimagewidth, bigimageheight);
		vv_video.setLayoutParams(bigParams);
		bannerRl.setLayoutParams(bigParams);
		bannerViewpager.setInterval(BaseConfig.BANNER_INTERVAL);
		bannerViewpager.setSlideBorderMode(1);
		bannerViewpager.setOnPageChangeListener(viewpagerChangeListener);

	}
	
	@SuppressLint("HandlerLeak") 
	public void initView() {
		// Any message hides the loading bar; INFO_DETAIL carries the entity in obj, 444 carries
		// "result" and "message" in its data bundle, and REQUEST_FAIL shows the no-data view.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				progressBar.setVisibility(View.GONE);
				if (msg.what == VipChatInfoListBlf.INFO_DETAIL) {
					content_nodata.setVisibility(View.GONE);
					vipInfoListEntity = (VipInfoListEntity) msg.obj;// 直播新闻实体
					setcontent(vipInfoListEntity);	
				} else if (msg.what == 444) {
					Bundle bundle = msg.getData();
					if (bundle.getString("result").equals("success")) {
						MyToast.getInstance().showToast("发言成功，等待审核", VipContentActivity.this);
						if (dlg != null) {
							dlg.dismiss();
						}
					} else {
						MyToast.getInstance().showToast(bundle.getString("message"), VipContentActivity.this);
						if (dlg != null) {
							// The send button is disabled right after a submission; a non-success
							// result makes it clickable again so the user can retry.
							dlg.getWindow().findViewById(R.id.submit).setClickable(true);
						}
					}
				}else if (msg.what == BaseConfig.REQUEST_FAIL) {
					content_nodata.setVisibility(View.VISIBLE);
				}
				super.handleMessage(msg);
			}
		};
		// 初始化网络请求对象
		infoListService = new VipChatInfoListBlf(this, handler);
		//发送网络请求
		infoListService.requestInfoContent(id,"10");
		integralBlf = new IntegralBlf(this, null);
		// Shown after the request starts and hidden again by the first message the handler
		// receives, whatever its kind.
		progressBar.setVisibility(View.VISIBLE);
	}
	 
	private void setcontent(VipInfoListEntity vipInfoListEntity){
		rl_img.setVisibility(View.VISIBLE);
		drag_content_view_tab.setVisibility(View.VISIBLE);
		chat_time.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.VISIBLE);
		pagerSlidingTabStrip.setVisibility(View.VISIBLE);
		// The share button is hidden once content is displayed.
		top_btn_rl.setVisibility(View.GONE);
		item_ll.setVisibility(View.VISIBLE);
		imgurls=vipInfoListEntity.getImgurls();//图集
		bigurl=vipInfoListEntity.getImageurl();//大图
		title=vipInfoListEntity.getInfotitle();//标题
		videourl=vipInfoListEntity.getVideourl();//视频
		//直播、重播、未开始状态显示
		state=vipInfoListEntity.getInfoType();
		livetype=vipInfoListEntity.getLivetype();
		// "0" shows not started in color5, "1" shows live with the text color unchanged, and any
		// other value, null included, shows ended in color2.
		if("0".equals(state)){
			live_state_txt.setText("未开始");
			live_state_txt.setTextColor(getResources().getColor(R.color.color5));
		}else if("1".equals(state)){
			live_state_txt.setText("直播中");
		}else{
			live_state_txt.setText("已结束");
			live_state_txt.setTextColor(getResources().getColor(R.color.color2));
		}
		txt_peonum.setText(vipInfoListEntity.getNumber()+"人参与");
		chat_time.setText("开始时间:"+vipInfoListEntity.getTime());// 开始时间
		// Must follow the livetype assignment above, because getTitles reads it while building the
		// tabs.
		initPager();
		// Runs before the banner is built; it reads the vipInfoListEntity field, which the handler
		// assigns before calling setcontent.
		saveImage();
		if (imgurls.size() == 0) {
			String[] arr = { bigurl, "", "" };
			imgurls.add(arr);
		}
		showBannerView();

		// The play button and video player are set up only for a non-empty video url; otherwise
		// the banner stays the only header content.
		if ("".equals(videourl)||videourl==null) {
		}else{
			iv_play.setVisibility(View.VISIBLE);
			initVideo();
		}
	}

	
	protected void showBannerView() {
		bannerAdapter = new BannerAdapter(this, imgurls);
		bannerViewpager.setAdapter(bannerAdapter);
		if (imgurls.size() > 1) {
			// The start item is a multiple of the image count, so the position modulo the count is
			// 0, the first image: with 3 images the item is 1500, and 1500 % 3 = 0. A single image
			// keeps item 0.
			bannerViewpager.setCurrentItem(imgurls.size() * 500);
		}
		// 加载完成，焦点在第一个
		viewpagerPoi = 0;
		//加载分页点
		pagerselectdian();
	}
	
	//初始化焦点
	public void pagerselectdian() {
		// The dots are rebuilt from scratch on every page change, so the old ones are cleared
		// first to avoid stacking duplicates.
		dianLinear.removeAllViews();
		
		TextView[] textViews = new TextView[imgurls.size()];
		LinearLayout.LayoutParams layout;
		for (int i = 0; i < imgurls.size(); i++) {
			TextView text = new TextView(this);
			layout = new LinearLayout.LayoutParams(DensityUtils.dip2px(this,
					12), DensityUtils.dip2px(this, 8));
			layout.setMargins(0, 0, DensityUtils.dip2px(this, 2), 0);
			text.setLayoutParams(layout);
			textViews[i] = text;
			// The selected dot is the raw position modulo the count: with 3 images, position 1501
			// gives 1501 % 3 = 1, so the second dot is highlighted.
			if (i == (viewpagerPoi % imgurls.size())) {
				textViews[i]
						.setBackgroundResource(R.drawable.radio_select);
			} else {
				textViews[i].setBackgroundResource(R.drawable.radio);
			}
			dianLinear.addView(textViews[i]);
		}
	}

	// 初始化viewpage容器
	private void initPager() {
		PagerModelManager manager = new PagerModelManager();
	    // The fragments and titles pair by index: the host list gets 访谈 or 直播, and the live list
	    // gets 发言.
	    manager.addCommonFragment(getFragments(), getTitles());

	    adapter=new ModelPagerAdapter(getSupportFragmentManager(), manager);
		// View处理器
		viewPager.setAdapter(adapter);
		pagerSlidingTabStrip.setViewPager(viewPager);
		pagerSlidingTabStrip.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// The speak button appears only on the second tab, the 发言 page, and is hidden on
				// the first.
				if(position==0){
					rl_fayan.setVisibility(View.GONE);	
				}else{
					rl_fayan.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	/**
	 * 焦点图集切换监听
	 */
	public OnPageChangeListener viewpagerChangeListener = new OnPageChangeListener() {
		@Override
		public void onPageSelected(int poi) {
			// Stores the raw pager position; pagerselectdian applies the modulo.
			viewpagerPoi = poi;
			pagerselectdian();
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	
	private void showDialog() {
		dlg = new AlertDialog.Builder(this).create();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		// 设置窗口的内容页面,comment_dialog.xml文件中定义view内容
		dlg.show();
		window.setContentView(R.layout.comment_dialog);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.GeneralDialogAnimation);
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's EditText take the soft keyboard, which
		// the next lines ask to show.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		//切换虚拟键盘显示状态
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		// 要用到comment_dialog中的控件,必须要在window set之后
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高　
		android.view.WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		// Stretches the bottom-anchored dialog to the full screen width.
		p.width = d.getWidth(); // 宽度设置为屏幕
		window.setAttributes(p);
		
		TextView cancle=(TextView) window.findViewById(R.id.cancle);
		final TextView send = (TextView) window.findViewById(R.id.submit);
		final EditText contentEdit = (EditText) window.findViewById(R.id.comment_edit);

		final TextView change_text_num=(TextView) window.findViewById(R.id.change_text_num);
		TextView title = (TextView) window.findViewById(R.id.tv_content);
		title.setText("");
		send.setClickable(true);
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isFastDoubleClick drops rapid repeat taps so one press sends at most one
				// request.
				if (!OtherUtil.isFastDoubleClick()) {
					// Checks run in order. Newlines become spaces and an empty result gives toast
					// one. After trimming, only-whitespace input gives toast two, and more than
					// 200 characters gives toast three. For example, "  \n " becomes "    ",
					// passes the first check and trims to "", so toast two is shown.
					String subcontent = contentEdit.getText().toString().replace("\n", " ");//过滤换行
					if (!"".equals(subcontent)) {//为空判断
						subcontent = subcontent.trim();
						if (!"".equals(subcontent)) {
							if (subcontent.length() <= 200) {//判断字数
								// 发送服务请求，提交发言
								OtherUtil otherUtil = new OtherUtil();
								otherUtil.closeSoftInput(VipContentActivity.this);						
								Log.i("sa", "userid==="+userid);
								// A logged-in user posts under their user name and head image url;
								// anyone else posts as "游客" with an empty head url.
								if (userid!=null&&!"".equals(userid)) {
										infoListService.requestMysubmitChat(id, userid, subcontent,userInfoEntity.getHeadUrl());
								}else{
									infoListService.requestMysubmitChat(id, "游客", subcontent,"");
								}
								// After one submission the button stays disabled. A successful
								// result (message 444) closes the dialog, and a rejected one makes
								// the button clickable again.
								send.setClickable(false);
								
							} else {
								MyToast.getInstance().showToast(getString(R.string.comment_toast_three),VipContentActivity.this);
							}
						} else {
							MyToast.getInstance().showToast(getString(R.string.comment_toast_two),VipContentActivity.this);
						}
					} else {
						MyToast.getInstance().showToast(getString(R.string.comment_toast_one),VipContentActivity.this);
					}
				}
			}
		});

		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();

			}
		});
		contentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {// 显示还可以打多少字的判断
				// Shows the remaining count, so 37 characters gives 163 left; above 200 the label
				// is left as it was, and submission rejects the text instead.
				int textnum = s.length();
				if (textnum <= 200) {
					int finalnum = 200 - textnum;
					change_text_num.setText("还可以输入" + finalnum + "字");
					change_text_num.setTextColor(Color.BLACK);
				} 
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (!isEmoji){ 
					tmp = s.toString();
				} 
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// before == 0 means pure insertion; the text from the insert point to the end of
				// the whole string is checked for emoji, and any replace or delete clears the
				// flag.
				if(before==0){  
					CharSequence input = s.subSequence(start, s.length());  
					isEmoji = StringUtil.containsEmoji(input.toString());  
				}else{
					isEmoji=false;
				}
			}
		});

	}

	// 初始化视频播放
	private void initVideo() {
		// The control bar comes from the app's own MediaController class, anchored to and driving
		// the VideoView.
		MediaController mediaco = new MediaController(this); // 实例化控制条
		mediaco.setAnchorView(vv_video);
		mediaco.setMediaPlayer(vv_video);
		vv_video.requestFocus();

		vv_video.setMediaController(mediaco);
		// When playback ends, the video and its progress overlay hide and the banner and play
		// button return, so the header goes back to its pre-play state.
		vv_video.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				vv_video.setVisibility(View.GONE);
				vv_video_r1.setVisibility(View.GONE);
				bannerRl.setVisibility(View.VISIBLE);
				iv_play.setVisibility(View.VISIBLE);
				vv_video.clearFocus();
			}
		});
		
		// Restores the same banner state as completion and shows a failure toast; returning false
		// leaves VideoView's own error handling to continue after this listener.
		vv_video.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				vv_video.pause();
				vv_video_r1.setVisibility(View.GONE);
				vv_video.setVisibility(View.GONE);
				iv_play.setVisibility(View.VISIBLE);
				bannerRl.setVisibility(View.VISIBLE);
				MyToast.getInstance().showToast("播放失败", VipContentActivity.this);
				return false;					
			}		
		});
		// The progress overlay shown by the play click stays up until the player reports it is
		// prepared.
		vv_video.setOnPreparedListener(new OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				vv_video_r1.setVisibility(View.GONE);
				vv_video.setVisibility(View.VISIBLE);
			}
		});	
	}
	
	// 按屏幕宽度计算16:9的大图尺寸
	private int bigimagewidth, bigimageheight;

	/**
	 * Width is the full screen width in pixels and height is width * 9 / 16 with integer division:
	 * 1080 gives 9720 / 16 = 607.
	 */
	private void computeXYSize() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		bigimagewidth = displayMetrics.widthPixels;
		bigimageheight = (bigimagewidth * 9) / 16;
	}
	
	private List<String> getTitles() {
		ArrayList<String> titles=new ArrayList<String>();
		// livetype "0" labels the first tab 访谈; any other value labels it 直播.
		if(livetype.equals("0")){
			titles.add("访谈");
		} else {
			titles.add("直播");
		}
		titles.add("发言");
		return titles;
	}
	
	private List<Fragment> getFragments() {
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		Fragment vipChatHost=new VipChatHost_InfoListFragment();
		Fragment vipChatLive = new VipChatLive_InfoListFragment();
		// Both fragments receive the same Bundle, which holds only the item id.
		bundle = new Bundle();
		bundle.putString("id", id);
		vipChatHost.setArguments(bundle);
		vipChatLive.setArguments(bundle);
		fragmentList.add(vipChatHost);
		fragmentList.add(vipChatLive);
		return fragmentList;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any menu items.
		return true;
	}

	/**
	 * The budget is 120 minus the url length. Longer text is cut to the budget, and if the cut
	 * does not end in 。, . or !, three more characters are dropped and "..." is added. With a
	 * 40-character url, the budget is 80. A 100-character text becomes 77 characters plus "...",
	 * and adding the url brings the total to 120.
	 */
	private String getShareContent(String subtext, String url) {
		// 分享内容限制在120字以内
		int charNum = 120 - url.length();
		if (subtext.length() > charNum) {
			subtext = subtext.substring(0, charNum);

			if (!(subtext.endsWith("。") || subtext.endsWith(".") || subtext
					.endsWith("!"))) {
				subtext = subtext.substring(0, subtext.length() - 3);
				subtext = subtext + "...";
			}
		}

		subtext = subtext + url;

		return subtext;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_back_rl:
			OtherUtil otherUtil = new OtherUtil();
			otherUtil.closeSoftInput(VipContentActivity.this);
			finish();
			break;
		case R.id.top_btn_rl: {
			otherUtil = new OtherUtil();
			otherUtil.closeSoftInput(VipContentActivity.this);
			// The video url is the share link; null, empty or the literal string "null" all become
			// an empty link.
			String shareUrl = vipInfoListEntity.getVideourl();
			if (shareUrl == null || "".equals(shareUrl)||shareUrl.equals("null")) {
				shareUrl = "";
			}
			if (subtext == null || "".equals(subtext)) {
				if (title == null || "".equals(title)) {
					subtext = "分享";
				} else {
					subtext = title;
				}
			}
			final String shareContent = getShareContent(subtext, shareUrl);
			OnekeyShare oks = new OnekeyShare();
			// Only a successful share of a logged-in user triggers the integral upload, with the
			// user id and the code 2.
			oks.setOnShareResultListener3(new OnekeyShare.onShareResultListener3() {
				@Override
				public void success() {
					if (userInfoEntity != null) {
						integralBlf.requestIntegralUpload(userInfoEntity.getUserId(), 2);
					}
				}
				@Override
				public void fail() {}
				@Override
				public void cancel() {}
			});
			oks.setTitle(title);
			oks.setTitleUrl(shareUrl);
			oks.setText(shareContent);
			// The image is attached only when the file exists; saveImage may still be writing it
			// on a background thread, in which case the share goes out without an image.
			if (!"".equals(imagePath) && imagePath != null
					&& new File(imagePath + "/" + FileUtil.changeUrltoPath(picUrlStrim) + ".png").isFile()) {
				// Points to the cover image file that saveImage writes under the same name derived
				// from picUrlStrim, once it is written.
				oks.setImagePath(imagePath + "/" + FileUtil.changeUrltoPath(picUrlStrim) + ".png");
			}
			final String shareContentTemp = shareContent;
			final String shareUrlTemp = shareUrl;
			oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

				@Override
				public void onShare(Platform platform, ShareParams paramsToShare) {
					// For the platform named "SinaWeibo", the separate link is cleared and the
					// text is set to the share content followed by the share url.
					if ("SinaWeibo".equals(platform.getName())) {
						paramsToShare.setUrl(null);
						paramsToShare.setText(shareContentTemp + shareUrlTemp);
					}
				}
			});
			oks.setUrl(shareUrl);
			oks.setSilent(false);
			oks.show(this);
		}
			break;
		case R.id.iv_play:
			OtherUtil otherUtil2 = new OtherUtil();
			otherUtil2.closeSoftInput(VipContentActivity.this);
			// Swaps the banner for the video view and its progress overlay; playback starts only
			// with a non-empty videourl, and the overlay is later hidden by the prepared,
			// completion or error listener.
			iv_play.setVisibility(View.GONE);// 隐藏播放按钮，显示视频进度条
			bannerRl.setVisibility(View.GONE);
			vv_video.setVisibility(View.VISIBLE);
			vv_video_r1.setVisibility(View.VISIBLE);
			if (!"".equals(videourl) && videourl != null) {
				Uri uri = Uri.parse(videourl);// 加载视频
				vv_video.setVideoURI(uri);
				vv_video.requestFocus();
				vv_video.start();
			}
			break;
		case R.id.rl_fayan:
			showDialog();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 保存封面图片
	 */
	private void saveImage() {
		// A bitmap already in ImageLoader's memory cache is saved right away. Otherwise the url
		// goes to BitmapUtil.savePicByBitmap on a new thread. Both paths use a file name from
		// FileUtil.changeUrltoPath under a folder keyed by resource id and info id.
		if (vipInfoListEntity.getImageurl() != null
				&& !"".equals(vipInfoListEntity.getImageurl())) {
			picUrlStrim = vipInfoListEntity.getImageurl();
			List<Bitmap> pics = new ArrayList<Bitmap>();
			List<Bitmap> list = MemoryCacheUtils.findCachedBitmapsForImageUri(picUrlStrim,
					ImageLoader.getInstance().getMemoryCache());
			pics.addAll(list);
			imagePath = Constant.SYSTEM_INFOPICPATH
					+ "res" + vipInfoListEntity.getResourceId()
					+ "/info" + vipInfoListEntity.getInfoId() + "/";
			if (list.size() > 0) {
				BitmapUtil.saveBitmapToSDCard(pics.get(0), imagePath,FileUtil.changeUrltoPath(picUrlStrim));
			} else {
				new Thread() {
					public void run() {
						BitmapUtil.savePicByBitmap(picUrlStrim, imagePath,FileUtil.changeUrltoPath(picUrlStrim));

					};
				}.start();
				
			}
		}
	}
	

}
