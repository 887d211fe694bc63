package com.eldero.android.platform.widget.photoView.galleryWidget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 图集适配器的基类：一页一个地址，当前页变化时通知OnItemChangeListener
 */
public abstract class BasePagerAdapter extends PagerAdapter {

	public static interface OnItemChangeListener {
		void onItemChange(int currentPosition);
	}

	protected final List<String> resources;
	private int currentPosition = -1;
	private OnItemChangeListener onItemChangeListener;

	public BasePagerAdapter(List<String> resources) {
		this.resources = resources;
	}

	public void setOnItemChangeListener(OnItemChangeListener listener) {
		this.onItemChangeListener = listener;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		if (currentPosition != position) {
			currentPosition = position;
			if (onItemChangeListener != null) {
				onItemChangeListener.onItemChange(position);
			}
		}
	}

	@Override
	public int getCount() {
		return resources.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
