/*
 * Binds channel entries to menu rows showing a default icon, an optional network image and a name,
 * and marks the selected row by its background colour. The selected row is read through
 * selected(), which here returns the static ProductLeftOneColoum.curPos; the two-column,
 * three-column and tab adapters override only that method. Because the value is read at bind time,
 * a new selection shows once the list redraws, for example after notifyDataSetChanged.
 */
package com.eldero.android.gnribao.activity.product.application.control.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.fragment.ProductLeftOneColoum;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;

import java.util.ArrayList;

/**
 * 频道菜单（单列）：图标与名称，选中项（ProductLeftOneColoum.curPos）高亮。两列、三列与标签首页的适配器同此，只换选中项。
 */
public class ProductLeftTOneAdapter extends BaseAdapter {
	private ArrayList<IndexFrameEntity> list;
	private Activity activity;

	public ProductLeftTOneAdapter(ArrayList<IndexFrameEntity> list, Activity activity) {
		this.list = list;
		this.activity = activity;
	}

	/** 选中的position */
	protected int selected() {
		return ProductLeftOneColoum.curPos;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public IndexFrameEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.product_left_item, parent, false);
		}
		IndexFrameEntity entity = list.get(position);
		ImageView img = ViewHolderUtil.get(convertView, R.id.product_item_img);
		TextView name = ViewHolderUtil.get(convertView, R.id.product_item_name);
		name.setText(entity.getName());
		// The default icon is set on every bind, so a reused row never keeps the previous entry's
		// picture while the new one loads or when the entry has none.
		img.setImageResource(R.drawable.gn_default_column);
		// A null or empty picture address keeps the default icon.
		if (entity.getFirstPic() != null && entity.getFirstPic().length() > 0) {
			ImageLoadUtil.loadNetImage(entity.getFirstPic(), img, null);
		}
		// Example: with curPos 2, row 2 gets home_menu_pressed and every other row gets
		// home_menu_bg; setting both cases also clears a highlight left on a reused row.
		convertView.setBackgroundResource(position == selected() ? R.color.home_menu_pressed : R.color.home_menu_bg);
		return convertView;
	}
}
