/*
 * Shows the title of each section of a special topic as a text-only grid cell. It reuses the
 * column grid cell layout and hides its picture.
 */
package com.eldero.android.gnribao.activity.product.components.base.infoList.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.SpecialClassifyEntity;

import java.util.ArrayList;

/**
 * The section titles of a special topic, shown as a grid in its header.
 */
public class SpecialGridViewAdapter extends BaseAdapter {
	/**
	 * Used only to get the inflater for new cells.
	 */
	private Activity activity;
	private ArrayList<SpecialClassifyEntity> list;

	public SpecialGridViewAdapter(Activity activity, ArrayList<SpecialClassifyEntity> list) {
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
		// The position serves as id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Same cell layout as ColumnLevelAdapter, so it carries an img_icon that this grid
			// never fills.
			convertView = LayoutInflater.from(activity).inflate(R.layout.reading_grid_item, parent, false);
		}
		// Hidden on every bind, so recycled cells stay text-only too.
		convertView.findViewById(R.id.img_icon).setVisibility(View.GONE);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).getTitle());
		return convertView;
	}
}
