/*
 * Wraps one area name for a drop-down list; address is null until set.
 */
package com.eldero.android.gnribao.activity.product.application.model.entity;

/**
 * 下拉框的一项：显示的地区名
 */
public class SpinnerEntity {

	private String address;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
