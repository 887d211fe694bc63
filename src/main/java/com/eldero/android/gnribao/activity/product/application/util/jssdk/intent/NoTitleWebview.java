/*
 * Opens the "webviewurl" extra in a full-window WebView with JavaScript enabled. The back key
 * steps back through the page history before it closes the screen.
 */
package com.eldero.android.gnribao.activity.product.application.util.jssdk.intent;

import android.annotation.SuppressLint;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldero.android.platform.BaseActivity;

/**
 * A web page ("webviewurl") with no title bar, for the shop page's register and password pages.
 */
public class NoTitleWebview extends BaseActivity {
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initWidget() {
		// Must come before setContentView below, because Android rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
	}

	@Override
	public void initData() {
		webView.loadUrl(getIntent().getStringExtra("webviewurl"));
	}

	@Override
	public void onBackPressed() {
		// Back goes to the previous page while one exists; the activity closes only from the first
		// page.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
