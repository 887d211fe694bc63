/*
 * Supplies the pages of a view pager from a list of column entities: the page count and each tab
 * title come from that list, and each page's fragment is built on demand by a FragmentFactory from
 * the entity at the same position.
 */
package com.eldero.android.gnribao.activity.product.components.base.column.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.eldero.android.gnribao.activity.product.components.FragmentFactory;
import com.eldero.android.gnribao.activity.product.components.base.column.model.ColumnEntity;

import java.util.ArrayList;

public class ColumnScrollAdapter extends FragmentPagerAdapter {

	private Fragment fragment = new Fragment();
	private FragmentFactory fragmentFactory;
	private ArrayList<ColumnEntity> classifyList = new ArrayList<>();

	@SuppressLint("HandlerLeak")
	public ColumnScrollAdapter(FragmentManager fm, ArrayList<ColumnEntity> list, Activity activity) {
		super(fm);
		// The caller's list is kept by reference, so the positions passed to getItem and
		// getPageTitle index that same list.
		this.classifyList = list;
		fragmentFactory = new FragmentFactory(activity, null);
	}

	@Override
	public Fragment getItem(int position) {
		ColumnEntity entity = classifyList.get(position);
		fragment = fragmentFactory.getfromClassify(entity);
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return classifyList.get(position).getResourceName();
	}

	@Override
	public int getCount() {
		return classifyList.size();
	}

}
