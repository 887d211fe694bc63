package com.eldero.android.gnribao.activity.product.components.base.column.adapter;

import android.app.Activity;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.column.model.ColumnEntity;

import java.util.ArrayList;

/**
 * One level of a column tree as list rows; the fragment makes a new one per level.
 */
public class ColumnMultiAdapter extends ColumnLevelAdapter {

	public ColumnMultiAdapter(Activity activity, ArrayList<ColumnEntity> list) {
		super(activity, list, R.layout.reading_list_item);
	}
}
