/*
 * Lets the user search the full city list and add a city to their chosen cities, or pick an
 * already chosen city and leave. A Handler built in initView drives updates: WeatherService.CITY
 * calls getCityList, 111 replaces cityList with the list in msg.obj, and 1 rebuilds the
 * chosen-city grid and forwards message 1 to the static WeatherHome.handler. Typing in the search
 * box runs filterData and swaps the grid for the result list. Tapping a result saves the city
 * through WeatherService unless isExit finds it, then sends message 1. Tapping a grid cell sends
 * message 0 with the cell position to WeatherHome.handler and closes the screen.
 */
package com.eldero.android.gnribao.activity.product.components.servicelife.weather.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.adapter.WeatherCityGridAdapter;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.adapter.WeatherCityListAdapter;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.fragment.WeatherHome;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.model.WeatherCityChooseEntity;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.model.WeatherCityEntity;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.model.WeatherService;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.OtherUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 类描述：添加天气城市
 */
public class WeatherAddCity extends BaseActivity {
    private ImageView close_city;//关闭搜索
    private Button addcity_close;//关闭button
    private EditText search_et;  //搜索框
    private ListView cityListView;
    private GridView cityGridView;

    /**
     * Built during onCreate, so it runs on the main thread; it must exist before weatherService,
     * which is given it.
     */
    private Handler handler;
    private WeatherService weatherService;
    /**
     * Chosen cities behind the grid, replaced by a fresh list from getMyCitys on each initAddCity
     * call.
     */
    private ArrayList<WeatherCityChooseEntity> addCityList =new ArrayList<WeatherCityChooseEntity>();
    private WeatherCityGridAdapter addCityAdapter;
    /**
     * Full list searched by filterData. It stays empty until message 111 delivers a list, and
     * filterData does nothing while it is empty or null.
     */
    private ArrayList<WeatherCityEntity> cityList =new ArrayList<WeatherCityEntity>();/**获取的市列表数据*/

    /**
     * One instance reused by every filter run, cleared and refilled in place; the list click
     * handler indexes it by position, which matches the adapter built on this same instance.
     */
    private ArrayList<WeatherCityEntity> filterDateList = new ArrayList<WeatherCityEntity>();
    private WeatherCityListAdapter cityListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_addcity);
        // Views must be looked up before initView, whose listeners and initAddCity use them.
        findViewById();
        initView();
    }

    /**初始化控件
     */
    private void findViewById() {
        close_city = (ImageView) findViewById(R.id.close_city);
        addcity_close = (Button) findViewById(R.id.addcity_close);
        search_et = (EditText)  findViewById(R.id.search_et);
        cityListView = (ListView) findViewById(R.id.city_list);
        cityGridView = (GridView) findViewById(R.id.city_grid);
        cityGridView.setSelector(new ColorDrawable(0));//设置Gridview的选中项为透明
    }

    /**
     * 初始化控件
     * */
    @SuppressLint("HandlerLeak")
    private void initView() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == WeatherService.CITY) {//所有市信息
                    weatherService.getCityList();
                } else if (msg.what == 111) {
                    // Unchecked cast, so the sender of message 111 must put an ArrayList of
                    // WeatherCityEntity in obj.
                    cityList = (ArrayList<WeatherCityEntity>) msg.obj;
                } else if (msg.what == 1) {
                    // The grid is rebuilt from getMyCitys and shown again in place of the result
                    // list.
                    initAddCity();
                    cityListView.setVisibility(View.GONE);
                    cityGridView.setVisibility(View.VISIBLE);
                    WeatherHome.handler.sendEmptyMessage(1);
                }
            }
        };
        // Must follow the handler's creation because the service receives it; getCity and
        // initAddCity below both use the service.
        weatherService = new WeatherService(this, handler);
        getCity();//获取市数据
        initAddCity();//初始化已选择城市
        addcity_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new OtherUtil().closeSoftInput(WeatherAddCity.this);//关闭键盘
                finish();
            }
        });
        close_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only swaps visibility: the search text and last results stay, and the next
                // keystroke refilters.
                cityListView.setVisibility(View.GONE);
                cityGridView.setVisibility(View.VISIBLE);
            }
        });
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs on every change, including clearing the box, which lists all cities. If
                // cityList is still empty, filterData returns early, and the old results are shown
                // anyway.
                filterData(s.toString());
                cityListView.setVisibility(View.VISIBLE);
                cityGridView.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_et.getWindowToken(), 0);
                String cityid = filterDateList.get(position).getCityid();
                WeatherCityChooseEntity cityEntity = new WeatherCityChooseEntity();
                cityEntity.setCityid(cityid);
                cityEntity.setCityName(filterDateList.get(position).getCityName());
                // A new choice starts with empty temperatures and picture URL.
                cityEntity.setMaxtemp("");
                cityEntity.setMintemp("");
                cityEntity.setPicurl("");
                // A city id that is already saved is not saved again; a toast says so instead.
                if (!weatherService.isExit(cityid)) {
                    weatherService.saveChooseCity(cityEntity);
                } else {
                    MyToast.getInstance().showToast("此城市已添加过", WeatherAddCity.this);
                }
                // Sent in both branches, so the grid is rebuilt and WeatherHome.handler notified
                // even when nothing new was saved.
                handler.sendEmptyMessage(1);
            }
        });

        cityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Message 0 with arg1 holding the tapped position; it goes to the static
                // WeatherHome.handler, which must already exist.
                Message msg = new Message();
                msg.what = 0;
                msg.arg1 = arg2;
                WeatherHome.handler.sendMessage(msg);
                finish();
            }
        });
    }

    /**
     * 获取市数据
     */
    private void getCity() {
        // getCityList is called before requestCity, and the handler's CITY branch calls
        // getCityList again when that message arrives.
        weatherService.getCityList();
        weatherService.requestCity();
    }

    /**
     * 初始化已选择城市列表
     */
    private void initAddCity() {
        addCityList = weatherService.getMyCitys();
        // A new adapter is built on each call rather than refreshing the old one, and it is handed
        // this activity's handler.
        addCityAdapter = new WeatherCityGridAdapter(WeatherAddCity.this,
                addCityList, handler);
        cityGridView.setAdapter(addCityAdapter);
    }

    private void filterData(String filterStr) {
        // With no cities, filterDateList and the adapter are left exactly as they were.
        if (cityList == null || cityList.size() <= 0) {
            return;
        }
        filterDateList.clear();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList.addAll(cityList);
        } else {
            for (WeatherCityEntity entity : cityList) {
                String name = entity.getCityName();
                // A city matches when its acronym equals the text, its name contains it, or its
                // spelled name starts with it, all case-sensitive. For acronym "ab" and spelled
                // name "abcd", the text "ab" matches by acronym, "a" only by prefix, and "bc" by
                // neither.
                if (entity.getAcronym().equals(filterStr.toString())
                        || name.indexOf(filterStr.toString()) != -1
                        || entity.getSpellName().startsWith(filterStr.toString())) {
                    filterDateList.add(entity);
                }
            }
        }
        // Collections.sort is stable, so cities with the same first letter keep their cityList
        // order.
        Collections.sort(filterDateList, new PinyinComparator());
        cityListAdapter = new WeatherCityListAdapter(this, filterDateList);
        cityListView.setAdapter(cityListAdapter);
    }


    /**
     * Orders only by the first-letter string using String.compareTo, which compares UTF-16 code
     * units, so uppercase letters sort before lowercase.
     */
    class PinyinComparator implements Comparator<WeatherCityEntity> {
        @Override
        public int compare(WeatherCityEntity o1, WeatherCityEntity o2) {
            return o1.getFirstletter().compareTo(o2.getFirstletter());
        }
    }
}
