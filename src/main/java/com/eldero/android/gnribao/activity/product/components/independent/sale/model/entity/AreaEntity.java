/*
 * A filter choice pairing an area id with the name shown for it, with plain accessors and no
 * checks or parsing.
 */
package com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity;

/**
 * 商品筛选：区域（areaid 为数字串，0 为全城）
 */
public class AreaEntity {

	private String areaid;
	private String areaname;

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}
}
