/*
 * Binds the user's subscribed columns to rows that show each column's name and picture. The list
 * can be swapped through notifyChanged. The row layout's add button and progress bar are hidden on
 * every bind.
 */
package com.eldero.android.gnribao.activity.product.components.base.subscribe.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.subscribe.model.SubscribeEntity;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;

import java.util.ArrayList;

/**
 * My subscribed columns with their pictures; the activity handles taps and long presses.
 */
public class SubscribeMyListAdapter extends BaseAdapter {
	/**
	 * Used only to get the inflater for new rows.
	 */
	private Activity activity;
	private ArrayList<SubscribeEntity> list;

	public SubscribeMyListAdapter(Activity activity, ArrayList<SubscribeEntity> list) {
		this.activity = activity;
		this.list = list;
	}

	/**
	 * Replaces the list reference and redraws; the list passed in is kept, not copied.
	 */
	public void notifyChanged(ArrayList<SubscribeEntity> changelist) {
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
			// Only a null convertView is inflated; recycled rows are rebound below.
			convertView = LayoutInflater.from(activity).inflate(R.layout.subscribe_infolist_item, parent, false);
		}
		SubscribeEntity entity = list.get(position);
		((TextView) ViewHolderUtil.get(convertView, R.id.subscribe_title)).setText(entity.getResourceName());
		// Rows in this list only show title and picture, so the add button is hidden on every
		// bind, including recycled rows.
		ViewHolderUtil.get(convertView, R.id.subscribe_add).setVisibility(View.GONE);
		// The progress bar is hidden for the same reason.
		ViewHolderUtil.get(convertView, R.id.subscribe_progressbar).setVisibility(View.GONE);
		// The picture URL is passed as stored, with no empty check and no default drawable here.
		ImageLoadUtil.loadNetImage(entity.getCateimgUrl(), (ImageView) ViewHolderUtil.get(convertView, R.id.subscribe_icon), null);
		return convertView;
	}
}
