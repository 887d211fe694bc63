package com.eldero.android.gnribao.activity.product.components.interaction.report.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GNReportGridAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<String> resultList = new ArrayList<>();
	public GNReportGridAdapter(ArrayList<String> resultList, Activity activity) {
		this.resultList = resultList;
		this.activity = activity;
	}

	/**
	 * 重新赋值
	 * @param resultList
	 */
	public void notifyDataSetChanged(ArrayList<String> resultList){
		this.resultList = resultList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return resultList.size();
	}

	@Override
	public Object getItem(int position) {
		return resultList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.gn_report_grid_adapter, null);
			// The cell size comes from BaseConfig and is set only when a view is first inflated,
			// so recycled cells keep the same fixed dimensions.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(BaseConfig.itemWidth, BaseConfig.itemHeight);
			convertView.setLayoutParams(params);
		}
		ImageView iv_imgfile = (ImageView)convertView.findViewById(R.id.report_img_item);
		// Images skip the memory cache and follow their EXIF orientation, so rotated photos
		// display upright.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.considerExifParams(true)
				.build();
		ImageLoader.getInstance().displayImage("file://" + resultList.get(position), iv_imgfile,options);
		// The add-image drawable is set after the load request for that path. For a list of three,
		// position 2 shows the add button.
		if(resultList.size()<9 && position == (resultList.size()-1)){
			iv_imgfile.setImageResource(R.drawable.gn_report_addimg);
		}
		if(resultList.get(resultList.size()-1).equals("addimg") && resultList.size() == 9 && position == (resultList.size()-1)){
			iv_imgfile.setImageResource(R.drawable.gn_report_addimg);
		}
		return convertView;
	}
}
