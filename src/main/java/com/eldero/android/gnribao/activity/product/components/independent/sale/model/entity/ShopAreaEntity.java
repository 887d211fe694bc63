/*
 * One region entry pairing its display name with its code, both plain strings with no checks.
 */
package com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity;

/**
 * 收货地址的省、市、区县一项
 */
public class ShopAreaEntity {

	private String area;
	private String areacode;

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAreacode() {
		return areacode;
	}

	public void setAreacode(String areacode) {
		this.areacode = areacode;
	}
}
