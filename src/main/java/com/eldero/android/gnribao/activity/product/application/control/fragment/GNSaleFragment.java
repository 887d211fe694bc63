/*
 * Hosts a Cordova web view inside a fragment. onCreateView builds a title bar and a CordovaWebView
 * in code, registers LoginPlugin and PayPlugin on the web view and loads the page named in the
 * arguments. Acting as its own CordovaInterface, the fragment lets a plugin start an activity and
 * hands the result back to that plugin once. The arguments "cordovawebviewtitle" and "webviewurl"
 * must be set before the view is created, because getArguments() is read without a check.
 */
package com.eldero.android.gnribao.activity.product.application.control.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.util.jssdk.login.LoginPlugin;
import com.eldero.android.gnribao.activity.product.application.util.jssdk.pay.PayPlugin;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;

/**
 * The Shop tab: the shop page ("webviewurl") in a Cordova web view under the title
 * "cordovawebviewtitle"; the page logs in and pays through LoginPlugin and PayPlugin.
 */
public class GNSaleFragment extends Fragment implements CordovaInterface {
	private CordovaWebView webView;
	/**
	 * The plugin waiting for an activity result; only one is held, so a second request replaces
	 * the first.
	 */
	private CordovaPlugin activityResultCallback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(getActivity());
		// Gives the built views the app's usual ids, so lookups by R.id.top_title_txt and
		// R.id.webview find them.
		title.setId(R.id.top_title_txt);
		title.setText(getArguments().getString("cordovawebviewtitle"));
		// the app's top bar: white title centred on the theme colour, 48dp high
		title.setGravity(Gravity.CENTER);
		title.setTextSize(18);
		title.setTextColor(Color.WHITE);
		title.setBackgroundResource(R.color.top_bg_color);
		// Converts dp to pixels: on a density 2.0 screen, 48 * 2.0 = 96 px, and the cast drops any
		// fraction.
		root.addView(title, LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density));
		webView = new CordovaWebView(getActivity(), this);
		webView.setId(R.id.webview);
		// Both plugins are registered before loadUrl, so they are in place before the page starts
		// loading.
		webView.registerPlugin("LoginPlugin", new LoginPlugin());
		webView.registerPlugin("PayPlugin", new PayPlugin());
		root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// The url is read as Serializable and cast, so it must have been stored as a String.
		webView.loadUrl((String) getArguments().getSerializable("webviewurl"));
		return root;
	}

	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
		// The plugin is remembered before the activity starts, so onActivityResult knows where to
		// forward the result.
		activityResultCallback = command;
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (activityResultCallback != null) {
			activityResultCallback.onActivityResult(requestCode, resultCode, data);
			// Cleared after one delivery, so a later result is not sent to the same plugin again.
			activityResultCallback = null;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Destroyed together with the view; a new web view is built if the view is created again.
		webView.destroy();
	}
}
