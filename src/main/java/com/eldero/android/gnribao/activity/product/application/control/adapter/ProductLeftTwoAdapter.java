/*
 * Same channel menu rows as ProductLeftTOneAdapter, except that the highlighted row comes from
 * ProductLeftTwoColumn.curPos.
 */
package com.eldero.android.gnribao.activity.product.application.control.adapter;

import android.app.Activity;

import com.eldero.android.gnribao.activity.product.application.control.fragment.ProductLeftTwoColumn;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.model.IndexFrameEntity;

import java.util.ArrayList;

/** 频道菜单（两列）：选中项为 ProductLeftTwoColumn.curPos */
public class ProductLeftTwoAdapter extends ProductLeftTOneAdapter {
	public ProductLeftTwoAdapter(ArrayList<IndexFrameEntity> list, Activity activity) {
		super(list, activity);
	}

	@Override
	protected int selected() {
		return ProductLeftTwoColumn.curPos;
	}
}
