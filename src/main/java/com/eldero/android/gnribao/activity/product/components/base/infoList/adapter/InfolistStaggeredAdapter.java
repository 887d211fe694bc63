/*
 * Shows a list of entities, each with a title and a cover image whose height follows the loaded
 * bitmap's aspect ratio. The save-traffic flag is read once from the "config_info" preferences in
 * the constructor. When that flag is on, or an entity has no image URL, the image view is hidden.
 * notifyChanged swaps in a new list and refreshes the view.
 */
package com.eldero.android.gnribao.activity.product.components.base.infoList.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.platform.utils.DensityUtils;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class InfolistStaggeredAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Holds the caller's list reference directly; notifyChanged replaces it.
	 */
	private ArrayList<InfoListEntity> internetlist;
	private Boolean issaveflowopen; // 是否开启省流量模式，true为开启，false为未开启
	private SharedPreferences sharedPreferences;

	public InfolistStaggeredAdapter(
			ArrayList<InfoListEntity> internetlist, Activity activity) {
		this.activity = activity;
		this.internetlist = internetlist;
		// 获取省流量模式存储的信息
		sharedPreferences = activity.getSharedPreferences("config_info",
				Activity.MODE_PRIVATE);
		// Read only here, so changing the setting needs a new adapter.
		this.issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen",
				false);
	}

	/**
	 * 替换数据源并刷新列表
	 * 
	 * @param changelist
	 */
	public void notifyChanged(ArrayList<InfoListEntity> changelist) {
		internetlist = changelist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return internetlist.size();
	}

	@Override
	public Object getItem(int position) {
		return internetlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InfoListEntity information = internetlist.get(position);
		String title = information.getInfotitle();
		String imageUrls = information.getImageurl();// imageUrls为接口返回的图集地址
		// An empty string means no image and leads to the view being hidden below.
		String imageUrl = "";// 图集中的取第一张图片作为图集的封面
		// 判断此时是否是省流量模式
		if (issaveflowopen) {
			Log.i("fpp123", "省流量，无图模式");
		} else {
			Log.i("fpp123", "有图模式");
			if ((imageUrls != null) && !("".equals(imageUrls))) {
				if (imageUrls.contains(",")) {// 判断是否是图集
					// For a list of several images, the first one serves as the cover: "a,b" gives
					// "a".
					imageUrl = imageUrls.split(",")[0];
				} else {
					imageUrl = imageUrls;
				}
			}
		}

		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.infolist_staggered_item, null);
		}

		final ImageView imageView = ViewHolderUtil.get(convertView,
				R.id.news_pic);
		TextView titleTv = ViewHolderUtil.get(convertView, R.id.news_title);

		titleTv.setText(title);
		// A view reused from a hidden item is made visible again here.
		if (!"".equals(imageUrl)) {
			imageView.setVisibility(View.VISIBLE);
			ImageLoadUtil.loadNetImage(imageUrl, imageView , new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					if(loadedImage!=null){
						((ImageView)view).setImageBitmap(loadedImage);

						// 按图片宽高比调整显示高度
						int width = (DensityUtils.getScreenW(activity) - DensityUtils.dip2px(
								activity, 30)) / 2;
						// Multiplying before dividing keeps integer precision: width 495 with an
						// 800x600 bitmap gives 297000/800 = 371.
						int height = (loadedImage.getHeight() * width) / loadedImage.getWidth();
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								width, height);
						imageView.setLayoutParams(layoutParams);
					}
				}
			});
		} else {
			// Hidden rather than left blank, so an item without an image takes no image space.
			imageView.setVisibility(View.GONE);
		}

		return convertView;
	}

}
