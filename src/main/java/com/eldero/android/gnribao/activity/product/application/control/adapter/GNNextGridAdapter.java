/*
 * Backs a grid with a list of SubscribeEntity items, showing each one's resource name in a
 * title-only cell. The adapter keeps the caller's list itself, not a copy, so changes to that list
 * show after notifyDataSetChanged.
 */
package com.eldero.android.gnribao.activity.product.application.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.subscribe.model.SubscribeEntity;
import com.eldero.android.platform.utils.ViewHolderUtil;

import java.util.List;

/**
 * The columns not yet on the News tab, by name; a tap (handled by GNMenuSubFragment) adds one.
 */
public class GNNextGridAdapter extends BaseAdapter {
	private Context context;
	private List<SubscribeEntity> list;

	public GNNextGridAdapter(Context context, List<SubscribeEntity> list) {
		this.context = context;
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
		// The position doubles as the id, so ids shift when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A cell is inflated only when no reusable one is passed in; ViewHolderUtil.get then finds
		// its child views on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sd_moreservice_grid_onlytitle_item, parent, false);
		}
		// The cell layout has a delete icon; it is hidden on every bind so that no cell here ever
		// shows it.
		ViewHolderUtil.get(convertView, R.id.img_delete).setVisibility(View.GONE);
		((TextView) ViewHolderUtil.get(convertView, R.id.tv_name)).setText(list.get(position).getResourceName());
		return convertView;
	}
}
