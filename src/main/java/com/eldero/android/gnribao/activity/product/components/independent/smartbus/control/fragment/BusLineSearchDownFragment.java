/*
 * Shows the stations of one searched bus or subway line with its first and last departure times,
 * and opens the station screen when a station is tapped. After the activity is created it reads
 * city, keyword and a line index from its arguments, binds its views, then hands a Handler to
 * BusLineService and asks it for the line. Replies arrive through that Handler: a LINE_TYPE
 * message records whether the line is a bus line, an INFO message carries the BusLineResult that
 * fills the list, and a FAIL message swaps the list for the no-data panel.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.core.PoiInfo;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.activity.SmartBusStationActivity;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.adapter.BusLineAdapter;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.blf.BusLineService;

import java.text.SimpleDateFormat;

/**
 * 公交搜索结果显示界面-下行
 */
public class BusLineSearchDownFragment extends Fragment {

	private View root;//加载布局
	private ListView list;//显示公交站点
	private String city;//城市名
	private String keyword;//搜索关键字
	private BusLineAdapter adapter;//显示公交站点的adapter
	private BusLineResult oneline = null;//搜索结果包含所有站点
	private BusLineService lineService;
	private Handler handler;//消息处理
	/**
	 * Line index handed to BusLineService; read from the "position1" argument, or -1 when that
	 * argument is absent.
	 */
	private int index2 = 0;//区分点击路线
	private TextView start_end_time;//开始结束时间
	/**
	 * Set only by a LINE_TYPE message and compared with the BUS_LINE type name to choose the
	 * station suffix.
	 */
	private String lineType;//判断是地铁还是公交

	private LinearLayout ll_nodata;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//Inflate the layout for this fragment
		root = inflater.inflate(R.layout.bus_line_fragment, container, false);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The order matters: initHandle starts the request with the city, keyword and index read
		// here, and the reply branches use the views bound by findViewById.
		prepareParams();
		findViewById();
		initHandle();
	}

	//显示公交站
	private void initView() {
		//设置起始站，终点站时间
		String time = getTime();
		start_end_time.setText(time);
		// The adapter and the click listener share the result's station list, so a clicked
		// position indexes the same station that row shows.
		adapter = new BusLineAdapter(getActivity(), oneline.getStations());
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(getActivity(), SmartBusStationActivity.class);

				// Any type other than the bus-line name gets the subway-station suffix, not only
				// subway lines.
				if (lineType.equals(PoiInfo.POITYPE.BUS_LINE.name())) {
					intent.putExtra("message", oneline.getStations().get(arg2).getTitle() + "公交车站");
					intent.putExtra("title", oneline.getStations().get(arg2).getTitle() + "公交车站");
				} else {
					intent.putExtra("message", oneline.getStations().get(arg2).getTitle() + "地铁站");
					intent.putExtra("title", oneline.getStations().get(arg2).getTitle() + "地铁站");
				}
				intent.putExtra("searchType", 0);
				intent.putExtra("type", 3);
				startActivity(intent);
			}
		});
	}

	//获取start_end_time结束时间
	@SuppressLint("SimpleDateFormat")
	private String getTime() {
		long startTime = oneline.getStartTime().getTime();
		long endTime = oneline.getEndTime().getTime();
		// Both times are formatted as hour:minute in the device's default time zone, so a line
		// running 06:30 to 22:00 shows "06:30-22:00".
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String stime = sdf.format(startTime);
		String etime = sdf.format(endTime);
		return stime + "-" + etime;
	}

	//获取城市/搜索信息
	private void prepareParams() {
		Bundle bundle = getArguments();
		city = bundle.getString("city");
		keyword = bundle.getString("message");
		index2 = bundle.getInt("position1", -1);
	}

	//findView
	private void findViewById() {
		list = (ListView) root.findViewById(R.id.lv_lineAllstation);
		start_end_time = (TextView) root.findViewById(R.id.start_end_time);
		ll_nodata = (LinearLayout) root.findViewById(R.id.ll_nodata1);
	}

	//消息处理
	@SuppressLint("HandlerLeak")
	private void initHandle() {
		// Created on the main thread in onActivityCreated, so replies are handled there and can
		// update views directly.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == BusLineService.INFO) {
					//从服务中获取数据
					oneline = (BusLineResult) msg.obj;
					initView();
				} else if (msg.what == BusLineService.FAIL) {
					finshview();
				} else if (msg.what == BusLineService.LINE_TYPE) {
					lineType = (String) msg.obj;
				}
			}
		};
		
		// The handler is passed in so the service's replies reach the branches above.
		lineService = new BusLineService(city, handler, getActivity(), index2);
		lineService.requestInfodetail(keyword);
	}

	private void finshview() {
		// Only a failure shows this panel, and a later INFO message does not hide it again.
		ll_nodata.setVisibility(View.VISIBLE);
		list.setVisibility(View.GONE);
	}
}
