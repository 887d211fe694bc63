package com.eldero.android.gnribao.activity.product.components.independent.sale.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉弹窗的列表适配器：每行显示一项的 toString()，选中的一行高亮。
 */
public class AbstractSpinerAdapter<T> extends BaseAdapter {

	/** 选中某一行时回调，pos 为该行在数据中的位置 */
	public static interface IOnItemSelectListener {
		public void onItemClick(int pos);
	}

	private Context mContext;
	private List<T> mObjects = new ArrayList<T>();
	private int mSelectItem = 0;

	public AbstractSpinerAdapter(Context context) {
		mContext = context;
	}

	public void refreshData(List<T> objects, int selIndex) {
		mObjects = objects;
		mSelectItem = selIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int pos) {
		return mObjects.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sale_spinner_item, parent, false);
		}
		TextView area = (TextView) convertView.findViewById(R.id.area);
		area.setText(mObjects.get(pos).toString());
		area.setSelected(pos == mSelectItem);
		return convertView;
	}
}
