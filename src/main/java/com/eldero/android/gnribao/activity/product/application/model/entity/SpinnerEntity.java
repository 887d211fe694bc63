package com.eldero.android.gnribao.activity.product.application.model.entity;

/**
 * 下拉列表的一项：显示的地区文字
 */
public class SpinnerEntity {

	private String address;

	public String getAddress() {
		return address;
	}
}
