/*
 * Shows the station list for one direction of a searched line, like its counterpart fragment for
 * the other direction, and both inflate the same layout. It reads city, keyword and a line index
 * from the "position2" argument, then passes a Handler to BusLineService and requests the line.
 * INFO fills the list and the start-end time label with the returned stations, FAIL shows the
 * no-data panel, and LINE_TYPE records the line type that labels tapped stations as bus or subway
 * stops.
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
 * 公交搜索结果显示界面-上行
 * 
 * <p>
 * 一共两个界面,因为有上行下行两条公交路线
 */
public class BusLineSearchUpFragment extends Fragment {

	private View root;
	private ListView list;
	private String city;
	private String keyword;
	private BusLineAdapter adapter;
	private BusLineResult oneline = null;//公交车所有查询结果          
	private BusLineService lineService;
	private Handler handler;//消息处理
	/**
	 * Line index handed to BusLineService; read from the "position2" argument, or -1 when that
	 * argument is absent.
	 */
	private int index1 = 0;//区分点击路线
	private TextView start_end_time;//开始结束时间
	private String lineType;//线路的类型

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
		// Arguments must be read before initHandle starts the request, and views bound before any
		// reply calls initView or finshview.
		prepareParams();
		findViewById();
		initHandle();
	}

	private void initView() {
		//设置起始站，终点站时间
		String time = getTime();
		start_end_time.setText(time);
		// The clicked position indexes this same station list, so each row opens the station it
		// shows.
		adapter = new BusLineAdapter(getActivity(), oneline.getStations());
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(getActivity(), SmartBusStationActivity.class);

				// Any type other than the bus-line name, not only subway, gets the subway-station
				// suffix.
				if (lineType.equals(PoiInfo.POITYPE.BUS_LINE.name())) {
					intent.putExtra("message", oneline.getStations().get(arg2).getTitle() + "公交车站");
					intent.putExtra("title", oneline.getStations().get(arg2).getTitle() + "公交车站");
				} else {
					intent.putExtra("message", oneline.getStations().get(arg2).getTitle() + "地铁站");
					intent.putExtra("title", oneline.getStations().get(arg2).getTitle() + "地铁站");
				}

				// These two extras are fixed, so every tapped station opens the station screen
				// with search type 0 and type 3.
				intent.putExtra("searchType", 0);
				intent.putExtra("type", 3);
				startActivity(intent);
			}
		});
	}

	@SuppressLint("SimpleDateFormat")
	private String getTime() {
		long startTime = oneline.getStartTime().getTime();
		long endTime = oneline.getEndTime().getTime();
		// Gives hour:minute in the default time zone, for example a 05:45 start and 23:10 end
		// yield "05:45-23:10".
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String stime = sdf.format(startTime);
		String etime = sdf.format(endTime);
		return stime + "-" + etime;
	}

	private void prepareParams() {
		Bundle bundle = getArguments();
		city = bundle.getString("city");
		keyword = bundle.getString("message");
		index1 = bundle.getInt("position2", -1);
	}

	private void findViewById() {
		list = (ListView) root.findViewById(R.id.lv_lineAllstation);
		start_end_time = (TextView) root.findViewById(R.id.start_end_time);
		ll_nodata = (LinearLayout) root.findViewById(R.id.ll_nodata1);
	}

	@SuppressLint("HandlerLeak")
	private void initHandle() {
		// Built on the main thread, so service replies run there and may touch the views.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Each INFO message builds a new adapter and listener, replacing any earlier list.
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

		lineService = new BusLineService(city, handler, getActivity(), index1);
		lineService.requestInfodetail(keyword);
	}

	private void finshview() {
		// Shown only on failure; a later INFO message leaves it visible.
		ll_nodata.setVisibility(View.VISIBLE);
		list.setVisibility(View.GONE);
	}
}
