/*
 * The list exists from construction, and the getter returns it directly for callers to fill.
 */
package com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity;

import java.util.ArrayList;

/**
 * 商品分类名称列表
 */
public class ShopClassifyEntity {

	private ArrayList<String> classify = new ArrayList<String>();

	public ArrayList<String> getClassify() {
		return classify;
	}
}
