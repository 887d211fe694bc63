/*
 * Lists nearby bus and subway stations, or parking results when a "from" argument is present, in a
 * pull-to-refresh list that loads more pages as the user scrolls. A refresh asks LocationService
 * for a new fix; the Handler caches the city and coordinates in MyApplication.appMap, rebuilds the
 * adapter and queries NearBusService for page 0. Load-more requests the next page with the last
 * coordinates. Both services reply through one Handler, and the type field tells it whether to
 * replace or append rows and which completion call the list needs.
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

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.MyApplication;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.activity.SmartBusStationActivity;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.adapter.BusNearAdapter;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.blf.LocationService;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.blf.NearBusService;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

public class BusNearSearchFragment extends Fragment {


	private View root;
	private Handler handler;
	private NearBusService service;
	private String city;
	private LocationService location;
	private LatLng nearlatlng;
	private MyApplication application;
	private SingleLayoutListView list;
	/**
	 * type is 1 for refresh and 2 for load-more; nowpage is the zero-based result page that is
	 * sent to NearBusService.
	 */
	protected int type = 1;
	protected int nowpage = 0;
	protected BusNearAdapter listsAdapter;
	/**
	 * arrayList backs the adapter, and moreList holds the page that arrived last.
	 */
	private ArrayList<PoiInfo> arrayList = new ArrayList<PoiInfo>();
	private List<PoiInfo> moreList = new ArrayList<PoiInfo>();
	private String from;
	private LinearLayout ll_nodata;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.bus_near, container, false);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		prepareParams();
		findViewById();
		initHandle();
		initView();
		showfirstView();
	}

	private void prepareParams() {
		Bundle bundle = getArguments();
		from = bundle.getString("from");
	}

	@SuppressLint("HandlerLeak")
	private void initHandle() {
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == NearBusService.FAIL) {
					// An empty list switches to the no-data view. A failed load-more also turns
					// off further loading.
					if (arrayList == null || arrayList.size() == 0) {
						finshview();
					}
					if (type == 2) {
						list.setLoadFailed(false);
						list.onLoadMoreComplete();
						list.setCanLoadMore(false);
					} else {
						list.onRefreshComplete();
					}
				}else if (msg.what == NearBusService.INFO) {
					if (type == 1) {
						list.setCanLoadMore(true);
						list.onRefreshComplete();
					} else {
						list.setLoadFailed(false);
						list.onLoadMoreComplete();
					}
					// The new page must be stored before showView, which merges it into arrayList.
					moreList = (List<PoiInfo>) msg.obj;
					ll_nodata.setVisibility(View.GONE);
					list.setVisibility(View.VISIBLE);
					showView();
				}else if (msg.what == NearBusService.KEY_ERROR) {
					// Repeats the same request with the current page and coordinates.
					requestData();
				}else if (msg.what == LocationService.INFO) {
					nearlatlng = location.getLatLng();
					city = location.getCity();
					// strip the trailing "市" from the city name
					int cityEnd = city.indexOf("市");
					// indexOf returns -1 when the character is absent, and the name is then kept.
					// Otherwise the cut is at the first occurrence, so anything after it is
					// dropped as well.
					if (cityEnd >= 0) {
						city = city.substring(0, cityEnd);
					}
					// Cached so that initView can read the coordinates back.
					application.appMap.put("city", city);
					application.appMap.put("latlng", nearlatlng);
					// The adapter is rebuilt so that it uses the new coordinates.
					listsAdapter = new BusNearAdapter(arrayList, getActivity(), nearlatlng);
					list.setAdapter(listsAdapter);
					requestData();
				}
			}
		};
		// Both services post to the Handler created just above, so it must exist first.
		service = new NearBusService(getActivity(), handler);
		location = new LocationService(getActivity(), handler, "bd09ll");
		application = (MyApplication) getActivity().getApplication();
	}	

	private void findViewById() {
		ll_nodata = (LinearLayout) root.findViewById(R.id.ll_nodata2);
		list = (SingleLayoutListView) root.findViewById(R.id.bus_near_list);
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);
		list.setMoveToFirstItemAfterRefresh(false);
		list.setDoRefreshOnUIChanged(false);
	}

	private void initView() {
		listsAdapter = new BusNearAdapter(arrayList, getActivity(),nearlatlng);
		list.setAdapter(listsAdapter);
		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				type = 1;
				nowpage = 0;
				requestLoc();
			}
		});
		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				type = 2;
				// Load-more moves to the next page without a new fix; refresh resets the page to
				// 0.
				nowpage = nowpage + 1;
				
				requestData();
				
			}
		});
		// Station rows open SmartBusStationActivity only when no "from" argument was given.
		if (from == null || from.equals("")) {
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long arg3) {
					Intent intent = new Intent(getActivity(),
							SmartBusStationActivity.class);
					// List positions are offset by one from arrayList indices, so position 1 maps
					// to arrayList.get(0).
					if (arrayList.get(position - 1).type.name().equals(
							"BUS_STATION")) {
						intent.putExtra("message", arrayList.get(position - 1).name + "公交车站");
						intent.putExtra("title", arrayList.get(position - 1).name + "公交车站");
					}else {
						intent.putExtra("message", arrayList.get(position - 1).name + "地铁站");
						intent.putExtra("title", arrayList.get(position - 1).name + "地铁站");
					}
					intent.putExtra("search", arrayList.get(position - 1).address);
					intent.putExtra("searchType", 1);
					intent.putExtra("type", 3);
					startActivity(intent);
				}
			});
		}
		
		// The cached coordinates only reach the adapter the next time initView builds one.
		nearlatlng = (LatLng) application.appMap.get("latlng");

	}
	private void finshview() {
		ll_nodata.setVisibility(View.VISIBLE);
		list.setVisibility(View.GONE);
	}
	private void requestData() {
		if (from != null && !from.equals("")) {
			// The search keyword depends on from: "停车场" when it is set, "公交" otherwise.
			service.requestInfodetail(nowpage, nearlatlng ,"停车场");
		} else {
			service.requestInfodetail(nowpage, nearlatlng,"公交");
		}
		
	}
	public LocationClient mLocationClient;

	private void requestLoc() {
		location.requestInfodetail();
	}
	
	private void showfirstView() {
		type = 1;
		nowpage = 0;
		list.goRefresh();
		// This second initView builds the adapter with the coordinates that the first call read
		// from appMap.
		initView();
		requestData();
	}
	private void showView() {
		// A refresh replaces all rows; load-more appends to them.
		if (type == 1)
			arrayList.clear();
		if (from != null && !from.equals("")) {
			arrayList.addAll(moreList);
		} else {
			// Without "from", only BUS_STATION and SUBWAY_STATION results are kept.
			for (PoiInfo station : moreList) {
				if (station.type.name().equals("BUS_STATION") || station.type.name().equals("SUBWAY_STATION")) {
					arrayList.add(station);
				}
			}
		}
		listsAdapter.notifyChanged(arrayList);
	}

}
