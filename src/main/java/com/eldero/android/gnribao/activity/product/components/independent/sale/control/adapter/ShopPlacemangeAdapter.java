/*
 * Lists shipping addresses from ShopPlaceEntity values, showing name, phone and place, with a
 * marker on the default entry. Rendering a row whose defaults flag is "1" also copies that address
 * into the private "sale" SharedPreferences, so the stored default is refreshed as a side effect
 * of drawing the list.
 */
package com.eldero.android.gnribao.activity.product.components.independent.sale.control.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity.ShopPlaceEntity;

import java.util.ArrayList;

public class ShopPlacemangeAdapter extends BaseAdapter {
	private Activity activity;
	private SharedPreferences sharedPreferences;
	private ArrayList<ShopPlaceEntity> shopplacelist;
	public ShopPlacemangeAdapter(ArrayList<ShopPlaceEntity> shopplacelist,Activity activity) {
		this.activity=activity;
		this.shopplacelist=shopplacelist;
		// The preferences handle is opened once here and reused by every getView call.
		sharedPreferences=activity.getSharedPreferences("sale", Activity.MODE_PRIVATE);
	}
	@Override
	public int getCount() {
		return shopplacelist.size();
	}
	@Override
	public Object getItem(int position) {
		return shopplacelist.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=LayoutInflater.from(activity).inflate(R.layout.sale_placemanage_item, null);
		ViewHolder viewHolder=new ViewHolder();
		viewHolder.isdefault=(TextView) view.findViewById(R.id.isdefault);
		viewHolder.name=(TextView) view.findViewById(R.id.name);
		viewHolder.phones=(TextView) view.findViewById(R.id.phones);
		viewHolder.place=(TextView) view.findViewById(R.id.place);
		// The four keys are written only when the default row is actually rendered, each with its
		// own synchronous commit. If several rows carry "1", the one rendered last wins, and rows
		// never scrolled into view write nothing.
		if ("1".equals(shopplacelist.get(position).getDefaults())) {
			viewHolder.isdefault.setVisibility(View.VISIBLE);
			sharedPreferences.edit().putString("defaultname", shopplacelist.get(position).getName()).commit();
			sharedPreferences.edit().putString("defaultphones", shopplacelist.get(position).getPhone()).commit();
			sharedPreferences.edit().putString("defaultplace", shopplacelist.get(position).getPlace()).commit();
			sharedPreferences.edit().putString("defaultpostcode", shopplacelist.get(position).getPostcode()).commit();
		}else {
			viewHolder.isdefault.setVisibility(View.GONE);
		}
		// Each label is a fixed Chinese prefix followed by the raw entity value; postcode is
		// stored in the preferences but not displayed.
		viewHolder.name.setText("姓  名: "+shopplacelist.get(position).getName());
		viewHolder.phones.setText("电  话: "+shopplacelist.get(position).getPhone());
		viewHolder.place.setText("地  址: "+shopplacelist.get(position).getPlace());
		return view;
	}
	 private class ViewHolder{
		 private TextView name,phones,place,isdefault;
	 }
}
