/*
 * Shows a string array as a wrap-content list inside a focusable popup. setSpinnerAdatper loads
 * the texts in array order and setItemListener registers the callback. A tap dismisses the popup
 * and reports only the tapped index, which the caller maps back to its own array.
 */
package com.eldero.android.gnribao.activity.product.components.independent.sale.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框: a list of texts dropped down under a field; a tap closes it and reports the index.
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;
	private CustemSpinerAdapter mAdapter;
	private ListView mListView;

	public SpinerPopWindow(Context context) {
		super(context);
		mListView = new ListView(context);
		mListView.setOnItemClickListener(this);
		mAdapter = new CustemSpinerAdapter(context);
		mListView.setAdapter(mAdapter);
		setContentView(mListView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Being focusable and outside-touchable, with a background drawable set, lets a touch
		// outside the list close the popup. Older platform versions ignore outside touches when no
		// background is set.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	public void setSpinnerAdatper(String[] items) {
		List<CustemObject> objects = new ArrayList<CustemObject>();
		for (String item : items) {
			CustemObject object = new CustemObject();
			object.data = item;
			objects.add(object);
		}
		mAdapter.refreshData(objects);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The popup closes on every tap, even when no listener has been set.
		dismiss();
		if (mItemSelectListener != null) {
			mItemSelectListener.onItemClick(pos);
		}
	}
}
