package com.eldero.android.gnribao.activity.product.components.base.infoList.adapter;

import android.app.Activity;
import android.view.View;

import com.eldero.android.gnribao.activity.product.components.base.cardInfoList.adapter.CardViewPagerAdapter;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;

import java.util.ArrayList;

/**
 * The banner pictures of a list, in a loop: with more than one banner the pager has many pages
 * (callers start at size * 500) and page p shows banner p % size; a tap opens the banner's item.
 */
public class InfolistBannerAdapter extends CardViewPagerAdapter {
	private ArrayList<InfoListEntity> list;

	public InfolistBannerAdapter(Activity activity, ArrayList<InfoListEntity> list) {
		super(activity, list);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size() > 1 ? list.size() * 1000 : list.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		return super.instantiateItem(container, position % list.size());
	}
}
