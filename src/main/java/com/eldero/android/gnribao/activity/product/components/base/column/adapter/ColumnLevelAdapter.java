/*
 * Binds a list of columns to cells that show each column's name and picture, falling back to a
 * default drawable when the column has no picture URL. The row layout is chosen by the
 * constructor, so subclasses can reuse the binding with another layout.
 */
package com.eldero.android.gnribao.activity.product.components.base.column.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.column.model.ColumnEntity;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;

import java.util.ArrayList;

/**
 * Columns of a level as cells: the column's picture and name. The caller keeps the list and
 * handles the clicks.
 */
public class ColumnLevelAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ColumnEntity> list;
	/**
	 * Must contain views tv_name and img_icon, since getView looks both up on every bind.
	 */
	private int layout;

	public ColumnLevelAdapter(Context context, ArrayList<ColumnEntity> list) {
		this(context, list, R.layout.reading_grid_item);
	}

	/**
	 * For subclasses that need another layout with the same two view ids.
	 */
	protected ColumnLevelAdapter(Context context, ArrayList<ColumnEntity> list, int layout) {
		this.context = context;
		this.list = list;
		this.layout = layout;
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
		// The position serves as id, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a null convertView is inflated; otherwise the recycled view is rebound.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		ColumnEntity entity = list.get(position);
		TextView name = ViewHolderUtil.get(convertView, R.id.tv_name);
		ImageView icon = ViewHolderUtil.get(convertView, R.id.img_icon);
		name.setText(entity.getResourceName());
		// A null or empty URL takes the else branch; resetting the drawable there keeps a recycled
		// cell from showing the previous column's picture.
		if (!TextUtils.isEmpty(entity.getCateimgUrl())) {
			ImageLoadUtil.loadNetImage(entity.getCateimgUrl(), icon, null);
		} else {
			icon.setImageResource(R.drawable.gn_default1);
		}
		return convertView;
	}
}
