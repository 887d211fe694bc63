/*
 * Shows one bus feature screen selected by the intent's type extra. onCreate loads the header
 * views and parameters, then checks whether the shared appMap already has a city and whether the
 * network is up. Only when both hold does it read city and LatLng and add the fragment for the
 * type. An optional bundle extra from the caller is reused as the base of the fragment's
 * arguments. The back area finishes the activity only for non-zero types.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.baidu.mapapi.model.LatLng;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.MyApplication;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.fragment.BusMapFragment;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.fragment.BusScapeFragment;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.fragment.BusTransferSearchFragment;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.blf.LocationService;
import com.eldero.android.platform.utils.httpRequest.NetStateUtil;

/**
 * 
 * 公交界面，根据type展示对应功能的fragment
 * 
 */
public class SmartBusMainActivity extends FragmentActivity implements View.OnClickListener {

	private RelativeLayout top_btn_rl;
	private RelativeLayout back;
	private ImageView content_back;
	private ImageView top_setting_btn;
	private int type = 0;
	private FragmentManager fragmentManager;
	private String city;
	private MyApplication application;
	private Bundle bundle;
	private LatLng latlng;
	private ProgressBar pro;
	private LinearLayout ll_nodata;
	private LocationService location;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_main_activity);
		// prepareParams has to run first, because it assigns application, pro and ll_nodata, which
		// every branch below uses.
		prepareParams();
		// With no city in appMap, a working network only shows the progress bar and adds no
		// fragment here. Without a network the no-data layout shows instead.
		if(application.appMap.get("city") ==null){
			if (NetStateUtil.NetworkIsAvailable(this)) {// 查看网络是否可用
				pro.setVisibility(View.VISIBLE);
			} else {//网络不可用
				ll_nodata.setVisibility(View.VISIBLE);
			}
		}else{
			if (NetStateUtil.NetworkIsAvailable(this)) {
				city = (String) application.appMap.get("city");
				latlng = (LatLng) application.appMap.get("latlng");
				// Skipped on recreation, so no second fragment is added over the one the fragment
				// manager restores.
				if (savedInstanceState == null) {
					addFragmentByType(type);
				}
			} else {// 网络不可用
				ll_nodata.setVisibility(View.VISIBLE);
			}
		}	
	}

	/**
	 * 根据type设定fragment
	 * 
	 */
	private void addFragmentByType(int type) {
		// bundle may be the caller's bundle extra, so its entries reach the fragment and the four
		// keys are added or overwritten. For example, type 5 gives a BusTransferSearchFragment
		// whose arguments hold type 5, the city and both coordinates.
		if (bundle == null)
			bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putString("city", city);
		bundle.putDouble("latlnglat", latlng.latitude);
		bundle.putDouble("latlnglon", latlng.longitude);
		Fragment myFragment = null;
		// Only types 1, 2 and 5 map to a fragment. Any other type adds no fragment.
		switch (type) {
		case 1:
			myFragment = new BusScapeFragment();
			break;
		case 2:
			myFragment = new BusMapFragment();
			break;
		case 5:
			myFragment = new BusTransferSearchFragment();
			break;
		}
		if (myFragment == null)
			return;
		myFragment.setArguments(bundle);
		fragmentManager = getSupportFragmentManager();
		// Uses add, not replace, so a second call would stack fragments in demo. The
		// savedInstanceState guard in onCreate keeps that from happening on recreation.
		fragmentManager.beginTransaction().add(R.id.demo, myFragment).commit();

	}

	private void prepareParams() {
		top_btn_rl = (RelativeLayout) findViewById(R.id.top_btn_rl);
		top_btn_rl.setVisibility(View.VISIBLE);
		back = (RelativeLayout) findViewById(R.id.top_back_rl);
		content_back = (ImageView) findViewById(R.id.top_arrow_back_img);
		content_back.setVisibility(View.VISIBLE);
		top_setting_btn = (ImageView) findViewById(R.id.top_setting_btn);
		pro = (ProgressBar) findViewById(R.id.progressBar1);
		// An absent type extra gives 0. Type 0 keeps the settings button visible and makes the
		// back area ignore taps.
		type = getIntent().getIntExtra("type", 0);
		// Yields null when the caller sent no bundle, and addFragmentByType then creates an empty
		// one.
		bundle = getIntent().getBundleExtra("bundle");
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata4);
		application = (MyApplication) getApplication();
		if (type != 0) {
			top_setting_btn.setVisibility(View.GONE);
		}
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_rl: {
			// With type 0 a tap on the back area does nothing, so this screen stays open.
			if (type != 0) {
				finish();
			}
			break;

		}
		}
	}

}
