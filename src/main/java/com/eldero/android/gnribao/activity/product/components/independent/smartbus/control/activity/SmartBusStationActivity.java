/*
 * Lists the bus or subway lines that pass a station and opens the line query screen for a tapped
 * line. On each resume it reads extras, sets up the list and header, and shows the no-data layout
 * when the network is down. For searchType 0 it creates a Handler and a BusStationService, then
 * searches POIs by keyword and city. The handler takes the first bus or subway station POI and
 * splits its address on semicolons into lines. For searchType 1 the lines come straight from the
 * search extra and are shown without a request.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.MyApplication;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.adapter.BusLinesAdapter;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.blf.BusStationService;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.httpRequest.NetStateUtil;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;

import java.util.ArrayList;

/**
 * 公交站点页面，根据关键词检索poi
 * 检索到地铁或者公交站点的poi数据后，展示经过该站点的公交线路或者地铁线路
 */
public class SmartBusStationActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout back;
	private ImageView content_back, top_setting_btn;
	private RelativeLayout top_btn_rl;
	private Intent intent;
	private Handler handler;
	private BusStationService stationService;
	private BusLinesAdapter adapter;
	private TextView title_name;
	private SingleLayoutListView list;
	private MyApplication application;
	private String[] lines = new String[] {};
	private ArrayList<PoiInfo> arraylist;
	private String city, title;
	private String keyword;
	private LinearLayout ll_nodata;
	private int searchType=0;
	protected boolean isShowTop = true;
	protected boolean isShowMenu = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_listview);
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent lets the next onResume read its title, message and searchType,
		// not those of the first launch.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		// 接收参数
		prepareParam();
		// 初始化控件
		findViewById();		
		if (!NetStateUtil.NetworkIsAvailable(this)) {// 查看网络是否可用
			// No request is made here; the list is hidden and the no-data layout shown.
			finshview();
		}else {
			if(searchType==0){// 需要按关键词检索
				// Only searchType 0 issues a request, so only that path needs the handler and
				// service. Both are created again on every resume.
				initHandle();
			}
			showfirstView();
		}
		super.onResume();
	}

	

	private void showfirstView() {// 先显示刷新状态
		// Puts the list into its refreshing state first. For searchType 0 the asynchronous result
		// ends it in the handler, while searchType 1 ends it at once and shows the lines passed
		// in.
		list.goRefresh();
		if(searchType==0){
			requestData();
		}else{
			list.setCanRefresh(false);
			list.onRefreshComplete();
			initView();
		}
		
	}

	// 根据keyword请求数据
	private void requestData() {
		// The result does not come back here; it arrives later as an INFO or FAIL message in the
		// handler from initHandle.
		stationService.requestInfodetail(0,keyword,city);
	}

	// 数据回调，对Handler进行初始化
	@SuppressLint("HandlerLeak")
	private void initHandle() {
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// Messages whose what matches neither INFO nor FAIL are ignored and leave the list
				// refreshing.
				if (msg.what == stationService.INFO) {
					list.setCanRefresh(false);
					list.onRefreshComplete();
					arraylist = (ArrayList<PoiInfo>) msg.obj;// 拿到poi集合
					getLine();// 处理poi集合，返回经过线路集合
				} else if (msg.what == stationService.FAIL) {// 获取信息失败
					list.setCanRefresh(false);
					list.onRefreshComplete();
					finshview();// 加载失败
				}

			};
		};
		stationService = new BusStationService(this, handler);
	}

	private void finshview() {
		ll_nodata.setVisibility(View.VISIBLE);
		list.setVisibility(View.GONE);
	}

	// 从poi中取得经过线路
	private void getLine() {
		// Only the first bus or subway station POI counts, because of the break. If none matches,
		// lines keeps its earlier value, which on the first search is the empty array.
		for (PoiInfo poi : arraylist) {
			if (poi.type == PoiInfo.POITYPE.BUS_STATION || poi.type == PoiInfo.POITYPE.SUBWAY_STATION) {
				lines = poi.address.split(";");// 经过线路由address参数返回，以;分隔
				break;
			}
		}
		// Rejects an empty array and the single literal string "null". For example, an address of
		// "null" splits to ["null"] and shows no data, while "A;B" gives two rows.
		if (lines != null && lines.length != 0 && !(lines.length==1 && lines[0].equals("null"))) {
			initView();// 对lines进行listview展示
		} else {
			finshview();
		}
	}

	// 展示列表页
	private void initView() {
		adapter = new BusLinesAdapter(this, lines);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				// 跳转到路线查询页
				Intent intent = new Intent(SmartBusStationActivity.this, SmartBusLineActivity.class);
				// Position 0 is treated as a non-data row, so row position n maps to lines[n - 1].
				intent.putExtra("message", lines[position-1]);
				intent.putExtra("title",lines[position-1]);
				// Type 4 is sent on to SmartBusLineActivity, which puts it into BusLineClassify's
				// arguments.
				intent.putExtra("type", 4);
				startActivity(intent);
			}
		});
	}

	// 初始化控件
	private void findViewById() {
		list = (SingleLayoutListView) findViewById(R.id.bus_listview);
		list.setCanLoadMore(false);
		list.setAutoLoadMore(false);
		list.setCanRefresh(true);
		list.setMoveToFirstItemAfterRefresh(false);
		list.setDoRefreshOnUIChanged(false);
		back = (RelativeLayout) findViewById(R.id.top_back_rl);
		content_back = (ImageView) findViewById(R.id.top_arrow_back_img);
		content_back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		title_name = (TextView) findViewById(R.id.top_title_txt);
		top_btn_rl = (RelativeLayout) findViewById(R.id.top_btn_rl);
		top_btn_rl.setVisibility(View.VISIBLE);
		top_setting_btn = (ImageView) findViewById(R.id.top_setting_btn);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		top_setting_btn.setVisibility(View.GONE);
		title_name.setText(title);
	}

	private void prepareParam() {
		application = (MyApplication) getApplication();
		city = (String) application.appMap.get("city");// 城市
		intent = getIntent();
		title = intent.getStringExtra("title");
		keyword = intent.getStringExtra("message");
		searchType = intent.getIntExtra("searchType", 0);
		// For searchType 1 the search extra supplies the lines, and it must be present because
		// split is called on it directly. For example, "A;B;C" gives three rows.
		if(searchType == 1){
			String str = intent.getStringExtra("search");
			lines=str.split(";");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_rl:
			finish();
			break;
		}
	}

}
