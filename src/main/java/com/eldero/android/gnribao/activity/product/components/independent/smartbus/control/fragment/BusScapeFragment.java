/*
 * Shows a street-level panorama for a point passed in the fragment arguments, under the shared
 * title bar, with a back control that closes the host activity. onActivityCreated first makes sure
 * the application-wide BMapManager exists and is initialised. It then reads the arguments, and
 * only after that binds views and loads the panorama, so the coordinates and title are already set
 * when setPanorama runs.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.MyApplication;

/**
 * 功 能：公交街景
 */
public class BusScapeFragment extends Fragment implements View.OnClickListener {
	private RelativeLayout back;
	/**
	 * Latitude and longitude from the arguments; both stay 0 when no arguments were passed.
	 */
	private double lat, lon;
	private TextView title_name;
	private View root;
	private PanoramaView mPanoView;
	private ImageView content_back;
	private String title;
	private ImageView top_setting_btn;			//设置按钮
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.bus_street_scape, container, false);
		return root;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MyApplication app = (MyApplication) getActivity().getApplication();
		// The manager lives on the application object, so it is created once and later fragments
		// reuse it.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(app);
			/**
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
			app.mBMapManager.init(new MyApplication.MyGeneralListener());
		}
		// Arguments must be read before findViewById, which hands lat and lon to the panorama and
		// the title to the title bar.
		prepareParams();
		findViewById();
	}
	
	private void prepareParams() {
		Bundle bundle = getArguments();
		if (null != bundle) {
			lat = bundle.getDouble("latlng1", 0);
			lon = bundle.getDouble("latlng2", 0);
			title = bundle.getString("title");
		}
		
	}
	
	private void findViewById() {
		// Note that setPanorama below receives longitude first, then latitude.
		mPanoView = (PanoramaView)root.findViewById(R.id.panorama);
		// 设置全景图清晰度
		mPanoView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionHigh);
		// 显示相邻街景的连接箭头
		mPanoView.setShowTopoLink(true);
		// 根据经纬度设置全景图
		mPanoView.setPanorama(lon, lat);
		back = (RelativeLayout) root.findViewById(R.id.top_back_rl);
		content_back = (ImageView) root.findViewById(R.id.top_arrow_back_img);
		content_back.setVisibility(View.VISIBLE);
		title_name = (TextView) root.findViewById(R.id.top_title_txt);
		top_setting_btn = (ImageView) root.findViewById(R.id.top_setting_btn);
		top_setting_btn.setVisibility(View.GONE);
		title_name.setText(title);
		back.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_rl:
			// The back bar finishes the whole activity rather than popping this fragment.
			getActivity().finish();
			break;

		default:
			break;
		}
	}
	
	
}
