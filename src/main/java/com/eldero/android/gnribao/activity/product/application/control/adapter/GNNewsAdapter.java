package com.eldero.android.gnribao.activity.product.application.control.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.eldero.android.gnribao.activity.product.components.FragmentFactory;
import com.eldero.android.gnribao.activity.product.components.base.subscribe.model.SubscribeEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The News tab's pages, one per subscribed column, titled with its name. Columns come and go at
 * run time: a page stays while its column keeps its place, the others are rebuilt.
 */
public class GNNewsAdapter extends FragmentStatePagerAdapter {
	private FragmentFactory fragmentFactory;
	private ArrayList<SubscribeEntity> list;
	private final Map<Object, String> columnAt = new HashMap<Object, String>();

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
		fragment = fragment == null ? new Fragment() : fragment;
		columnAt.put(fragment, position + ":" + list.get(position).getResourceId());
		return fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		String was = columnAt.get(object);
		for (int i = 0; i < list.size(); i++) {
			if ((i + ":" + list.get(i).getResourceId()).equals(was)) {
				return POSITION_UNCHANGED;
			}
		}
		columnAt.remove(object);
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
