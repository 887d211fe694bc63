/*
 * Lists subscription categories as text cells and highlights the one whose position equals
 * SubscribeListActivity.selectitem_position. The list can be swapped through notifyChanged.
 */
package com.eldero.android.gnribao.activity.product.components.base.subscribe.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.subscribe.activity.SubscribeListActivity;
import com.eldero.android.gnribao.activity.product.components.base.subscribe.model.SubscribeClassifyEntity;

import java.util.ArrayList;

/**
 * The subscription categories down the left side; the selected one
 * (SubscribeListActivity.selectitem_position) is highlighted.
 */
public class SubscribeClassifyAdapter extends BaseAdapter {
	/**
	 * Used only to get the inflater for new cells.
	 */
	private Activity activity;
	private ArrayList<SubscribeClassifyEntity> list;

	public SubscribeClassifyAdapter(Activity activity, ArrayList<SubscribeClassifyEntity> list) {
		this.activity = activity;
		this.list = list;
	}

	/**
	 * Replaces the list reference rather than copying it, so later changes to changelist show on
	 * the next redraw.
	 */
	public void notifyChanged(ArrayList<SubscribeClassifyEntity> changelist) {
		list = changelist;
		notifyDataSetChanged();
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
			// The shared grid cell layout; its picture view is not used here.
			convertView = LayoutInflater.from(activity).inflate(R.layout.reading_grid_item, parent, false);
		}
		// Hidden on every bind, so recycled cells also stay text-only.
		convertView.findViewById(R.id.img_icon).setVisibility(View.GONE);
		TextView name = (TextView) convertView.findViewById(R.id.tv_name);
		name.setText(list.get(position).getClassname());
		// The static selection is read at bind time, so after changing it the caller must redraw
		// the list for the highlight to move. Setting false on the other rows clears a highlight
		// left on a recycled cell.
		name.setSelected(position == SubscribeListActivity.selectitem_position);
		return convertView;
	}
}
