/*
 * Adapter for the "my downloads" list. Each row shows the category name, the download time or a
 * waiting label, a network-loaded picture, and an action label. The label depends on whether
 * OfflinedownloadData has the category and whether its isupdate flag is "1". Tapping the label
 * sends a message with what 707, the entity and the position to the handler passed in. If
 * OfflineMyList.isLoading is set, the tap shows a "downloading" toast instead. The static isShow,
 * set by the constructor, decides whether categories not yet stored show the continue label.
 */
package com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.activity.OfflineMyList;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.dao.OfflinedownloadData;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.entity.OfflineSelectEntity;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 我的下载的适配器
 * 
 * @TypeName OfflineMYListAdapter
 * 
 */
public class OfflineMYListAdapter extends BaseAdapter {

	private ArrayList<OfflineSelectEntity> resList;

	private Activity activity;
	private Handler handler;
	/**
	 * Static, so each construction overwrites it for every instance of this adapter.
	 */
	public static Boolean isShow = false;

	public OfflineMYListAdapter(ArrayList<OfflineSelectEntity> selectlist, Activity activity, Handler handler, Boolean isShow) {
		this.activity = activity;
		this.resList = selectlist;
		this.handler = handler;
		OfflineMYListAdapter.isShow = isShow;
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public Object getItem(int position) {
		return resList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so visibility and text start from the layout
		// defaults.
		convertView = LayoutInflater.from(activity).inflate(R.layout.offline_mylist_item, null);
		ImageView offline_item_img = (ImageView) convertView.findViewById(R.id.infolist_item_image);
		final TextView infolist_item_img = (TextView) convertView.findViewById(R.id.infolist_item_img);
		TextView resname = (TextView) convertView.findViewById(R.id.infolist_item_title);
		TextView restime = (TextView) convertView.findViewById(R.id.infolist_item_time);

		resname.setText(resList.get(position).getCateName());
		// A non-empty time shows as "download time: …"; an empty or null time shows the waiting
		// label.
		if (!TextUtils.isEmpty(resList.get(position).getCateTime())) {
			restime.setText("下载时间：" + resList.get(position).getCateTime());
		} else {
			restime.setText("等待下载");
		}

		// The listener puts the bitmap on the view only when loading produced one, then runs the
		// superclass handling.
		ImageLoadUtil.loadNetImage(resList.get(position).getCateImg(), offline_item_img, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// 图片下载完成后替换现有的图片
				if (loadedImage != null) {
					((ImageView) view).setImageBitmap(loadedImage);
				}
				super.onLoadingComplete(imageUri, view, loadedImage);
			}
		});

		// A new DAO object is created and queried per row, keyed by the category id as a string.
		boolean isExist = new OfflinedownloadData(activity).isExist(String.valueOf(resList.get(position).getCateId()));
		if (!isExist) {
			// When the category is not stored and isShow is false, the label keeps its
			// layout-default visibility.
			if (isShow) {
				infolist_item_img.setText("继续下载");
				infolist_item_img.setVisibility(View.VISIBLE);
			}
		} else {
			// For stored categories, "1" shows the update label; any other value hides it.
			if ("1".equals(resList.get(position).getIsupdate())) {
				infolist_item_img.setText("更新");
				infolist_item_img.setVisibility(View.VISIBLE);
			} else {
				infolist_item_img.setVisibility(View.GONE);
			}
		}

		infolist_item_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// While a download runs, the tap is not forwarded, so only one download is started
				// at a time through this path.
				if (!OfflineMyList.isLoading) {
					Message message = new Message();
					message.what = 707;
					message.obj = resList.get(position);
					// The position goes in arg1 and the entity in obj so the handler can act on
					// the row directly.
					message.arg1 = position;
					handler.sendMessage(message);

				} else {
					MyToast.getInstance().showToast("正在下载", activity);
				}

			}
		});

		return convertView;
	}

}
