package com.eldero.android.gnribao.activity.product.components.independent.sale.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选条件的下拉弹窗：一列文字，点选一行即关闭并回调其位置。
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
	private ListView mListView;
	private CustemSpinerAdapter mAdapter;
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

	public SpinerPopWindow(Context context) {
		super(context);
		mListView = new ListView(context);
		mListView.setBackgroundColor(0xFFFFFFFF);
		mListView.setOnItemClickListener(this);
		mAdapter = new CustemSpinerAdapter(context);
		mListView.setAdapter(mAdapter);
		setContentView(mListView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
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
		mAdapter.refreshData(objects, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		dismiss();
		if (mItemSelectListener != null) {
			mItemSelectListener.onItemClick(pos);
		}
	}
}
