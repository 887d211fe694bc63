/*
 * Builds the grid cells for the city management screen, one square cell per city entity in the
 * list. The cell edge is computed once in the constructor from screen width and density, and
 * getView applies it to every cell. Tapping a cell's delete icon removes that city through
 * WeatherService, then posts message 1 to the supplied handler so its owner can refresh.
 */
package com.eldero.android.gnribao.activity.product.components.servicelife.weather.adapter;

import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.model.WeatherCityChooseEntity;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.model.WeatherService;

import java.util.ArrayList;

/**
 * 添加修改城市的Adapter
 */

public class WeatherCityGridAdapter extends BaseAdapter {

	private ArrayList<WeatherCityChooseEntity> arrayList = new ArrayList<WeatherCityChooseEntity>();
	private Activity activity;
	private Handler handler;
	/**
	 * Edge length in pixels of each square cell, set by computeGridSize before any getView call.
	 */
	private int widht;

	public WeatherCityGridAdapter(Activity activity,
			ArrayList<WeatherCityChooseEntity> arrayList, Handler handler) {
		this.activity = activity;
		this.arrayList = arrayList;
		this.handler = handler;
		// Must run after activity is assigned, since it reads the window metrics, and before
		// getView, which uses widht.
		computeGridSize();
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on each call instead of reusing convertView, so the visibility
		// settings below always start from the layout defaults.
		View view = LayoutInflater.from(activity).inflate(
				R.layout.weather_addcity_item, null);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(widht,
				widht);
		view.setLayoutParams(params);
		TextView city_name = (TextView) view.findViewById(R.id.city_name);
		ImageView delete_img = (ImageView) view
				.findViewById(R.id.city_delete_img);
		ImageView item_img = (ImageView) view.findViewById(R.id.item_img);
		TextView item_nodata = (TextView) view.findViewById(R.id.item_nodata);

		// The first city gets no delete icon, so it cannot be removed from this grid.
		if (position == 0) {
			delete_img.setVisibility(View.GONE);
		} else {
			delete_img.setVisibility(View.VISIBLE);
		}
		String picurl = arrayList.get(position).getPicurl();
		// With a null or empty picture URL, the image is hidden and the no-data text is shown
		// instead.
		if (null != picurl && !"".equals(picurl)) {
			WeatherWhichCityAdapter.setWeatherPic(item_img, picurl);
		} else {
			item_img.setVisibility(View.GONE);
			item_nodata.setVisibility(View.VISIBLE);
		}
		delete_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WeatherService cityService = new WeatherService(activity,
						null);
				cityService.deleteChooseCity(arrayList.get(position)
						.getCityid());
				handler.sendEmptyMessage(1);
			}
		});
		city_name.setText(arrayList.get(position).getCityName());

		return view;
	}

	/**
	 * 动态计算每一个格大小
	 */
	private void computeGridSize() {

		// 获取屏幕分辨率
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int phoneWidth = metrics.widthPixels; // widthPixel为屏幕的宽，以像素为单位
		int densityDpi = metrics.densityDpi;// 屏幕密度dpi（120 / 160 / 240）
		double density = densityDpi / 160d;
		// Splits the width into two columns after reserving 45 dp of spacing. At 1080 px wide and
		// 480 dpi, density is 3.0, so (1080 - 135) / 2 = 472.5, truncated to 472 px.
		widht = (int) ((phoneWidth - 45 * density) / 2);
	}

}
