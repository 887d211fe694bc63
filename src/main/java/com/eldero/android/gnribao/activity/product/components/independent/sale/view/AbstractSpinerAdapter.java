/*
 * Backs a drop-down list in which each row is a single text view showing String.valueOf of the
 * item at that position. An item's toString therefore decides the row text, and a null item shows
 * "null". refreshData swaps in a new list and redraws, and the nested listener reports a chosen
 * index, which SpinerPopWindow passes on.
 */
package com.eldero.android.gnribao.activity.product.components.independent.sale.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉列表的适配器：每行显示一项的 toString()。
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	/** 选中第 pos 项 */
	public static interface IOnItemSelectListener {
		void onItemClick(int pos);
	}

	private Context context;
	private List<T> items = new ArrayList<T>();

	public AbstractSpinerAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Stores the caller's list itself, not a copy, then redraws. Later changes to that same list
	 * need another notifyDataSetChanged to appear.
	 */
	public void refreshData(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sale_spinner_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.area)).setText(String.valueOf(items.get(position)));
		return convertView;
	}
}
