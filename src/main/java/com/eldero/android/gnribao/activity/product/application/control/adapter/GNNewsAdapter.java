package com.eldero.android.gnribao.activity.product.application.control.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.eldero.android.gnribao.activity.product.components.FragmentFactory;
import com.eldero.android.gnribao.activity.product.components.base.subscribe.model.SubscribeEntity;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The News tab's pages, one per subscribed column, titled with its name. Columns come and go at
 * run time, so a page is rebuilt when its place shows another column.
 */
public class GNNewsAdapter extends FragmentStatePagerAdapter {
	private FragmentFactory fragmentFactory;
	private ArrayList<SubscribeEntity> list;
	/** Each page and the column it shows, so a list that did not change leaves its pages alone. */
	private final Map<Object, String> columnOf = new WeakHashMap<Object, String>();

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
		columnOf.put(fragment, position + ":" + list.get(position).getResourceId());
		return fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		String was = columnOf.get(object);
		int at = was == null ? -1 : Integer.parseInt(was.substring(0, was.indexOf(':')));
		return at >= 0 && at < list.size() && was.equals(at + ":" + list.get(at).getResourceId())
				? POSITION_UNCHANGED : POSITION_NONE;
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
