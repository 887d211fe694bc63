/*
 * Shows one blog post's HTML in a WebView and lets the user change the text size or share the
 * post. onCreate runs a fixed chain: it reads the BlogEntity from the intent, binds the buttons,
 * configures the WebView, then builds the HTML and loads it with the stored font size. The font
 * size index poi is shared by initView and the font dialog and is kept in the "font_pos"
 * preference. Sharing first copies the post image into a local folder with saveImage, then builds
 * a OnekeyShare from the text, its last http link and that file. A successful share triggers an
 * integral upload for the current user.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.blog.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.model.blf.IntegralBlf;
import com.eldero.android.gnribao.activity.product.components.base.article.WebViewInterfaceMethods;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.gnribao.activity.product.components.interaction.blog.model.BlogBlf;
import com.eldero.android.gnribao.activity.product.components.interaction.blog.model.BlogEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.utils.BitmapUtil;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 类的功能说明 微博详情
 */
public class BlogDetailActivity extends Activity {
	/** 微博信息实体类*/
	private BlogEntity microBlogEntity = new BlogEntity();
	/** 返回按钮*/
	protected Button backBtn;
	/** 收藏按钮*/
	public Button collectBtn;
	/** 分享按钮*/
	public Button shareBtn;
	/** 设置字体*/
	protected Button setFont;
	/** 原文*/
	protected Button content_oritext;
	/** 评论*/
	protected Button content_comment;
	/** 微博内容展示容器*/
	protected WebView webView;
	/** 内容*/
	private String content = "";
	/** 字体*/
	private String font_size = "";
	/** 微博业务服务实体类*/
	private BlogBlf microBlogService;
	/**
	 * Index of the chosen text size, where 0 is the large size, 1 medium and 2 small. It matches
	 * the "font_pos" preference and the dialog's preselected row.
	 */
	private int poi;
	private WebViewInterfaceMethods webInterfaceMethods;
	/** 积分增减Blf*/
	private IntegralBlf integralBlf;
	/** 用户业务Blf*/
	private UserBlf userBlf;
	/** 用户账户信息*/
	private UserInfoEntity uesrentity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order below matters: findView must run before initWebView and initView, which use
		// the views it binds. prepareParams must run before initView, which builds the content
		// from the entity.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.microblog_detail);
		/** 准备传参*/
		prepareParams();
		/** 引用初始化*/
		findView();
		/** 初始 webview*/
		initWebView();
		/** 功能 */
		initView();
	}

	private void prepareParams() {
		// Callers must put a BlogEntity under this key, because initView and the share handler use
		// it without a null check.
		microBlogEntity = (BlogEntity) getIntent().getSerializableExtra(
				"microBlogEntity"); //BlogEntity 微博实体类
	}

	/** 引用对象初始化*/
	private void findView() {
		shareBtn = (Button) findViewById(R.id.content_share);
		setFont = (Button) findViewById(R.id.font_set);
		collectBtn = (Button) findViewById(R.id.content_collect);
		backBtn = (Button) findViewById(R.id.content_back);
		content_comment = (Button) findViewById(R.id.content_comment);
		content_oritext = (Button) findViewById(R.id.content_oritext);
		webView = (WebView) findViewById(R.id.content_webview);
		
		collectBtn.setVisibility(View.GONE);
		content_oritext.setVisibility(View.GONE);
		content_comment.setVisibility(View.GONE);
		// Only the share button can be shown, and only when BaseConfig.OPEN_SHARE is true. The
		// collect, original text, comment and font buttons are always hidden.
		if (BaseConfig.OPEN_SHARE) {
			shareBtn.setVisibility(View.VISIBLE);
		} else {
			shareBtn.setVisibility(View.GONE);
		}
		setFont.setVisibility(View.GONE);
		setFont.setEnabled(true);
		shareBtn.setEnabled(true);
	}

	// 初始化webview
	@SuppressLint("SetJavaScriptEnabled") private void initWebView() {
		/** 内容/webview 接口*/
		webInterfaceMethods = new WebViewInterfaceMethods(
				BlogDetailActivity.this);
		/** 微博webview背景*/
		webView.setBackgroundColor(0);
		/** 微博webview 滚动条*/
		webView.setVerticalScrollBarEnabled(false);
		/** 允许长按*/
		webView.setLongClickable(true);
		// Page script reaches the interface object as "methods". That only works because
		// JavaScript is switched on at the end of this method.
		webView.addJavascriptInterface(webInterfaceMethods, "methods");
		WebSettings webSettings = webView.getSettings();
		/** 为true表示图片不可以从网络加载，否则可以从网络获取*/
		webSettings.setBlockNetworkImage(false);
		webSettings.setDomStorageEnabled(true);
		// Wide viewport together with overview mode makes the page lay out at its own width and
		// then zoom out to fit the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
	}

	/** 初始化*/
	private void initView() {
		integralBlf = new IntegralBlf(BlogDetailActivity.this, null);
		
		microBlogService = new BlogBlf(BlogDetailActivity.this, null);
		backBtn.setOnClickListener(backListener);
		setFont.setOnClickListener(fontListener);
		shareBtn.setOnClickListener(shareClickListener);
		/** 用户*/
		userBlf = new UserBlf(BlogDetailActivity.this, null);
		uesrentity = new UserInfoEntity();
		/** 获得用户账户信息*/
		uesrentity = userBlf.getUserInfo();
		/** 内容*/
		content = microBlogService.getWeiboContent(microBlogEntity);
		// The stored index defaults to 1 (medium) when it was never saved. Any value other than 0,
		// 1 or 2 leaves font_size empty. This step must come before showContent, which reads
		// font_size.
		poi = (Integer) SharedPrefsUtil.get(BlogDetailActivity.this,"font_pos", 1);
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
		showContent(content);
		
	}

	/** 字体点击*/
	protected View.OnClickListener fontListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The index is read again so that the dialog preselects whatever choice was last
			// stored, including one made in an earlier dialog.
			poi = (Integer) SharedPrefsUtil.get(BlogDetailActivity.this,"font_pos", 1);
			new MaterialDialog.Builder(BlogDetailActivity.this)
					/** 避免用户点击外部关闭*/
					.canceledOnTouchOutside(false)
					/** 主题颜色*/
					.theme(Theme.LIGHT)
					/** 题目*/
					.title("正文字号")
					/** 控件颜色*/
					.widgetColorRes(R.color.top_bg_color)
					/** 字号选项*/
					.items(R.array.article_fontsize)
					/** 单选 当前字体大小 */
					.itemsCallbackSingleChoice(poi, new MaterialDialog.ListCallbackSingleChoice() {
						@Override
						public boolean onSelection(MaterialDialog dialog,
								View view, int which, CharSequence text) {
							// The same index-to-size mapping is used here as in initView. The new
							// index is stored, and the size is applied with the page's doZoom
							// function, so the page does not reload.
							switch (which) {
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

							default:
								break;
							}
							SharedPrefsUtil.put(BlogDetailActivity.this, "font_pos",poi);
							webView.loadUrl("javascript:doZoom('" + font_size + "')");
							return true;
						}
					}).positiveText(R.string.sure)
					.negativeText(R.string.cancle)
					.negativeColor(Color.parseColor("#444344"))
					.show();

		}
	};

	// 返回
	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	/** 分享*/
	public View.OnClickListener shareClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// weibourl becomes the last http link in the subtext, or "" when the text is null or
			// has no link. The same value is used below as both the title URL and the share URL.
			String weibourl;
			String weibotext;
			String imageurl = microBlogEntity.getWeibopic();
			// This runs before the share is built. A memory-cached bitmap is written
			// synchronously, but a background download may not have finished by the file check
			// below, and then no image is attached.
			saveImage(imageurl);
			weibotext = microBlogEntity.getWeibosubtext();
			weibourl = weibotext == null ? "" : getNewString(weibotext);
			if (weibourl==null||"".equals(weibourl)) {
				weibourl = "";
			}
			if (weibotext == null || "".equals(weibotext)) {
				weibotext = microBlogEntity.getWeibosubtext();
			}
			OnekeyShare oks = new OnekeyShare();
			oks.setOnShareResultListener4(new OnekeyShare.onShareResultListener4() {

				@Override
				public void success() {
					// 分享成功后上传积分
					if (uesrentity != null) {
						// Points are requested only on a successful share, for the current user id
						// with code 2. Fail and cancel do nothing.
						integralBlf.requestIntegralUpload(uesrentity.getUserId(), 2);
					}
				}
				@Override
				public void fail() {
				}
				@Override
				public void cancel() {
				}

			});
			//关闭sso授权
			oks.disableSSOWhenAuthorize(); 
			oks.setTitleUrl(weibourl);
			// 分享文本
			oks.setText(weibotext);
			// 图片的本地路径
			if (!"".equals(imagePath)&&imagePath != null
					&& new File(imagePath+"/"+FileUtil.changeUrltoPath(imageurl)+".png").isFile()) {
				oks.setImagePath(imagePath+"/"+FileUtil.changeUrltoPath(imageurl)+".png");
			}
			oks.setUrl(weibourl);
			
			oks.setSilent(false);
			// 启动分享GUI
			oks.show(BlogDetailActivity.this);
			
		}
	};
	
	/**提取微博文本中的链接，没有链接时返回空字符串*/
	private String getNewString(String str) {
		Pattern p = Pattern.compile("http://[^ ]*");
		Matcher m = p.matcher(str);
		String url = "";
		while (m.find()) {
			String s = m.group();
			url = s;
		}
		return url;
	}
	
	/**
	 * Folder for the share images, used both by saveImage to write them and by the share handler
	 * to find them.
	 */
	String imagePath=Constant.SYSTEM_INFOPICPATH+"weibo/";
	
	//保存图片到指定地点
	private void saveImage(final String imagePath1){
		// A null or empty URL saves nothing. Otherwise the folder is created if needed and the
		// file name is taken from the URL. A bitmap from the ImageLoader memory cache is written
		// at once as PNG, and if there is none, BitmapUtil.savePicByBitmap runs on a new thread.
		if(imagePath1!=null&&!"".equals(imagePath1)){
			
	        List<Bitmap> list = new ArrayList<Bitmap>();
			
	        list=MemoryCacheUtils.findCachedBitmapsForImageUri(imagePath1, ImageLoader.getInstance().getMemoryCache());
		
			FileOutputStream fos = null;
			try {
				File dir=new File(imagePath);
				if(!dir.exists()){
					dir.mkdirs();
				}
				File file = new File(imagePath, FileUtil.changeUrltoPath(imagePath1)+".png");
				// An existing file is reused as it is, so each image URL is written at most once.
				if(!file.exists()){
					//如果文件不存在
					if(list.size()>0){
						//如果缓存中有图片，直接获取缓存中的图片保存
						fos = new FileOutputStream(file);
						list.get(0).compress(Bitmap.CompressFormat.PNG, 100, fos);
						fos.flush();
						fos.close();
					}else{
						new Thread(){
							@Override
							public void run() {
								BitmapUtil.savePicByBitmap(imagePath1, imagePath,FileUtil.changeUrltoPath(imagePath1));
							}
						}.start();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**内容显示*/
	private void showContent(String content) {
		webView.clearView();
		// The HTML is expected to carry the medium size as "size: " plus the M value. With poi 0,
		// each "size: <M>" becomes "size: <L>", while with poi 1 the text stays unchanged.
		content = content.replaceAll("size: " + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE,
				"size: " + font_size);
		// The HTML is loaded with an empty base URL and UTF-8 encoding.
		webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
	}
	
}
