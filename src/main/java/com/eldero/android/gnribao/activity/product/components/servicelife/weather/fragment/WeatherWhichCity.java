/*
 * Shows one city's weather in a pull-to-refresh list. onCreateView reads the city from the
 * "cityInfo" argument, wires the views, then asks WeatherService for data, with a progress dialog
 * showing until the reply arrives on this fragment's handler. A WEATHERINFO reply builds the list
 * adapter, stores the current condition text in a static field and picks a background drawable
 * from its prefix. Scrolling the list fades WeatherHome's static background and recolors its top
 * bar, so these pages rely on WeatherHome having set those fields first.
 */
package com.eldero.android.gnribao.activity.product.components.servicelife.weather.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.adapter.WeatherWhichCityAdapter;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.model.WeatherCityChooseEntity;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.model.WeatherEntity;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.model.WeatherService;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.model.WeatherSkEntity;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;
import com.eldero.android.platform.widget.pullToRefresh.PushRefreshListView;

/**
 * 获取集成的天气数据
 */
@SuppressLint("HandlerLeak")
public class WeatherWhichCity extends Fragment implements PushRefreshListView.OnRefreshListener {

	private String citycode = "";
	private String cityname = "";
	private View root;
	private Context mContext;
	private PushRefreshListView pulllistview;
	private WeatherService weatherService;
	private WeatherWhichCityAdapter classifyListsAdapter;
	private Handler handler;
	private MaterialDialog md;
	private WeatherCityChooseEntity cityInfo;
	private WeatherEntity weatherInfo;
	private WeatherSkEntity weatherSkEntity;
	/**
	 * Condition text from the most recent WEATHERINFO reply received by any instance, since the
	 * field is static.
	 */
	public static String weather;
	private ImageSwitcher splashback;

	/**
	 * 生成fragment 把城市数据对象封装在Bundle中
	 */
	public static WeatherWhichCity getWhichFragment(
			WeatherCityChooseEntity cityInfo) {
		// Builds the same argument bundle, under the same key, as WeatherHome's pager adapter.
		WeatherWhichCity weatherWhichCity = new WeatherWhichCity();
		Bundle bundle = new Bundle();
		bundle.putSerializable("cityInfo", cityInfo);
		weatherWhichCity.setArguments(bundle);
		return weatherWhichCity;
	}

	public static String getmyweather() {
		return weather;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.weather_classify_fragment_item,
				container, false);
		cityInfo = (WeatherCityChooseEntity) getArguments().getSerializable(
				"cityInfo");
		// The city id and name read here are what requestData sends.
		citycode = cityInfo.getCityid();
		cityname = cityInfo.getCityName();
		findViewById();
		// initView must run before requestData because it creates weatherService.
		initView();
		requestData();
		return root;
	}

	private void findViewById() {
		splashback = (ImageSwitcher) root.findViewById(R.id.weather_bg);
		pulllistview = (PushRefreshListView) root.findViewById(R.id.pulllist);
		pulllistview.setonRefreshListener(this);
		pulllistview.lastUpdatedTextView.setTextColor(Color.WHITE); //设置下拉刷新文字的颜色
		PushRefreshListView.TouchListener touchListener = new PushRefreshListView.TouchListener() { //listview滑动监听
			@Override
			public void onScrollChanged(int h, int scrolly, int one) {
				// Acts only when the flag argument is 1 and the height is non-zero; the height
				// check also prevents a division by zero.
				if (one == 1) {
					if (h != 0) {
						// Alpha grows with the scroll fraction: scrolling 390 of 780 gives 0.5, so
						// the alpha is 50.
						float scan = (float) scrolly / h;
						if (WeatherHome.background != null) {
							WeatherHome.background.getBackground().setAlpha(
									(int) (100 * scan));
						}
						// From 780 px on, the top bar takes the content color with alpha 100;
						// below that it reverts to transparent with alpha 50.
						if (scrolly >= 780) {
							WeatherHome.weathertop
									.setBackgroundColor(getResources().getColor(
											R.color.shop_content_text_color));
							WeatherHome.weathertop.getBackground().setAlpha(
									100);
						} else {
							WeatherHome.weathertop
									.setBackgroundColor(getResources().getColor(
											R.color.transparent));
							WeatherHome.weathertop.getBackground().setAlpha(50);
						}
					}
				}

			}
		};
		pulllistview.setTouchListener(touchListener);
		// Shown immediately, and dismissed by the handler on the first reply of any kind.
		md = new MaterialDialog.Builder(getActivity()).theme(Theme.LIGHT)
				.content(R.string.please_wait_weather)
				.progress(true, 0)
				.progressIndeterminateStyle(false).show();
	}

	public void initView() {
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				// Every message ends the dialog and the refresh indicator, including a message
				// that triggers a new request.
				md.dismiss();
				pulllistview.onRefreshComplete();
				if (msg.what == WeatherService.WEATHERINFO) {
					weatherInfo = (WeatherEntity) msg.obj;
					// A new adapter is created for each reply and given this handler so it can
					// post messages back here.
					classifyListsAdapter = new WeatherWhichCityAdapter(
							getActivity(), weatherInfo, handler);
					pulllistview.setAdapter(classifyListsAdapter);
					// Resets WeatherHome's background fade to transparent for the new content.
					WeatherHome.background.getBackground().setAlpha(0);
					weatherSkEntity = weatherInfo.getSkEntity();
					weather = weatherSkEntity.getWeather();
					Log.i("fpp123", "123"+weather);
					dochangeimage();
				} else if (msg.what == 0) {
					// Message 0 starts a fresh request.
					requestData();
				}
			};
		};
		weatherService = new WeatherService(getActivity(), handler);
	}

	public void dochangeimage() {
		// No prefix here is a prefix of another, so the order of tests does not change the result.
		// For example, "小雨转中雨" starts with 小雨 and picks xiaoyu, and any text that matches none of
		// them gets the default drawable.
		if (weather.startsWith("多云")) {
			splashback.setBackgroundResource(R.drawable.duoyun);
		} else if (weather.startsWith("晴")) {
			splashback.setBackgroundResource(R.drawable.qing);
		} else if (weather.startsWith("阴")) {
			splashback.setBackgroundResource(R.drawable.yin);
		} else if (weather.startsWith("大雨")) {
			splashback.setBackgroundResource(R.drawable.dayu);
		} else if (weather.startsWith("雷阵雨")) {
			splashback.setBackgroundResource(R.drawable.leizhenyu);
		} else if (weather.startsWith("沙尘暴")) {
			splashback.setBackgroundResource(R.drawable.shachenbao);
		} else if (weather.startsWith("雾")) {
			splashback.setBackgroundResource(R.drawable.wu);
		} else if (weather.startsWith("小雨")) {
			splashback.setBackgroundResource(R.drawable.xiaoyu);
		} else if (weather.startsWith("雪")) {
			splashback.setBackgroundResource(R.drawable.xue);
		} else if (weather.startsWith("中雨")) {
			splashback.setBackgroundResource(R.drawable.zhongyu);
		} else if (weather.startsWith("阵雨")) {
			splashback.setBackgroundResource(R.drawable.zhenyu);
		} else if (weather.startsWith("霾")) {
			splashback.setBackgroundResource(R.drawable.wumai);
		}else{
			splashback.setBackgroundResource(R.drawable.weaher_default);
		}
	}

	private void requestData() {
		// The resource id comes from WeatherHome's static field, and the reply arrives on the
		// handler created in initView.
		weatherService.requestWeatherInfo(citycode, cityname,WeatherHome.resourceid);
	}

	@Override
	public void onRefresh() {
		requestData();
	}

}
