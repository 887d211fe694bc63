/*
 * Shows a linked web page inside the app, with a title bar, back, forward and refresh buttons, a
 * progress bar and a no-data view. prepareParams reads the title, the URL ("hudongurl") and
 * listEntity from the intent. initWebView then configures the WebView, loads the URL and wires the
 * buttons, which this activity handles in onClick. The page's progress, errors and history drive
 * the toolbar through the two inner clients. Every exit path returns result code 33 with
 * listEntity marked read.
 */
package com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.entity.OfflineInfoEntity;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.mydefinedview.MyToast;

/**
 * 离线下载中的webview
 */
public class OfflineWebview extends BaseActivity implements View.OnClickListener {
	private WebView webView;// 浏览器控件
	public Button settingBtn;// 头部控件
	public RelativeLayout top_rl;
	private RelativeLayout backBtn;
	private TextView titleTxt;// 头部控件
	private ImageView gobackBtn, forwordBtn, refreshBtn;// "后退"、"前进"、"刷新"按钮
	private ProgressBar webviewProgress;// 进度条
	private String title = "";// 头部字
	private String url = "";// 当前链接
	protected String tragetName;
	protected boolean isShowTop = true;// 显示头部
	protected boolean isShowMenu = true;
	protected OfflineInfoEntity listEntity = new OfflineInfoEntity();
	/**
	 * Last progress value reported by MyWebChromeClient, from 0 to 100.
	 */
	private int nowProgress = 0;// 加载进度
	protected LinearLayout nodataLinear;;// 无数据显示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_link_webview_content);
		prepareParams();
		findViewById();
		initWebView();// html操作方面的初始化

	}

	@SuppressLint("NewApi")
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 暂停网页中正在播放的视频
		webView.onPause();
		if (webView.getParent() instanceof ViewGroup) {
			((ViewGroup) webView.getParent()).removeView(webView);
		}
		webView.destroy();
	}

	@Override
	public void prepareParams() {
		// Missing extras give null: a null title shows as empty text, and a null URL is caught
		// before loading.
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("hudongurl");
		listEntity= (OfflineInfoEntity) getIntent().getSerializableExtra(
				"listEntity");
	}

	private void findViewById() {
		webviewProgress = (ProgressBar) findViewById(R.id.webview_progress);
		backBtn = (RelativeLayout) findViewById(R.id.back_btn);
		settingBtn = (Button) findViewById(R.id.top_setting_btn);
		top_rl = (RelativeLayout) findViewById(R.id.top_rl);
		titleTxt = (TextView) findViewById(R.id.title_txt);
		
		gobackBtn = (ImageView) findViewById(R.id.webview_goback_btn);
		forwordBtn = (ImageView) findViewById(R.id.webview_forword_btn);
		refreshBtn = (ImageView) findViewById(R.id.webview_refresh_btn);

		webView = (WebView) findViewById(R.id.content_webview);
		nodataLinear = (LinearLayout) findViewById(R.id.content_nodata);
		titleTxt.setText(title);
	
	}

	/**
	 * 初始化html规范
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initWebView() {
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);//js宽屏支持
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);// 设置缩放
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDefaultFontSize(17);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);// 设置为true,使webView支持javascript
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDisplayZoomControls(false);//设置不显示勉缩放控制
		webSettings.setDatabaseEnabled(true);//数据库打开，为了html5中的数据库保存问题
		// App-private "database" directory, used as the geolocation database path.
		String appCacheDir = this.getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setGeolocationEnabled(true);// 支持地图应用
		webSettings.setGeolocationDatabasePath(appCacheDir);
		webSettings.setDomStorageEnabled(true);//js本地存储打开，html5的新功能
		webView.setLongClickable(true);
		// Downloads are not fetched in-page; the URL is handed to whatever app handles ACTION_VIEW
		// for it.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}

		});
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient());// 设置Client的子类
		
		// With no link, a toast replaces the load, but the entry below is still marked read.
		if(url != null && !"".equals(url)){
			webView.loadUrl(url);
		} else {
			MyToast.getInstance().showToast(getResources().getString(R.string.article_no_link), OfflineWebview.this);
		}
		listEntity.setB_isRead(true);// 置为已读
		backBtn.setOnClickListener(this);
		gobackBtn.setOnClickListener(this);
		forwordBtn.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);
		settingBtn.setOnClickListener(this);
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("result", "readok");
			intent.putExtra("listEntity", listEntity);
			setResult(33, intent);
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 浏览器后退
		case R.id.webview_goback_btn:
			// onReceivedError hides the WebView, so navigation shows it again and hides the
			// no-data view before moving.
			if (webView.canGoBack()) {
				webView.setVisibility(View.VISIBLE);
				nodataLinear.setVisibility(View.GONE);
				webView.goBack();
			}
			break;
		// 浏览器前进
		case R.id.webview_forword_btn:
			if (webView.canGoForward()) {
				webView.setVisibility(View.VISIBLE);
				nodataLinear.setVisibility(View.GONE);
				webView.goForward();
			}
			break;
		// 浏览器刷新
		case R.id.webview_refresh_btn:
			// Refresh is allowed only when a start URL existed; it reloads the current page, which
			// may differ from url.
			if (url != null && !"".equals(url)) {
				webView.setVisibility(View.VISIBLE);
				nodataLinear.setVisibility(View.GONE);
				webView.reload();
			}
			break;
		case R.id.back_btn:
			Intent intent = new Intent();
			intent.putExtra("result", "readok");
			intent.putExtra("listEntity", listEntity);
			setResult(33, intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 类描述：定义WebViewClient辅助WebView处理各种通知、请求等事件
	 */
	 @SuppressLint("ResourceAsColor")
	 class MyWebViewClient extends WebViewClient {

		// 在当前webview中打开链接
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link loads in this same WebView instead of an outside browser.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any load error swaps in the no-data view; the back, forward and refresh buttons undo
			// this.
			webView.setVisibility(View.GONE);
			nodataLinear.setVisibility(View.VISIBLE);
			// -2 is WebViewClient.ERROR_HOST_LOOKUP; only that case gets the bad-network toast,
			// and 0 is Toast.LENGTH_SHORT.
			if (errorCode == -2) {
				Toast.makeText(
						OfflineWebview.this,
						getString(R.string.bad_net),
						0).show();
			}
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onPageFinished(WebView view, String url) {
			// Refreshes the back and forward icons from the history after each page, so disabled
			// directions look greyed.
			if (webView.canGoBack()) {
				gobackBtn.setBackgroundResource(R.drawable.article_link_goback);
			} else {
				gobackBtn.setBackgroundResource(R.drawable.article_link_nogoback);
			}
			if (webView.canGoForward()) {
				forwordBtn
						.setBackgroundResource(R.drawable.article_link_goforword);
			} else {
				forwordBtn
						.setBackgroundResource(R.drawable.article_link_nogoforword);
			}

			super.onPageFinished(view, url);
		}
	}

	/**
	 * 描述：WebChromeClient主要辅助WebView处理Javascript的对话框、网站图标、网页标题等等
	 */
	 class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin,
				final GeolocationPermissions.Callback callback) {
			new AlertDialog.Builder(OfflineWebview.this)
					.setMessage(origin + " 请求获取您的位置信息，是否允许？")
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The second argument grants or denies access; the third is
									// false, so the choice is not remembered and each request asks
									// again.
									callback.invoke(origin, true, false);
								}
							})
					.setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									callback.invoke(origin, false, false);
								}
							})
					.setCancelable(false)
					.show();
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// Returning false lets the WebView show its default alert.
			return false;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			nowProgress = newProgress;
			// At 100 the bar hides; any lower value shows it again and updates it, so a new load
			// reopens the bar.
			if (nowProgress == 100) {
				webviewProgress.setVisibility(View.GONE);
			} else {
				if (webviewProgress.getVisibility() == View.GONE) {
					webviewProgress.setVisibility(View.VISIBLE);
				}
				webviewProgress.setProgress(nowProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

}
