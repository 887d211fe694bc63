/*
 * Shows a product's content in a WebView, loading the URL passed as tuwenurl or, when there is
 * none, the HTML passed as content. MyWebViewClient keeps followed links inside the view, swaps to
 * the no-data layout on a load error and restyles the back and forward icons after each page. The
 * back, forward and refresh buttons drive the view's history, and each makes the web view visible
 * again after an error hid it.
 */
package com.eldero.android.gnribao.activity.product.components.independent.sale.control.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.platform.BaseActivity;

/**
 * 功能：商品图文内容的webview页面
 */
public class ShopWebView extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Shown in place of the web view when there is no content or a load fails.
	 */
	protected LinearLayout nodataLinear;
	private WebView webview;
	private ImageView gobackBtn,forwordBtn,refreshBtn;
	private RelativeLayout back;
	private String gid,tuwenurl,content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_webview);
		findViewById();
		initView();
		
	}
	
	//绑定控件
	private void findViewById() {//webview对应控件
		back = (RelativeLayout) findViewById(R.id.back);
		webview = (WebView) findViewById(R.id.webview);
		nodataLinear = (LinearLayout) findViewById(R.id.content_nodata);
		gobackBtn = (ImageView) findViewById(R.id.webview_goback_btn);
		forwordBtn = (ImageView) findViewById(R.id.webview_forword_btn);
		refreshBtn = (ImageView) findViewById(R.id.webview_refresh_btn);
		back.setOnClickListener(this);
		gobackBtn.setOnClickListener(this);
		forwordBtn.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);
		
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {//webview对应地址加载
		Intent intent = getIntent();
		gid = intent.getStringExtra("gid");
		tuwenurl = intent.getStringExtra("tuwenurl");
		content = intent.getStringExtra("content");
		Log.i("fpp123", tuwenurl + "@"+ content);
		//设置webview可以使用JavaScript
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new MyWebViewClient());
		// A non-empty tuwenurl is loaded as a page. A null or empty one falls back to the inline HTML in
		// content.
		if( tuwenurl != null && !"".equals(tuwenurl) ) {
			webview.loadUrl(tuwenurl);
		}else {
			showContent( content );
		}
	}
	
	/**
	 * 将内容用webview展示
	 */
	private void showContent(String content) {
		webview.clearView();
		// Null, empty or the value "outime" hides the web view and shows the no-data layout
		// instead.
		if ("outime".equals(content) || content == null || "".equals(content)) {
			webview.setVisibility(View.GONE);
			nodataLinear.setVisibility(View.VISIBLE);
		} else {
			// An empty base URL is passed, so the HTML is loaded with no page address of its own.
			webview.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
		}
		
	}

	class MyWebViewClient extends WebViewClient{
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 点击链接,网页嵌套加载
			view.loadUrl(url);
			// Loading the URL here and returning true keeps each clicked link inside this WebView.
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			view.setVisibility(View.GONE);
			nodataLinear.setVisibility(View.VISIBLE);
			// -2 is WebViewClient.ERROR_HOST_LOOKUP; only that error gets the network toast, while
			// other errors just show the no-data layout.
			if (errorCode == -2) {
				Toast.makeText(ShopWebView.this, getString(R.string.bad_net),Toast.LENGTH_SHORT).show();
			}
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onPageFinished(WebView view, String url) {
			// The icons follow the history after each finished page, so on the first page the back
			// icon shows its disabled style.
			if (view.canGoBack()) {
				gobackBtn.setBackgroundResource(R.drawable.article_link_goback);
			} else {
				gobackBtn.setBackgroundResource(R.drawable.article_link_nogoback);
			}
			
			if (view.canGoForward()) {
				forwordBtn.setBackgroundResource(R.drawable.article_link_goforword);
			} else {
				forwordBtn.setBackgroundResource(R.drawable.article_link_nogoforword);
			}
			super.onPageFinished(view, url);
		}
		
	}
	

	@Override
	public void onClick(View view) {
		int viewid = view.getId();
		if( viewid == R.id.back) {
			finish();
		}else if (viewid == R.id.webview_goback_btn) {
			// The view may have been hidden by onReceivedError, so it is made visible again before
			// moving through history.
			if (webview.canGoBack()) {
				webview.setVisibility(View.VISIBLE);
				nodataLinear.setVisibility(View.GONE);
				webview.goBack();// 返回前一个页面
			}
		} else if (viewid == R.id.webview_forword_btn) {
			if (webview.canGoForward()) {
				webview.setVisibility(View.VISIBLE);
				nodataLinear.setVisibility(View.GONE);
				webview.goForward();
			}
		} else if (viewid == R.id.webview_refresh_btn) {
			// Refresh does nothing for inline content, since there is no URL to reload.
			if (tuwenurl == null || "".equals(tuwenurl)) {
			} else {
				webview.setVisibility(View.VISIBLE);
				nodataLinear.setVisibility(View.GONE);
				webview.reload();
			}
		}
		
	}
	
}
