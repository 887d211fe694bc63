package com.eldero.android.gnribao.activity.product.components.independent.sale.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.eldero.android.gnribao.activity.R;

import java.util.Arrays;

/**
 * 下拉选择弹窗：列出文字，点选一项后关闭并回调其位置。
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	private AbstractSpinerAdapter<String> adapter;
	private AbstractSpinerAdapter.IOnItemSelectListener itemListener;

	public SpinerPopWindow(Context context) {
		super(context);
		adapter = new AbstractSpinerAdapter<String>(context) {
		};
		ListView listView = new ListView(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
	}

	public void setSpinnerAdatper(String[] items) {
		adapter.refreshData(Arrays.asList(items));
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		itemListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		dismiss();
		if (itemListener != null) {
			itemListener.onItemClick(pos);
		}
	}
}
