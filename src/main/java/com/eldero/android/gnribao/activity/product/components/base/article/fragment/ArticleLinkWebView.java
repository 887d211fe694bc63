/*
 * Fragment that opens an article link in a WebView with its own back, forward and refresh buttons,
 * a progress bar, a title bar and a share button. onActivityCreated reads the arguments, sets up
 * the views from the flags that onCreateView derived from the host and parent, and then configures
 * and loads the page. The WebView clients update the button icons, the progress bar and the error
 * view as pages load. Sharing saves the article's first image and a default icon to disk and hands
 * them to OnekeyShare. Leaving either starts the activity named in tragetName or returns the
 * entity to the caller with a result.
 */
package com.eldero.android.gnribao.activity.product.components.base.article.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.MyApplication;
import com.eldero.android.gnribao.activity.product.application.model.blf.IntegralBlf;
import com.eldero.android.gnribao.activity.product.components.WrapFragmentActivity;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.BitmapUtil;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.OtherUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 浏览器展示文章类
 *
 */
public class ArticleLinkWebView extends Fragment implements View.OnClickListener,WrapFragmentActivity.OnBackLinstener {

	@ViewInject(R.id.content_nodata)
	protected LinearLayout nodataLinear;
	@ViewInject(R.id.content_webview)
	private WebView webView;
	@ViewInject(R.id.webview_goback_btn)
	private ImageView gobackBtn;
	@ViewInject(R.id.webview_forword_btn)
	private ImageView forwordBtn;
	@ViewInject(R.id.webview_refresh_btn)
	private ImageView refreshBtn;
	/** 关闭图标 */
	@ViewInject(R.id.top_close)
	private TextView topClose;
	/***标题bar层*/
	@ViewInject(R.id.top_rl)
	public RelativeLayout top_rl;

	/***标题*/
	@ViewInject(R.id.title_txt)
	private TextView titleTxt;
	@ViewInject(R.id.webview_progress)
	private ProgressBar webviewProgress;
	/**分享*/
	@ViewInject(R.id.btn_linear)
	public LinearLayout btn_rl;
	/**显示的bottom工具栏*/
	@ViewInject(R.id.relate_bottom)
	public LinearLayout relate_bottom;

	/**返回按钮*/
	@ViewInject(R.id.top_back_img)
	private ImageView backBtn;
	/***左箭头*/
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	/**返回部分的布局*/
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;

	protected InfoListEntity listEntity = new InfoListEntity();
	private String title = "";

	private View root;
	private String url= "";

	/**
	 * isShowTop and isShowMenu are overwritten in onCreateView; isShowBottom keeps its value and
	 * decides both the bottom toolbar and one branch of the back button.
	 */
	protected boolean isShowTop = true;
	protected boolean isShowMenu = true;
	protected boolean isShowBottom = false;
	private int nowProgress = 0;
	/**
	 * Class name started on leaving; when empty, leaving returns a result instead.
	 */
	protected String tragetName;
	/**用户信息实体类*/
	private UserInfoEntity uesrentity;
	/**用户blf类*/
	private UserBlf userBlf;
	/**积分blf类*/
	private IntegralBlf integralBlf;
	/**
	 * 加载界面
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.article_link_webview, container, false);
		ViewUtils.inject(this, root);

		if(getActivity() instanceof SlideMenuActivity){
			isShowMenu= true;
		}else{
			isShowMenu= false;
		}
		// A parent fragment means this view is nested, so the title bar is hidden.
		if(this.getParentFragment() == null) {
			isShowTop = true;
		}else {  //嵌套在父Fragment中时隐藏标题栏
			isShowTop = false;
		}
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Order matters: findViewById reads title and listEntity from prepareParams, and
		// initWebView needs url.
		prepareParams();
		findViewById();
		initWebView();
	}
	@SuppressLint("NewApi")
	@Override
	public void onDestroy() {
		super.onDestroy();
		webView.onPause();
		webView.destroy();
	}

	/**接受传递过来几个参数**/
	private void prepareParams() {
		Bundle bundle = getArguments();
		if(bundle != null){
			// Null when the bundle has no "listEntity". findViewById then needs it whenever title
			// is empty.
			listEntity = (InfoListEntity) bundle.getSerializable("listEntity");
			title = bundle.getString("title");
			url = bundle.getString("hudongurl");
			tragetName = bundle.getString("tragetName");
			if(listEntity != null){
				listEntity.getInfoType();
			}
		}
	}
	/**控件初始化**/
	private void findViewById() {
		btn_rl.setVisibility(View.VISIBLE);
		if(isShowTop){
			top_rl.setVisibility(View.VISIBLE);
		}else{
			top_rl.setVisibility(View.GONE);
		}

		// Only one of the two back icons is made visible here; the other keeps its state from the
		// layout.
		if (isShowMenu) {
			backBtn.setVisibility(View.VISIBLE);
		}else {
			arrowbackbtn.setVisibility(View.VISIBLE);
		}
		if(isShowBottom){
			relate_bottom.setVisibility(View.VISIBLE);
		}else{
			relate_bottom.setVisibility(View.GONE);
		}
		// An empty or missing title argument falls back to the entity's resource name.
		if (title != null && !"".equals(title)) {
			titleTxt.setText(title);
		}else {
			titleTxt.setText(listEntity.getResName());
		}

	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebView() {


		WebSettings webSettings = webView.getSettings();

		//设置webview的UA
		webSettings.setUserAgentString(webSettings.getUserAgentString() + BaseConfig.GNWebHttp);		
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDefaultFontSize(17);// 设置字体的大小
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDisplayZoomControls(false);

		// 启用数据库
		webSettings.setDatabaseEnabled(true);
		// The app-private "database" directory also serves as the geolocation database path.
		String dir = this.getActivity().getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		// 启用地理定位
		webSettings.setGeolocationEnabled(true);
		// 设置定位的数据库路径
		webSettings.setGeolocationDatabasePath(dir);
		// 启用DOM存储
		webSettings.setDomStorageEnabled(true);

		webView.setLongClickable(true);
		// 监听下载
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
										String contentDisposition, String mimetype,
										long contentLength) {
				// A download is not handled in place: its address goes to an ACTION_VIEW intent,
				// and the system picks an app to open it.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);

			}
		});
		webView.setWebViewClient(new MyWebViewClient());// 加载完成监听

		webView.setWebChromeClient(new MyWebChromeClient());
		// With no url the page stays blank and only a toast is shown; the refresh button also does
		// nothing in that case.
		if (url != null && !"".equals(url)) {
			webView.clearView();
			webView.loadUrl(url);
		} else {
			MyToast.getInstance().showToast(
					getResources().getString(R.string.article_no_link),
							getActivity());
		}

		backRl.setOnClickListener(this);
		gobackBtn.setOnClickListener(this);
		forwordBtn.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);
		btn_rl.setOnClickListener(this);
		topClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back area tries, in order: open the sliding menu, leave when the bottom bar shows,
		// step back in the page history, and only with no history, leave.
		if (v.getId() == R.id.top_back_rl) {

			new OtherUtil().closeSoftInput(getActivity());

			if (isShowMenu) {
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity)getActivity();
				slideMenuActivity.showMenu();
			} else if (isShowBottom) {
				onBackPressed();
			}else{
				if(webView.canGoBack()){
					// Navigation restores the WebView, which onReceivedError may have hidden
					// behind the no-data view.
					webView.setVisibility(View.VISIBLE);
					nodataLinear.setVisibility(View.GONE);
					webView.goBack();// 返回键响应事件
				}else{
					onBackPressed();
				}
			}

		} else if (v.getId() == R.id.webview_goback_btn) {
			if(webView.canGoBack()){
				webView.setVisibility(View.VISIBLE);
				nodataLinear.setVisibility(View.GONE);
				webView.goBack();// 返回键响应事件
			}
		} else if (v.getId() == R.id.webview_forword_btn) {
			if(webView.canGoForward()){
				webView.setVisibility(View.VISIBLE);
				nodataLinear.setVisibility(View.GONE);
				webView.goForward();// 前进
			}
		} else if (v.getId() == R.id.webview_refresh_btn) {
			if (url != null && !"".equals(url)) {
				webView.setVisibility(View.VISIBLE);
				nodataLinear.setVisibility(View.GONE);
				webView.reload();// 刷新
			}
		} else if(v.getId() == R.id.btn_linear){ //分享
			share();
		} else if (v.getId() == R.id.top_close ) {
			new OtherUtil().closeSoftInput(getActivity());
			if(isShowMenu){
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity)getActivity();
				slideMenuActivity.showMenu();
			}else{
				onBackPressed();
			}
		}
	}

	/**分享的部分*/
	private  void share(){
		// The field is copied so that a null entity can be replaced for this share without
		// changing listEntity.
		InfoListEntity listEntity = this.listEntity;
		if (listEntity == null) { // a plain link: its title and address are shared
			listEntity = new InfoListEntity();
			listEntity.setInfotitle(title);
			listEntity.setSubTilte(title);
		}
		// User info is fetched on each share, so points go to whoever is signed in when sharing
		// succeeds.
		integralBlf= new IntegralBlf(getActivity(),null);
		userBlf=new UserBlf(getActivity(),null);
		uesrentity=new UserInfoEntity();
		uesrentity=userBlf.getUserInfo();
		ShareSDK.initSDK(getActivity());

		// saveImage sets imagePath and picUrlStrim, which the image choice and getShareContent
		// below depend on.
		saveImage(); //保存图像1
		saveImage1(); //保存图像2
		String shareUrl;
		// Info types "10" and "11" get a share flag appended: url "x?id=5" becomes
		// "x?id=5&isshare=1".
		if("10".equals(listEntity.getInfoType()) || "11".equals(listEntity.getInfoType()) ){
			shareUrl = url + "&isshare=1";
		}else{
			shareUrl = url;
		}

		String subtext=listEntity.getTitleSubtext();
		String title=listEntity.getInfotitle();
		if(shareUrl==null||"".equals(shareUrl)){
			shareUrl="";
		}
		// 分享文字取文章标题
		subtext=title;

		// 处理分享文字，超过120字时截断
		final String shareContentTemp=getShareContent(subtext,shareUrl);
		OnekeyShare oks = new OnekeyShare();
		// 分享成功添加积分
		oks.setOnShareResultListener2(new OnekeyShare.onShareResultListener2() {
			@Override
			public void success() {
				//分享成功。添加积分
				if(uesrentity != null){
					integralBlf.requestIntegralUpload(uesrentity.getUserId(),2);
				}
			}

			@Override
			public void fail() {
				//分享失败
			}

			@Override
			public void cancel() {
				//取消分享
			}
		});

		oks.setTitle(listEntity.getSubTilte());

		oks.setTitleUrl(shareUrl); // 标题的超链接

		oks.setText(shareContentTemp);

		// 如果没有图片url,分享时使用默认图片
		if(!"".equals(imagePath)  && imagePath != null
				&& new File(imagePath+"/"+FileUtil.changeUrltoPath(picUrlStrim[0])+".png").isFile()){
			oks.setImagePath(imagePath+"/"+FileUtil.changeUrltoPath(picUrlStrim[0])+".png");

		}else{
			oks.setImagePath(defaultImgPath);
		}

		final String shareUrlTemp=shareUrl;
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

				// For Sina Weibo the link field is cleared and the address is appended to the
				// text.
				if ("SinaWeibo".equals(platform.getName())) {
					paramsToShare.setUrl(null);
					paramsToShare.setText(shareContentTemp+shareUrlTemp);
				}
			}
		});
		// 设置分享连接

		oks.setUrl(shareUrl);

		// 启动分享GUI
		oks.setSilent(false);
		oks.show(getActivity());
	}

	private String imagePath;
	private String defaultImgPath;
	private String[] picUrlStrim;

	/**
	 * 将文章的第一张图片保存到本地，供分享使用
	 */
	private void saveImage() {
		// Only the first comma-separated image address is saved; with no image address, imagePath
		// and picUrlStrim keep their earlier values.
		if(listEntity != null && listEntity.getImageurl() != null && !"".equals(listEntity.getImageurl())){
			picUrlStrim =listEntity.getImageurl().split(",");
			List<Bitmap> list = new ArrayList<Bitmap>();
			list =MemoryCacheUtils.findCachedBitmapsForImageUri(picUrlStrim[0], ImageLoader.getInstance().getMemoryCache());
			// For resource 3 and info 42 the folder is Constant.SYSTEM_INFOPICPATH +
			// "res3/info42/".
			imagePath = Constant.SYSTEM_INFOPICPATH + "res" + listEntity.getResourceId() + "/" + "info" + listEntity.getInfoId() +"/";
			// A bitmap already in the image loader's memory cache is written at once; otherwise
			// the image is fetched and saved on a background thread.
			if(list.size() > 0){
				BitmapUtil.saveBitmapToSDCard(list.get(0), imagePath, FileUtil.changeUrltoPath(picUrlStrim[0]));	
			}else{
				new Thread(){
					@Override   
					public void run() {
						BitmapUtil.savePicByBitmap(picUrlStrim[0],imagePath, FileUtil.changeUrltoPath(picUrlStrim[0]));
					}
				}.start();
			}
		}
	}

	private void saveImage1() {
		try {

			try {
				// The app icon is written as a PNG to default.png as the share image when the
				// article has none.
				defaultImgPath = MyApplication.SYSTEM_SHAREIMG + "/" + "default.png";
				File file = new File(defaultImgPath);
				// Written only once; an existing non-empty default.png is reused as is.
				if (!file.exists() || file.length() == 0){
					file.getParentFile().mkdirs();
					file.createNewFile();
					Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
					FileOutputStream fos = new FileOutputStream(file);
					try {
						pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
						fos.flush();
					} finally {
						fos.close();
					}
				}

			} catch (Throwable e) {
				e.printStackTrace();
				// Any failure deletes the file so a partly written default.png is not left behind;
				// the outer catch swallows whatever remains.
				new File(defaultImgPath).delete();
			}

		} catch (Exception e) {

		}

	}

	/**
	 * 得到分享的文字内容
	 * @param subcontent
	 * 			固定文字
	 * @param shareContent
	 * 			url
	 * @return
	 */
	private String getShareContent(String subcontent,String shareContent){
		// When an article image path is set, the link is left out and the whole 120-character
		// budget goes to the text. For example, with no image path and a 40-character link, the
		// budget is 80: a 100-character title is cut to 80, and if it does not end in "。", "." or
		// "!", to 77 plus "...", giving 120 characters with the link. A link longer than 120 makes
		// subLength negative, so the text is kept whole.
		shareContent = (!"".equals(imagePath) && imagePath != null) ? "" : shareContent;

		int subLength = 120 - shareContent.length();

		if(subcontent.length() > subLength && subLength >= 0){
			subcontent = subcontent.substring(0, subLength);
			if(!subcontent.endsWith("。") && !subcontent.endsWith(".")&& !subcontent.endsWith("!")){
				if(subcontent.length() > 3){
					subcontent = subcontent.substring(0, subcontent.length()-3);
					subcontent = subcontent + "...";
				}
			}
		}	
		return subcontent + shareContent;
	}

	@SuppressLint("ResourceAsColor")
	class MyWebViewClient extends WebViewClient {

		/**
		 * Every link opens in this same WebView and returns true, so clicks never leave the
		 * fragment.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 如果不需要其他对点击链接事件的处理返回true，否则返回false
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any load error swaps the page for the no-data view; only ERROR_HOST_LOOKUP (-2) adds
			// the bad-network toast.
			webView.setVisibility(View.GONE);
			nodataLinear.setVisibility(View.VISIBLE);
			if(errorCode == -2)
				Toast.makeText(ArticleLinkWebView.this.getActivity(), ArticleLinkWebView.this.getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onPageFinished(WebView view, String url) {
			// Marking the entity read here is what onBackPressed sends back to the caller.
			if(listEntity != null){
				listEntity.setRead(true);
			}
			// The back and forward icons are refreshed after each page so they show whether
			// history exists.
			if(webView.canGoBack()){
				gobackBtn.setBackgroundResource(R.drawable.article_link_goback);
			}else{
				gobackBtn.setBackgroundResource(R.drawable.article_link_nogoback);
			}
			if(webView.canGoForward()){
				forwordBtn.setBackgroundResource(R.drawable.article_link_goforword);
			}else{
				forwordBtn.setBackgroundResource(R.drawable.article_link_nogoforword);
			}
			super.onPageFinished(view, url);
		}

	}

	/**浏览器的配置*/
	class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin,
													   final GeolocationPermissions.Callback callback) {
			// With no live activity no dialog can be shown, so the request is denied straight
			// away.
			if (getActivity() == null || getActivity().isFinishing()) {
				callback.invoke(origin, false, false);
				return;
			}
			new AlertDialog.Builder(getActivity())
					.setMessage(origin + " 请求获取您的位置信息")
					.setPositiveButton("允许", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Passing false as the last argument means the choice is not kept, so
							// the page asks again next time.
							callback.invoke(origin, true, false);
						}
					})
					.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, false, false);
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							callback.invoke(origin, false, false);
						}
					})
					.show();
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
								 JsResult result) {

			// Returning false leaves the alert to the WebView's own handling.
			return false;
		}

		/**
		 * 根据加载进度更新进度条，加载完成后隐藏
		 */
		@Override
		public void onProgressChanged(WebView view, int progress) {
			nowProgress = progress;
			// The bar is hidden at 100 and shown again as soon as a new load reports less.
			if(nowProgress == 100){
				webviewProgress.setVisibility(View.GONE);
			}else{
				if(webviewProgress.getVisibility()==View.GONE){
					webviewProgress.setVisibility(View.VISIBLE);
				}
				webviewProgress.setProgress(nowProgress);
			}
			super.onProgressChanged(view, progress);
		}
	}

	public void onBackPressed() {
		if(tragetName != null && !"".equals(tragetName)){
			Intent intent = new Intent();

			// tragetName must be a full class name inside this app's package, since it is joined
			// with the package name.
			ComponentName componentName  = new ComponentName(ArticleLinkWebView.this.getActivity().getPackageName(),
					new String(tragetName));
			intent.setComponent(componentName);
			startActivity(intent);
			getActivity().finish();
		}else{
			// Result code 33 returns "readok" and the entity, marked read if a page finished, to
			// the activity that opened this one.
			Intent intent = getActivity().getIntent();
			intent.putExtra("result", "readok");
			intent.putExtra("listEntity", listEntity);
			getActivity().setResult(33, intent);
			getActivity().finish();
		}
	}	

	@Override
	public void onBackPress() {
		onBackPressed();
	}
}
