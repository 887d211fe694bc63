/*
 * Shows a bus line query screen and passes its inputs to a BusLineClassify fragment. Each onResume
 * re-reads the message, title and type extras from the current intent, and the city and LatLng
 * from the application's shared appMap, then sets up the header. Without a network it only reveals
 * the no-data layout. Otherwise it builds an argument bundle and swaps in a fresh fragment.
 * onNewIntent stores the new intent so that the following onResume uses its extras.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.mapapi.model.LatLng;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.MyApplication;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.fragment.BusLineClassify;
import com.eldero.android.platform.utils.httpRequest.NetStateUtil;

/**
 * 
 * 公交路线查询页面，网络可用时加载BusLineClassify
 */
public class SmartBusLineActivity extends FragmentActivity {
	private Intent intent;
	private RelativeLayout back;
	private FragmentManager fragmentManager;
	private ImageView top_setting_btn,content_back;
	private RelativeLayout top_btn_rl;
	private LinearLayout  ll_nodata4;
	private MyApplication application;
	/** 
	 * 获取传值 
	 * **/
	private LatLng latlng;
	private String city;
	private String message;
	private Bundle bundle;
	private int type;
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.bus_main_activity);
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent would keep returning the intent that first started the
		// activity, and prepareParams would read stale message, title and type values.
		setIntent(intent);
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume rather than in onCreate, so views and extras are loaded before the
		// network check and a newly delivered intent takes effect.
		prepareParams();
		if(!NetStateUtil.NetworkIsAvailable(this)){//网络不可用
			ll_nodata4.setVisibility(View.VISIBLE);
		}else{
			addFragmentByType(type);
		}	
		super.onResume();
	}
	
	/**
	 * 根据type添加fragment
	 * @param type
	 */
	private void addFragmentByType(int type){
		// The bundle survives across resumes and every key is overwritten below, so each new
		// fragment gets the current intent's values.
		if(bundle==null)bundle = new Bundle();
		bundle.putInt("type", type);	
		bundle.putString("city", city);
		// The LatLng is split into two doubles under latlnglat and latlnglon, and the fragment has
		// to read it back by these keys.
		bundle.putDouble("latlnglat", latlng.latitude);
		bundle.putDouble("latlnglon", latlng.longitude);
		bundle.putString("message", message);
		bundle.putString("title", title);
		Fragment myFragment =new BusLineClassify();
		myFragment.setArguments(bundle);	
		fragmentManager = getSupportFragmentManager();
		// The fragment replaces whatever is in R.id.demo with commitAllowingStateLoss, so the
		// change is not refused if the state has already been saved.
		fragmentManager.beginTransaction().replace(R.id.demo, myFragment).commitAllowingStateLoss();
	}

	private void prepareParams() {
		application = (MyApplication) getApplication();
		intent = getIntent();
		message = intent.getStringExtra("message"); 
		title = intent.getStringExtra("title");
		city = (String) application.appMap.get("city");
		latlng = (LatLng) application.appMap.get("latlng");
		// When the type extra is absent, type defaults to 0.
		type = getIntent().getIntExtra("type", 0);
		top_btn_rl = (RelativeLayout) findViewById(R.id.top_btn_rl);
		top_btn_rl.setVisibility(View.VISIBLE);
		ll_nodata4 = (LinearLayout) findViewById(R.id.ll_nodata4);
		back = (RelativeLayout)findViewById(R.id.top_back_rl);
		top_setting_btn = (ImageView) findViewById(R.id.top_setting_btn);
		top_setting_btn.setVisibility(View.GONE);
		content_back = (ImageView) findViewById(R.id.top_arrow_back_img);
		content_back.setVisibility(View.GONE);
		// The back area closes this screen. The arrow and settings images are hidden above, so
		// only this clickable area remains in the header.
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
