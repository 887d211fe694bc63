/*
 * Hosts the sale item list. It sets the shared BaseActivity.context and inflates sale_main. It
 * adds a ShopList fragment to main_fram only on first creation, because on recreation the fragment
 * manager restores the existing fragment, and adding another would stack a duplicate.
 */
package com.eldero.android.gnribao.activity.product.components.independent.sale.control.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.sale.control.fragment.ShopList;
import com.eldero.android.platform.BaseActivity;

public class ShopListActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.context = this;
		setContentView(R.layout.sale_main);
		//显示商品列表
		if (savedInstanceState == null) {
			Fragment fralistfragment = new ShopList();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_fram, fralistfragment).commit();
		}
	}
}
