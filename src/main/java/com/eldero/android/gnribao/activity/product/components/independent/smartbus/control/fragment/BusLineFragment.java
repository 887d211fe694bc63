/*
 * Provides the line-search screen: a typed line name is recorded in a history table through
 * DBManager and SmartBusLineActivity is started with it. Earlier searches are loaded from that
 * table into a HistoryAdapter list, where tapping one copies its name into the input field. The
 * DBManager is opened in initView and closed in onDestroy, and every query, update and delete goes
 * through that one instance.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.fragment;

import android.content.Intent;
import android.os.Bundle;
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

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.activity.SmartBusLineActivity;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.adapter.HistoryAdapter;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.dao.DBManager;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.entity.History;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * 线路搜索
 * 
 */

public class BusLineFragment extends Fragment implements View.OnClickListener {
	private ImageView tv_station_line;
	private EditText et_hint;
	private Button btn_station_search;
	private ListView lv_history;
	private TextView tv_clear_history;
	private TimeConvertUtil time;
	private ArrayList<History> linehistorys;
	private HistoryAdapter adapter;
	private View root;
	private DBManager db;
	private MyToast toast;
	private View view_line2;
	private TextView tv_tuijian;
	private View line1;

	/**
	 * Hides the hint while the field has focus: the hint is parked in the view's tag on focus and
	 * restored from the tag on blur, so it relies on a focus gain coming before the loss.
	 */
	private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText temp = (EditText) v;
			if (hasFocus) {
				// 获得焦点
				String text = temp.getHint().toString();
				temp.setTag(text);// 存一下
				temp.setHint("");
			} else {
				// 失去焦点
				String text = temp.getTag().toString();
				temp.setHint(text);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.bus_station_fragment, container,
				false);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViewById();
		initView();
	}

	private void findViewById() {
		tv_station_line = (ImageView) root.findViewById(R.id.tv_station_line);
		et_hint = (EditText) root.findViewById(R.id.et_hint);
		et_hint.setOnFocusChangeListener(mOnFocusChangeListener);
		et_hint.setSelection(0);
		btn_station_search = (Button) root.findViewById(R.id.btn_station_search);
		lv_history = (ListView) root.findViewById(R.id.lv_history01);
		tv_clear_history = (TextView) root.findViewById(R.id.tv_clear_history);
		line1 = root.findViewById(R.id.vi1);
		view_line2 = root.findViewById(R.id.view_line05);
		tv_tuijian = (TextView) root.findViewById(R.id.tv_tuijian);
	}

	private void initView() {
		toast = new MyToast();
		// If initView runs again on the same instance, the previous DBManager is closed before a
		// new one replaces it.
		if (db != null) {
			db.closeDB();
		}
		db = new DBManager(getActivity());
		btn_station_search.setOnClickListener(this);
		tv_clear_history.setOnClickListener(this);
		tv_station_line.setImageResource(R.drawable.line_search);
		et_hint.setHint("输入线路名");
		// 线路
		adapter = new HistoryAdapter(getdata(), getActivity());
		lv_history.setAdapter(adapter);
		lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// 隐藏输入法
				new OtherUtil().closeSoftInput(getActivity());
				// linehistorys is the list getdata gave the adapter, so position indexes it
				// directly; the tap only fills the field and starts no search.
				et_hint.setText(linehistorys.get(position).getName());
			}
		});
	}

	private ArrayList<History> getdata() {
		linehistorys = new ArrayList<History>();
		// The new empty list is replaced by the query result; an empty history hides the header,
		// clear button and divider lines.
		linehistorys = db.query(3);
		// 没有任何线路历史
		if (linehistorys.size() == 0) {

			view_line2.setVisibility(View.GONE);
			tv_tuijian.setVisibility(View.GONE);
			tv_clear_history.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
		}
		return linehistorys;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_station_search:
			// 关掉键盘
			new OtherUtil().closeSoftInput(getActivity());

			// 不能搜索输入为空的值
			String message = et_hint.getText().toString();
			if (message == null || message.equals("")) {
				toast.showToast("请输入公交线路名！", getActivity());
			} else {
				// sf stays true unless an entry with exactly the same name exists, in which case
				// the entry with the current date goes to updateLine instead of addline, so no
				// duplicate row is added.
				boolean sf = true;
				History history = new History();
				history.setName(message);
				history.setDate(TimeConvertUtil.formatDate4(new Date().getTime()));

				ArrayList<History> lines = db.query(3);
				for (History his : lines) {
					if (his.getName().equals(message)) {
						db.updateLine(history);
						sf = false;
						break;
					}
				}
				// 若数据库中没线路
				if (sf) {
					db.addline(history);
				}
				// 跳到详细界面
				Intent intent = new Intent(getActivity(),
						SmartBusLineActivity.class);
				// The suffix is added after saving, so history keeps the typed name; "15" is sent
				// as "15路", while a name already containing 路 is sent unchanged.
				if (message.lastIndexOf("路") == -1) {
					message += "路";
				}

				intent.putExtra("message", message);
				intent.putExtra("title", message);
				intent.putExtra("type", 4);
				startActivity(intent);
			}
			break;
		case R.id.tv_clear_history:
			// 清空历史
			db.deleteline(null);
			adapter = new HistoryAdapter(getdata(), getActivity());
			// 删除以后数据可以刷新
			lv_history.setAdapter(adapter);
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the DBManager created in initView.
		db.closeDB();
	}
}
