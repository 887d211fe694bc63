/*
 * Station search tab: the user types a station name and is sent to a results list, or taps a past
 * search to open that station directly. Search history comes from a DBManager that is reopened on
 * every resume and closed in onDestroy. The list, its adapter and the header views are rebuilt
 * from db.query(2) whenever the history may have changed. findViewById binds views once in
 * onActivityCreated, and initView wires listeners and loads history in onResume, after the views
 * exist.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.activity.SmartBusStationActivity;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.activity.SmartBusStationListActivity;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.adapter.HistoryAdapter;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.dao.DBManager;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.blf.BusStationService;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.entity.History;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功 能：公交 站点搜索
 */
public class BusStationFragment extends Fragment implements View.OnClickListener {
	private EditText et_hint;
	private	Handler handler;
	private	BusStationService service;
	private	Button btn_station_search;
	private	ListView lv_history;
	/**
	 * Rows currently shown in the history list; item clicks index into this list, so it must be
	 * the same list that was given to the adapter.
	 */
	private	ArrayList<History> stationhistorys;
	/**
	 * Replaced on every onResume; the old instance is closed first.
	 */
	private	DBManager db;
	private	TimeConvertUtil time;
	private HistoryAdapter adapter;
	private String city;
	private	ImageView tv_station_line;
	private	View line1;
	private	TextView tv_clear_history;
	private	TextView tv_tuijian;
	private	MyToast toast;
	private	View view_line02;
	private View root;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root  = inflater.inflate(R.layout.bus_station_fragment, container, false);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViewById();
	}

	@Override
	public void onResume() {
		super.onResume();
		// initView runs on every resume, so the history list is read again after returning from a
		// search, and a new DBManager replaces the previous one, which is closed.
		initView();
	}
	private	List<PoiInfo> moreList = new ArrayList<>();
	/**
	 * Views are looked up once here; initView, which runs later on each resume, relies on them.
	 */
	private	void findViewById(){
		tv_station_line = (ImageView)root.findViewById(R.id.tv_station_line);
		et_hint = (EditText)root.findViewById(R.id.et_hint);
		et_hint.setOnFocusChangeListener(mOnFocusChangeListener);
		btn_station_search = (Button)root.findViewById(R.id.btn_station_search);
		lv_history = (ListView)root.findViewById(R.id.lv_history01);
		tv_clear_history = (TextView) root.findViewById(R.id.tv_clear_history);
		line1 = root.findViewById(R.id.vi1);
		tv_tuijian = (TextView) root.findViewById(R.id.tv_tuijian);
		view_line02 = root.findViewById(R.id.view_line05);
	}
	/**
	 * 初始化控件
	 */
	private	void initView() {
		// A new toast helper and new listeners are set on each resume; setting the listeners again
		// replaces the earlier ones.
		toast = new MyToast();
		if (db != null) {
			db.closeDB();
		}
		db = new DBManager(getActivity());
		btn_station_search.setOnClickListener(this);
		tv_clear_history.setOnClickListener(this);
		tv_station_line.setImageResource(R.drawable.station_search);
		et_hint.setHint("输入站点名");
		adapter = new HistoryAdapter(getdata(), getActivity());
		lv_history.setAdapter(adapter);
		lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				new OtherUtil().closeSoftInput(getActivity());
				// The tapped entry is passed to db.updateStation before leaving, then the station
				// page opens with the name as both search text and title, with the same extras the
				// search button uses.
				db.updateStation(stationhistorys.get(arg2));
				Intent intent = new Intent(getActivity(), SmartBusStationActivity.class);
					intent.putExtra("message", stationhistorys.get(arg2).getName());
					intent.putExtra("title", stationhistorys.get(arg2).getName());
					intent.putExtra("searchType", 0);
					intent.putExtra("type", 3);
					startActivity(intent);
			}
		});
	}

	/**
	 * 从数据库读取站点搜索历史
	 */
	private	ArrayList<History> getdata() {
		stationhistorys = new ArrayList<History>();
		// An empty history hides the recommendation header, the divider lines and the clear
		// button; any history shows them again.
		stationhistorys = db.query(2);
		if (stationhistorys.size() == 0) {
			view_line02.setVisibility(View.GONE);
			tv_tuijian.setVisibility(View.GONE);
			tv_clear_history.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
		} else {
			view_line02.setVisibility(View.VISIBLE);
			tv_tuijian.setVisibility(View.VISIBLE);
			tv_clear_history.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
		}
		return stationhistorys;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_station_search:
			new OtherUtil().closeSoftInput(getActivity());
			 // toString never returns null here, so the check comes down to the empty string; text
			 // made only of spaces still counts as input.
			 String message = et_hint.getText().toString();
			 if (null != message && !message.equals("")) {
					// Typed text goes to the results list activity, while a history tap skips the
					// list and opens the station page.
					Intent intent = new Intent(getActivity(), SmartBusStationListActivity.class);
					intent.putExtra("message", message);
					intent.putExtra("title", message);
					intent.putExtra("searchType", 0);
					intent.putExtra("type", 3);
					startActivity(intent);
			 } else {
				  toast.showToast("请输入站点名！", getActivity());
			 }
			break;
		case R.id.tv_clear_history:
			// deletestation is given null, then getdata rereads the history, which also hides the
			// header views when it is now empty.
			db.deletestation(null);
			adapter = new HistoryAdapter(getdata(), getActivity());
			lv_history.setAdapter(adapter);
			break;
		default:
			break;
		}
	}
	/**
	 * 获得焦点时隐藏提示文字，失去焦点时恢复
	 */
	private	View.OnFocusChangeListener mOnFocusChangeListener=new View.OnFocusChangeListener() {  
        
        @Override  
        public void onFocusChange(View v, boolean hasFocus) {  
            EditText textView=(EditText) v;  
            // The hint is kept in the view's tag while focused and put back from the tag when
            // focus leaves, so the tag must have been set by an earlier focus gain.
            if(hasFocus){  
                String hint=textView.getHint().toString();  
                textView.setTag(hint);  
                textView.setHint("");  
            }else{  
                String hint=textView.getTag().toString();  
                textView.setHint(hint);  
            }  
        }  
    };

	/**
	 * 销毁时关闭数据库
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the connection opened by the most recent onResume.
		db.closeDB();
	}
}
