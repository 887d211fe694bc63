/*
 * Searches POIs using the screen title as keyword and lists the distinct bus and subway stations
 * found. onCreate reads the title and city, sets up the list, header and DBManager, then creates
 * the Handler and BusStationService and starts the request. An INFO reply is turned into History
 * rows by getHint; any other reply shows the no-data layout. Tapping a row saves the station name
 * to the history database and opens SmartBusStationActivity to search that station's lines.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.activity;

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
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.adapter.BusStationAdapter;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.dao.DBManager;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.blf.BusStationService;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.entity.History;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 
 * 公交站点列表页面，根据关键字检索poi
 * 只展示属于公交站点或者地铁站点的poi
 */
public class SmartBusStationListActivity extends BaseActivity
		implements
			View.OnClickListener {

	private RelativeLayout back;
	private ImageView content_back, top_setting_btn;
	private RelativeLayout top_btn_rl;
	private Intent intent;
	private Handler handler;
	private BusStationService service;
	private BusStationAdapter adapter;
	private TextView title_name;
	private SingleLayoutListView list;
	private MyApplication application;
	private String city, title;
	private DBManager db;
	private LinearLayout ll_nodata;
	private TimeConvertUtil time;
	private ArrayList<History> stationhistorys = new ArrayList<History>(); // 历史记录对象
	private List<PoiInfo> moreList = new ArrayList<PoiInfo>();// poi对象集合

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_listview);
		prepareParam();
		findViewById();
		// Must follow prepareParam and findViewById: the request uses title and city, and the
		// handler touches list and ll_nodata.
		initHandle();// 对handler进行初始化并发起检索，结果回调到handler
	}

	// 初始化参数
	private void prepareParam() {
		application = (MyApplication) getApplication();
		city = (String) application.appMap.get("city");// 城市
		intent = getIntent();
		title = intent.getStringExtra("title");// 得到标题
	}

	// 初始化控件
	private void findViewById() {
		db = new DBManager(this);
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

	// handler初始化，并按标题发起检索
	private void initHandle() {
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// Any other what value, including a failure, hides the list and shows the no-data
				// layout.
				if (msg.what == service.INFO) {
					moreList = (List<PoiInfo>) msg.obj; // 进一步处理
					getHint();
				} else {
					list.setVisibility(View.GONE);
					ll_nodata.setVisibility(View.VISIBLE);
				}
			};
		};
		service = new BusStationService(this, handler);
		// The title extra doubles as the search keyword, searched within the city from appMap.
		service.requestInfodetail(0,title,city);
	}

	/**
	 * 取得提示词列表，将PoiInfo转化为History
	 */
	private void getHint() {
		// The set removes duplicates. For example, two BUS_STATION POIs named X and one
		// SUBWAY_STATION named X give just two rows, the bus stop and the subway station. Rows
		// follow the set's iteration order, not the POI order.
		Set<String> setStr = new HashSet<String>();
		for (PoiInfo poi : moreList) {
			// POIs of any other type are skipped, so a result with no stations leads to the
			// no-data layout below.
			if (poi.type.equals(PoiInfo.POITYPE.BUS_STATION)) {// 如果提示词中还有公交站点
				setStr.add(poi.name + "公交车站");
				continue;
			} else if (poi.type.equals(PoiInfo.POITYPE.SUBWAY_STATION)) {// 如果提示词中还有地铁站点
				setStr.add(poi.name + "地铁站");
			}
		}
		for (String str : setStr) {
			History his = new History();
			his.setName(str);
			stationhistorys.add(his);
		}
		if (stationhistorys.size() == 0) {
			list.setVisibility(View.GONE);
			ll_nodata.setVisibility(View.VISIBLE);
		} else {
			initView();
		}
	}

	/**
	 * 展示poi的list
	 */
	private void initView() {
		adapter = new BusStationAdapter(this, stationhistorys);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				// sf stays true unless a stored history record already has this station name.
				boolean sf = true;
				History history = new History();
				history.setName(stationhistorys.get(position - 1).getName());
				Date date = new Date();// 处理日期
				history.setDate(time.formatDate4(date.getTime()));
				// On a name match the existing record is updated with the new date instead of
				// being added again, so this path stores each station name once.
				ArrayList<History> histories = db.query(2);
				for (History his : histories) {// 遍历所有，之前有没有记录，有的话仅仅更新
					if (his.getName().equals(stationhistorys.get(position - 1).getName())) {// 如果之前有关键词搜索过
						db.updateStation(history);
						sf = false;// 改状态，防止重复添加
						break;
					}
				}
				if (sf) {
					db.addstation(history);// 不重复添加
				}
				// 跳转到站点线路页
				Intent intent = new Intent(SmartBusStationListActivity.this, SmartBusStationActivity.class);
				// Position 0 is treated as a non-data row, so row position n reads
				// stationhistorys[n - 1]. searchType 0 makes the next screen search by this name
				// as keyword.
				intent.putExtra("message", stationhistorys.get(position - 1).getName());// 站点名称
				intent.putExtra("title", stationhistorys.get(position - 1).getName());
				intent.putExtra("searchType", 0);
				intent.putExtra("type", 3);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_back_rl :
				finish();
				break;
		}
	}

}
