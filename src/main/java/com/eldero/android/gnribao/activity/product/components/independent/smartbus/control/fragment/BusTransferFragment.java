/*
 * Lets the user pick a start and an end place and launch a bus, driving or walking route search.
 * Typing in either field sends the text to BusStationService. The place suggestions come back
 * through the handler and replace the contents of the one list view, which otherwise shows stored
 * transfer history from DBManager. Both parts share the historys list and the addwhere flag:
 * addwhere decides which field a tapped row fills. The route buttons check both fields, save the
 * destination to history, and start SmartBusMainActivity with a bundle that describes the search.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.activity.SmartBusMainActivity;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.adapter.HistoryAdapter;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.dao.DBManager;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.blf.BusStationService;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.entity.History;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BusTransferFragment extends Fragment implements
        View.OnClickListener {

    private View root;
    private EditText et_hint01, et_hint02;
    private TextView ibtn_exchange, ibtn_walk, ibtn_bus, ibtn_car,
            tv_tuijian1, tv_clear_history;
    private View view_line01;
    private ListView lv_history;
    private HistoryAdapter adapter;
    private DBManager db;
    /**
     * start and end hold the field texts read when a button is pressed; saveData reads end, so it
     * must be assigned before saveData is called.
     */
    private String start, end, city;
    private BusStationService service;
    private Handler handler;
    // true when the suggestions belong to the start field, false for the end field
    private boolean addwhere = false;
    /**
     * Backing list for lv_history, holding either stored history rows or suggestion names; getdata
     * replaces the reference, while getHint and the focus listeners clear it in place.
     */
    private ArrayList<History> historys = new ArrayList<History>();
    private List<PoiInfo> moreList = new ArrayList<PoiInfo>();
    /**
     * These flags record which field last gained focus, so moving focus to the other field can
     * clear the list of the first field's results.
     */
    private boolean focus_edit1 = false;
    private boolean focus_edit2 = false;
    private TimeConvertUtil time;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        root = inflater.inflate(R.layout.bus_transfer_fragment, container,
                false);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound first, because initHandle sets the adapter on lv_history; the text
        // watchers added there call service, which initHandle assigns right afterwards.
        findViewById();
        initHandle();
    }

    @SuppressLint("HandlerLeak")
    private void initHandle() {
        // The fragment must be created with an arguments bundle; if getArguments() returns null
        // this line throws.
        city = getArguments().getString("city");
        // The no-argument Handler binds to the current thread's looper, the main thread here, so
        // handleMessage can touch views directly.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case BusStationService.INFO:
                        // Unchecked cast: INFO messages are expected to carry a List of PoiInfo as
                        // their obj.
                        moreList = (List<PoiInfo>) msg.obj;

                        getHint();
                        break;

                    default:
                        break;

                }
            }

        };
        service = new BusStationService(getActivity(), handler);

        adapter = new HistoryAdapter(historys, getActivity());
        lv_history.setAdapter(adapter);
        lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                OtherUtil otherUtil = new OtherUtil();
                otherUtil.closeSoftInput(getActivity());
                // addwhere was set by whichever field's watcher fired last, so the tapped name
                // goes into that field; setting the text fires the watcher again and starts a
                // fresh suggestion request.
                if (addwhere) {
                    et_hint01.setText(historys.get(arg2).getName());
                } else {
                    et_hint02.setText(historys.get(arg2).getName());
                }
            }
        });
        // getdata replaces both the list and the adapter created just above with freshly loaded
        // history.
        getdata();
    }

    private void getdata() {
        // Each reload opens a new DBManager, so the previous one is closed first to avoid leaving
        // it open.
        if (db != null) {
            db.closeDB();
        }
        db = new DBManager(getActivity());
        historys = new ArrayList<History>();
        // The list built on the line above is discarded; the query result becomes the backing
        // list.
        historys = db.query(4);
        // With no stored history, the clear button, divider and header are hidden; nothing makes
        // them visible again except getHint, which shows only the header.
        if (historys.size() == 0) {
            tv_clear_history.setVisibility(View.GONE);
            view_line01.setVisibility(View.GONE);
            tv_tuijian1.setVisibility(View.GONE);
        }
        adapter = new HistoryAdapter(historys, getActivity());
        lv_history.setAdapter(adapter);
    }

    private void getHint() {

        // Clearing in place keeps the click listener consistent, since it reads the historys field
        // at click time.
        historys.clear();
        // The set merges duplicate labels: two bus-station POIs with the same name both become
        // name plus the bus-station suffix and produce one row; a HashSet does not keep the search
        // order.
        Set<String> setStr = new HashSet<String>();
        for (PoiInfo poi : moreList) {
            if (poi.type.equals(PoiInfo.POITYPE.BUS_STATION)) {
                setStr.add(poi.name + "公交车站");
            } else {
                if (poi.type.equals(PoiInfo.POITYPE.SUBWAY_STATION)) {
                    setStr.add(poi.name + "地铁站");
                } else {
                    setStr.add(poi.name);
                }
            }
        }
        for (String str : setStr) {
            History his = new History();
            his.setName(str);
            historys.add(his);
        }

        // In suggestion mode only the header stays visible, switched to the suggestion background.
        tv_clear_history.setVisibility(View.GONE);
        view_line01.setVisibility(View.GONE);
        tv_tuijian1.setVisibility(View.VISIBLE);
        tv_tuijian1.setBackgroundResource(R.drawable.bus_tuijianxinxi);
        adapter = new HistoryAdapter(historys, getActivity());
        lv_history.setAdapter(adapter);
    }

    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText textView = (EditText) v;
            if (hasFocus) {
                String hint = textView.getText().toString();
                // The placeholder text is removed on focus so the user can type at once; this
                // setText also fires the watcher with an empty query.
                if ("我的位置".equals(hint)) {
                    textView.setText("");
                }
                focus_edit1 = true;
                // Focus moved here from the second field, so the list still shows results for the
                // other field and is emptied.
                if (focus_edit2) {
                    historys.clear();
                    adapter.notifyDataSetChanged();
                    focus_edit2 = false;

                }
            }
        }
    };
    private View.OnFocusChangeListener mOnFocusChangeListener2 = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText textView = (EditText) v;
            if (hasFocus) {
                focus_edit2 = true;
                if (focus_edit1) {
                    historys.clear();
                    adapter.notifyDataSetChanged();
                    focus_edit1 = false;

                }
            }
        }
    };

    private void findViewById() {
        et_hint01 = (EditText) root.findViewById(R.id.et_hint01);
        et_hint01.setOnFocusChangeListener(mOnFocusChangeListener);
        et_hint02 = (EditText) root.findViewById(R.id.et_hint02);
        et_hint02.setOnFocusChangeListener(mOnFocusChangeListener2);
        ibtn_exchange = (TextView) root.findViewById(R.id.ibtn_exchange);
        ibtn_bus = (TextView) root.findViewById(R.id.ibtn_bus);
        ibtn_car = (TextView) root.findViewById(R.id.ibtn_car);
        ibtn_walk = (TextView) root.findViewById(R.id.ibtn_walk);
        lv_history = (ListView) root.findViewById(R.id.lv_history02);
        view_line01 = root.findViewById(R.id.view_line07);
        tv_tuijian1 = (TextView) root.findViewById(R.id.tv_tuijian1);
        tv_clear_history = (TextView) root.findViewById(R.id.tv_clear_history);

        et_hint01.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // A request is issued on every change, including changes made by setText from a
                // list tap or the swap button.
                service.requestInfodetail(0,
                        et_hint01.getText().toString(), city);
                // Set after the request is sent; the reply arrives later through the handler, so
                // the flag is already correct when the user taps a suggestion.
                addwhere = true;


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_hint02.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                service.requestInfodetail(0,
                        et_hint02.getText().toString(), city);


                addwhere = false;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ibtn_exchange.setOnClickListener(this);
        ibtn_bus.setOnClickListener(this);
        ibtn_car.setOnClickListener(this);
        ibtn_walk.setOnClickListener(this);
        tv_clear_history.setOnClickListener(this);
    }

    // Stores the destination in the transfer history, updating an existing entry with the same name
    private void saveData() {
        // sf stays true only if no existing row has the same name; the placeholder check runs only
        // while the loop meets non-matching rows.
        boolean sf = true;
        History history = new History();
        history.setName(end);
        // The timestamp is taken at save time, so updating an existing row refreshes its date.
        history.setDate(TimeConvertUtil.formatDate4(new Date().getTime()));
        ArrayList<History> said = db.query(4);
        // The first row whose name matches end is updated instead of adding a duplicate, and the
        // loop stops there.
        for (History his : said) {
            if (his.getName().equals(end)) {
                db.updateTransfer(history);
                sf = false;
                break;
            } else {
                if (end.equals("我的位置")) {
                    sf = false;
                }

            }
        }

        if (sf) {
            db.addtransferhistory(history);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
            case R.id.tv_clear_history:
                // A null argument to deletetransfer is used here to clear the transfer history.
                db.deletetransfer(null);
                historys.clear();
                // Reloading after the delete finds no rows, so getdata hides the history header
                // views.
                getdata();
                break;
            case R.id.ibtn_exchange:
                start = et_hint01.getText().toString();
                end = et_hint02.getText().toString();
                // Only empty strings are rejected; getText().toString() does not return null, so
                // the null checks do not change the result.
                if (!start.equals("") && start != null && !end.equals("") && end != null) {
                    // Each setText fires that field's watcher, so two suggestion requests go out
                    // and addwhere ends false, pointing at the end field.
                    et_hint01.setText(end);
                    et_hint02.setText(start);
                } else {
                    new MyToast().showToast("起点和终点都不能为空", getActivity());
                }
                break;
            case R.id.ibtn_bus:
                start = et_hint01.getText().toString();
                end = et_hint02.getText().toString();
                if (!start.equals("") && start != null && !end.equals("") && end != null) {
                    saveData();
                    // Bus search: type 5, maptype 3 and index -1 are read by SmartBusMainActivity,
                    // and the title and both place names travel in the nested bundle.
                    intent = new Intent(getActivity(), SmartBusMainActivity.class);
                    intent.putExtra("type", 5);
                    bundle = new Bundle();
                    bundle.putString("title", "公交方案");
                    bundle.putInt("maptype", 3);
                    bundle.putString("startword", start);
                    bundle.putString("endword", end);
                    bundle.putInt("index", -1);
                    intent.putExtra("bundle", bundle);
                    getActivity().startActivity(intent);
                } else {
                    new MyToast().showToast("起点和终点都不能为空", getActivity());
                }
                break;
            case R.id.ibtn_car:
                start = et_hint01.getText().toString();
                end = et_hint02.getText().toString();
                if (!start.equals("") && start != null && !end.equals("") && end != null) {
                    saveData();
                    intent = new Intent(getActivity(), SmartBusMainActivity.class);
                    // Driving search uses type 2 with maptype 2 and, unlike the bus case, sends no
                    // index.
                    intent.putExtra("type", 2);
                    bundle = new Bundle();
                    bundle.putString("title", "驾车线路");
                    bundle.putInt("maptype", 2);
                    bundle.putString("startword", start);
                    bundle.putString("endword", end);
                    intent.putExtra("bundle", bundle);
                    getActivity().startActivity(intent);
                } else {
                    new MyToast().showToast("起点和终点都不能为空", getActivity());
                }
                break;
            case R.id.ibtn_walk:
                start = et_hint01.getText().toString();
                end = et_hint02.getText().toString();
                if (!start.equals("") && start != null && !end.equals("") && end != null) {
                    saveData();
                    intent = new Intent(getActivity(), SmartBusMainActivity.class);
                    // Walking shares type 2 with driving and differs only in maptype 4 and its
                    // title.
                    intent.putExtra("type", 2);
                    bundle = new Bundle();
                    bundle.putString("title", "步行线路");
                    bundle.putInt("maptype", 4);
                    bundle.putString("startword", start);
                    bundle.putString("endword", end);
                    intent.putExtra("bundle", bundle);
                    getActivity().startActivity(intent);
                } else {
                    new MyToast().showToast("起点和终点都不能为空", getActivity());
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the DBManager opened by the most recent getdata call.
        db.closeDB();
    }
}
