package com.eldero.android.gnribao.activity.product.application.control.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.eldero.android.gnribao.activity.product.components.FragmentFactory;
import com.eldero.android.gnribao.activity.product.components.base.subscribe.model.SubscribeEntity;

import java.util.ArrayList;

/**
 * The News tab's pages, one per subscribed column, titled with its name. Columns come and go at
 * run time, so every page is rebuilt when the list changes.
 */
public class GNNewsAdapter extends FragmentStatePagerAdapter {
	private FragmentFactory fragmentFactory;
	private ArrayList<SubscribeEntity> list;

	public GNNewsAdapter(FragmentManager fm, ArrayList<SubscribeEntity> list, Activity activity) {
		super(fm);
		this.list = list;
		fragmentFactory = new FragmentFactory(activity, null);
	}

	public void change(ArrayList<SubscribeEntity> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = fragmentFactory.getfromClassify1(list.get(position));
		return fragment == null ? new Fragment() : fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return list.get(position).getResourceName();
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
