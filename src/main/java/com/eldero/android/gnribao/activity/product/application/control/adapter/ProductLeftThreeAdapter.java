/*
 * Same channel menu rows as ProductLeftTOneAdapter, except that the highlighted row comes from
 * ProductLeftThreeColumn.curPos.
 */
package com.eldero.android.gnribao.activity.product.application.control.adapter;

import android.app.Activity;

import com.eldero.android.gnribao.activity.product.application.control.fragment.ProductLeftThreeColumn;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.model.IndexFrameEntity;

import java.util.ArrayList;

/** 频道菜单（三列）：选中项为 ProductLeftThreeColumn.curPos */
public class ProductLeftThreeAdapter extends ProductLeftTOneAdapter {
	public ProductLeftThreeAdapter(ArrayList<IndexFrameEntity> list, Activity activity) {
		super(list, activity);
	}

	@Override
	protected int selected() {
		return ProductLeftThreeColumn.curPos;
	}
}
