/*
 * Shows the bus entry screen: it stores itself in the shared BaseActivity.context, inflates
 * bus_main and puts one BusFragment into main_fram.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.fragment.BusFragment;
import com.eldero.android.platform.BaseActivity;

/**
 * 
 * 公交入口页面，页面布局中仅加载一个BusFragment
 * 
 */
public class SmartBusActivity extends FragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.context = this;
		setContentView(R.layout.bus_main);
		Fragment target = new BusFragment();		
		// The fragment is added only on a fresh start, because after recreation the fragment
		// manager restores the existing BusFragment and adding again would stack a second copy.
		if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.main_fram, target).commit();;
	}
}
