/*
 * Supplies spinner rows that each show one ShopAreaEntity's area text, inflating a fresh
 * sale_spinner_item view on every call. When built with isupdatefirst true, the first row it
 * renders shows the entry at index i instead of its own position. After that, every row shows its
 * own position.
 */
package com.eldero.android.gnribao.activity.product.components.independent.sale.control.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity.ShopAreaEntity;

import java.util.ArrayList;

public class MySpinnerAdapter extends BaseAdapter {
	private Activity activity;
	private int i;
	/**
	 * isupdatetrue starts false and is set once by getView after the index-i row is drawn; it is
	 * never cleared, so the override applies to a single getView call per adapter.
	 */
	private boolean isupdatefirst,isupdatetrue=false;
	private ArrayList<ShopAreaEntity> arealist;
	public MySpinnerAdapter(ArrayList<ShopAreaEntity> arealist,int i,Activity activity,boolean isupdatefirst) {
		this.activity=activity;
		this.arealist=arealist;
		this.i=i;
		this.isupdatefirst=isupdatefirst;
	}
	@Override
	public int getCount() {
		return arealist.size();
	}
	@Override
	public Object getItem(int position) {
		return arealist.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=LayoutInflater.from(activity).inflate(R.layout.sale_spinner_item, null);
		ViewHolder viewHolder=new ViewHolder();
		viewHolder.area=(TextView) view.findViewById(R.id.area);
		if (isupdatetrue) {
			viewHolder.area.setText(arealist.get(position).getArea());
			Log.i("fpp123", "===isupdatetrue==="+arealist.get(position).getArea());
		}else {
			// Example: with i=2 and isupdatefirst true, the first call, say for position 0, shows
			// arealist.get(2); i must be a valid index or get throws IndexOutOfBoundsException.
			if (isupdatefirst) {
				viewHolder.area.setText(arealist.get(i).getArea());
				Log.i("fpp123", "===isupdatefirst==="+arealist.get(i).getArea());
				isupdatetrue=true;
			}else {
				viewHolder.area.setText(arealist.get(position).getArea());
				Log.i("fpp123", "===isupdatetrue==false="+arealist.get(position).getArea());
			}
		}
		view.setTag(viewHolder);
		return view;
	}
	private class ViewHolder{
		private TextView area;
	}
}
