package com.eldero.android.gnribao.activity.product.application.control.adapter;

import android.content.Context;

import com.eldero.android.gnribao.activity.product.components.base.column.adapter.ColumnLevelAdapter;
import com.eldero.android.gnribao.activity.product.components.base.column.model.ColumnEntity;

import java.util.ArrayList;

/**
 * The service cells of one block of the Life page (AddView handles their clicks).
 */
public class GNGridAdapter extends ColumnLevelAdapter {

	public GNGridAdapter(Context context, ArrayList<ColumnEntity> list) {
		super(context, list);
	}
}
