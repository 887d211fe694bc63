/*
 * Lists the cities the user can add, in the order given by the caller. A city's first letter is
 * shown above it only when it starts a new letter group, so the caller must pass the list already
 * sorted by first letter for the groups to appear once each.
 */
package com.eldero.android.gnribao.activity.product.components.servicelife.weather.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.model.WeatherCityEntity;
import com.eldero.android.platform.utils.ViewHolderUtil;

import java.util.ArrayList;

/**
 * The cities to add, sorted by first letter; the first city of each letter shows the letter
 * above it.
 */
public class WeatherCityListAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<WeatherCityEntity> list;

	public WeatherCityListAdapter(Activity activity, ArrayList<WeatherCityEntity> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their inflated layout; only their visibility and texts are reset
		// below.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.weather_city_list_item, parent, false);
		}
		TextView letter = ViewHolderUtil.get(convertView, R.id.city_letter);
		TextView name = ViewHolderUtil.get(convertView, R.id.city_name);
		String first = list.get(position).getFirstletter();
		// A row heads its group when it is first or its letter differs from the row above; for
		// letters A, A, B the rows at positions 0 and 2 show their letter and position 1 does not.
		boolean head = position == 0 || !first.equals(list.get(position - 1).getFirstletter());
		// The hidden letter row must be GONE, not left visible, because a recycled view may come
		// from a heading row.
		letter.setVisibility(head ? View.VISIBLE : View.GONE);
		letter.setText(first);
		name.setText(list.get(position).getCityName());
		return convertView;
	}
}
