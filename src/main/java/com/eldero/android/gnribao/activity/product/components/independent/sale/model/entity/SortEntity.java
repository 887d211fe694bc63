/*
 * Holds one sort choice for the product filter: its id, kept as a numeric string, and the name
 * shown for it.
 */
package com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity;

/**
 * 商品筛选：排序（sortid 为数字串，0 为默认）
 */
public class SortEntity {

	private String sortid;
	private String sortname;

	public String getSortid() {
		return sortid;
	}

	public void setSortid(String sortid) {
		this.sortid = sortid;
	}

	public String getSortname() {
		return sortname;
	}

	public void setSortname(String sortname) {
		this.sortname = sortname;
	}
}
