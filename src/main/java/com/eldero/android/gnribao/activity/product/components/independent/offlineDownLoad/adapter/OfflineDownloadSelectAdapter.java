/*
 * Shows a list of offline-download categories, each row with its name and an on/off icon. The
 * caller's list is stored as given and read on each count, item and row request. getView inflates
 * a fresh offline_list_item row for each call and picks the icon from the entity's isSubed flag.
 */
package com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.entity.OfflineSelectEntity;

import java.util.ArrayList;

public class OfflineDownloadSelectAdapter extends BaseAdapter {

	/**
	 * The caller's list is kept by reference, so rows reflect whatever that list holds when the
	 * list view next asks.
	 */
	private ArrayList<OfflineSelectEntity> selectlist;

	/**
	 * Set by getView to the entity of the row being built and read only within that same call.
	 */
	private OfflineSelectEntity offlineSelectEntity;

	private Activity activity;

	public OfflineDownloadSelectAdapter(ArrayList<OfflineSelectEntity> selectlist, Activity activity) {
		this.activity = activity;
		this.selectlist = selectlist;
	}

	@Override
	public int getCount() {
		return selectlist.size();
	}

	@Override
	public Object getItem(int position) {
		return selectlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		offlineSelectEntity = selectlist.get(position);

		ViewHolder viewHolder = new ViewHolder();
		// The passed convertView is not reused; each call inflates a new row, so recycled rows
		// never carry old state.
		convertView = LayoutInflater.from(activity).inflate(R.layout.offline_list_item, null);
		viewHolder.offline_item_bg = (RelativeLayout) convertView.findViewById(R.id.offline_item_bg);
		viewHolder.offline_item_resname = (TextView) convertView.findViewById(R.id.offline_item_resname);
		viewHolder.offline_item_choice = (ImageView) convertView.findViewById(R.id.offline_item_choice);

		viewHolder.offline_item_resname.setText(offlineSelectEntity.getCateName());
		
		// Only the exact string "1" selects the on icon; null, "0" or anything else gives the off
		// icon.
		if ("1".equals(offlineSelectEntity.getIsSubed())) {
			viewHolder.offline_item_choice.setBackgroundResource(R.drawable.offline_on);
		} else {
			viewHolder.offline_item_choice.setBackgroundResource(R.drawable.offline_off);
		}

		return convertView;
	}

	private class ViewHolder {
		private RelativeLayout offline_item_bg;
		private TextView offline_item_resname;
		private ImageView offline_item_choice;
	}

}
