/*
 * Same channel rows as ProductLeftTOneAdapter, except that the highlighted row comes from
 * ProductTabLeftFragment.curPos.
 */
package com.eldero.android.gnribao.activity.product.application.control.adapter;

import android.app.Activity;

import com.eldero.android.gnribao.activity.product.application.control.fragment.ProductTabLeftFragment;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.model.IndexFrameEntity;

import java.util.ArrayList;

/** 标签首页的频道格：选中项为 ProductTabLeftFragment.curPos */
public class ProductTabLeftAdapter extends ProductLeftTOneAdapter {
	public ProductTabLeftAdapter(ArrayList<IndexFrameEntity> list, Activity activity) {
		super(list, activity);
	}

	@Override
	protected int selected() {
		return ProductTabLeftFragment.curPos;
	}
}
