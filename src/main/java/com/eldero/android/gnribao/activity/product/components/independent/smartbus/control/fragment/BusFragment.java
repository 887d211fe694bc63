/*
 * Shows the bus home screen: when a network is available it asks LocationService for the current
 * position, and the handler's INFO message sets the title to the city, stores city and coordinates
 * in the application's appMap and adds BusSearchClassifyFragment to the activity's R.id.demo
 * container. Whether the host is a SlideMenuActivity, decided in onCreateView, picks both the
 * header icons and what the back area does. findViewById must run before initView, because the
 * handler writes to ll_nodata and title_name.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.MyApplication;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.blf.LocationService;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.utils.httpRequest.NetStateUtil;

/**
 * 公交主界面
 */
public class BusFragment extends Fragment implements View.OnClickListener {
	
	/**
	 * Set in onCreateView and read by findViewById and onClick; it is true only when the host is a
	 * SlideMenuActivity, which is what lets onClick cast the activity.
	 */
	protected boolean isShowMenu = true;
	
	private FragmentManager fragmentManager;
	private Handler handler;
	private LocationService location;
	// 获取当前城市
	private String city;
	// 获取当前经纬度
	private LatLng latlng;
	private MyApplication application;

	private RelativeLayout back;//返回事件用
	private TextView title_name;
	private RelativeLayout top_btn_rl;//右侧点击事件用
	private ImageView top_setting_btn;
	private ImageView backarrow;

	private LinearLayout ll_nodata;
	private View root;
	private ImageView content_back;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		root = inflater.inflate(R.layout.bus_main2_activity, container, false);
		if(getActivity() instanceof SlideMenuActivity){
			//主界面显示箭头显示侧边栏
			isShowMenu = true;
		}else{
			//二级以下箭头返回上一级
			isShowMenu = false;
		}
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViewById();
		initView();
	}

	private void findViewById() {
		back = (RelativeLayout)root.findViewById(R.id.top_back_rl);
		top_btn_rl = (RelativeLayout)root.findViewById(R.id.btn_linear);
		content_back = (ImageView) root.findViewById(R.id.back);
		backarrow = (ImageView) root.findViewById(R.id.back_arrow);
		top_setting_btn = (ImageView)root.findViewById(R.id.top_setting_btn);
		// Menu mode shows content_back and hides backarrow; otherwise the arrow shows and the
		// right-hand menu area is hidden, since only a SlideMenuActivity has a secondary menu to
		// open.
		if( isShowMenu ){
			//显示左侧，影藏只有侧边栏才有的图标
			content_back.setVisibility(View.VISIBLE);
			backarrow.setVisibility(View.GONE);
		}else{
			content_back.setVisibility(View.GONE);
			backarrow.setVisibility(View.VISIBLE);
			top_btn_rl.setVisibility(View.GONE);
		}
		title_name = (TextView) root.findViewById(R.id.title);
		title_name.setVisibility(View.VISIBLE);
		ll_nodata = (LinearLayout) root.findViewById(R.id.ll_nodata4);
		application = (MyApplication) getActivity().getApplication();
		back.setOnClickListener(this);
		top_btn_rl.setOnClickListener(this);
	}

	private void initView() {
		if (NetStateUtil.NetworkIsAvailable(getActivity())) {
			initHandle();
		} else {
			//无网络的时候无数据
			ll_nodata.setVisibility(View.VISIBLE);
		}
	}

	// 获取坐标位置
	private void initHandle() {
		// Created on the UI thread during onActivityCreated, so the no-argument Handler uses the
		// main looper and handleMessage may touch views directly.
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// A location result can arrive after the fragment is detached; returning here
				// keeps getFragment from using a null activity.
				if (getActivity() == null) {
					return;
				}
				if (msg.what == location.INFO) {
					city = location.getCity();
					if ("".equals(city) || city == null) {
						ll_nodata.setVisibility(View.VISIBLE);
						return;
					} else {
						//标题栏动态变化当前城市
						title_name.setText(city + "公交");
						// 去掉末尾的“市”
						int cityEnd = city.indexOf("市");
						// indexOf finds the first 市, so "北京市" becomes "北京", while the title set
						// just before still reads 北京市公交; a name without 市 is kept whole.
						if (cityEnd >= 0) {
							city = city.substring(0, cityEnd);
						}
						Log.i("fpp123", "定位通知city2"+city);
						latlng = location.getLatLng();
						application.appMap.put("city", city);
						application.appMap.put("latlng", latlng);
						//加载公交分类页面
						getFragment();
					}
				} else if (msg.what == location.FAIL) {
					ll_nodata.setVisibility(View.VISIBLE);
				}

			}

		};
		// The service gets the handler so it can report INFO or FAIL back; the request starts only
		// after the handler exists.
		location = new LocationService(getActivity(), handler, "bd09ll");

		location.requestInfodetail();
	}

	// 获取页面
	private void getFragment() {
		Bundle bundle = new Bundle();
		bundle.putInt("type", 0);
		bundle.putString("city", city);
		bundle.putDouble("latlnglat", latlng.latitude);
		bundle.putDouble("latlnglon", latlng.longitude);
		Fragment myFragment = new BusSearchClassifyFragment();
		myFragment.setArguments(bundle);

		// Uses the activity's fragment manager rather than the child one, and
		// commitAllowingStateLoss so the add does not throw if the location answer arrives after
		// the activity saved its state.
		fragmentManager = getActivity().getSupportFragmentManager();
		fragmentManager.beginTransaction()
				.add(R.id.demo, myFragment).commitAllowingStateLoss();

	}

	@Override
	public void onClick(View view) {
		new OtherUtil().closeSoftInput(getActivity());
		switch (view.getId()) {
		case R.id.top_back_rl:
			new OtherUtil().closeSoftInput(getActivity());
			// Here the host is known to be a SlideMenuActivity; otherwise the back area closes the
			// whole activity.
			if(isShowMenu){
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showMenu();
			}else{
				getActivity().finish();
			}
			break;
		case R.id.btn_linear:
			//显示右侧菜单
			if(getActivity() instanceof SlideMenuActivity ){
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showSecondaryMenu();
			}
			break;
		}
	}
}
