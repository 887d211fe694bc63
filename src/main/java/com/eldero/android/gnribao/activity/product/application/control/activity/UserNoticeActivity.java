/*
 * Shows a usage notice page with a title bar and back control above a WebView that loads a bundled
 * HTML asset. onCreate must call findViewById before initView and onClick, since both use the
 * views it looks up. The private no-argument findViewById overloads the framework's
 * findViewById(int), which it calls for each view.
 */
package com.eldero.android.gnribao.activity.product.application.control.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;

public class UserNoticeActivity extends Activity {
	
	private RelativeLayout backRl;

	private ImageView backBtn;
    private TextView titleTxt;
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_notice);
        findViewById();
        initView();
        onClick();
    }

    private void findViewById() {
    	backRl = (RelativeLayout) findViewById(R.id.top_back_rl);
    	backBtn = (ImageView) findViewById(R.id.top_arrow_back_img);
        titleTxt = (TextView) findViewById(R.id.top_title_txt);
        webView = (WebView) findViewById(R.id.content_webview);
    }

    /**
     * Wide viewport with overview mode fits the page to the screen width; zoom uses built-in
     * controls, and JavaScript, DOM storage and database storage are enabled for the local page.
     */
    @SuppressLint("NewApi")
	private void initView() {
        backRl.setVisibility(View.VISIBLE);
        backBtn.setVisibility(View.VISIBLE);
        titleTxt.setText("使用须知");

        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDefaultFontSize(17);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
        webView.loadUrl("file:///android_asset/gnrb_sysm.html");

    }
    
    private void onClick() {
    	// Only the back row closes the page; backBtn is made visible but gets no listener of its
    	// own.
    	backRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }
}
