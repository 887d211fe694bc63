/*
 * Backs a spinner-style list of SpinnerEntity addresses, inflating a fresh row on every call. When
 * built with isupdatefirst true, the first row drawn shows the address at index i, whatever its
 * position, and every later row shows its own address. For example, with i = 2, the first getView
 * call shows address 2. With isupdatefirst false, every row shows its own address.
 */
package com.eldero.android.gnribao.activity.product.application.control.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.model.entity.SpinnerEntity;

import java.util.ArrayList;

public class GNSocialAdapter extends BaseAdapter{
	private ArrayList<SpinnerEntity> address = new ArrayList<SpinnerEntity>();
	private Activity activity;
	/**
	 * Set after the first substituted row is drawn and never reset, so the substitution happens
	 * once per adapter.
	 */
	private boolean isupdatetrue = false;
	private boolean isupdatefirst;
	private int i;
	public GNSocialAdapter(Activity activity, ArrayList<SpinnerEntity> address,
						   boolean isupdatefirst, int i) {
		this.activity = activity;
		this.address = address;
		this.i = i;
		this.isupdatefirst = isupdatefirst;
	}
	@Override
	public int getCount() {
		return address.size();
	}

	@Override
	public Object getItem(int position) {
		return address.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is always replaced, so rows are never recycled.
		convertView = LayoutInflater.from(activity).inflate(R.layout.sale_spinner_item, null);
		TextView area = (TextView) convertView.findViewById(R.id.area);
		if(isupdatetrue){
			area.setText(address.get(position).getAddress());
		} else {
			if(isupdatefirst) {
				// i must be a valid index into address, or get throws.
				area.setText(address.get(i).getAddress());
				isupdatetrue = true;
			} else {
				area.setText(address.get(position).getAddress());
			}
		}
		return convertView;
	}

}
