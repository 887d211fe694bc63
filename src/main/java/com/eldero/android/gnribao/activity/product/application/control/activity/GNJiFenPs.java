/*
 * Shows a web page in a WebView under a title, both taken from the launching intent's "title" and
 * "url" extras; tapping the back area in the top bar closes the screen. initWidget and initData
 * read the fields that prepareParams fills, so prepareParams must run before them.
 */
package com.eldero.android.gnribao.activity.product.application.control.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.platform.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 积分规则：在 WebView 里显示传入的 url（extras "title"、"url"）
 */
@ContentView(R.layout.gn_jifen_ps)
public class GNJiFenPs extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.top_title_txt)
	private TextView titleTxt;
	@ViewInject(R.id.content_webview)
	private WebView webView;
	private String title = "";
	private String url = "";

	@Override
	public void prepareParams() {
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra makes the field null instead of leaving its empty default.
			title = intent.getStringExtra("title");
			url = intent.getStringExtra("url");
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initWidget() {
		titleTxt.setText(title);
		arrowbackbtn.setVisibility(View.VISIBLE);
		backRl.setOnClickListener(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	public void initData() {
		// A null url (missing extra) leaves the page blank instead of failing.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_back_rl) {
			finish();
		}
	}
}
