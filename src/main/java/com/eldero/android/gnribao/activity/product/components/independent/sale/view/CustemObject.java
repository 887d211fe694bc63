/*
 * Wraps one public string, empty by default, which toString returns unchanged.
 */
package com.eldero.android.gnribao.activity.product.components.independent.sale.view;

public class CustemObject {
	public String data = "";

	@Override
	public String toString() {
		return data;
	}
}
