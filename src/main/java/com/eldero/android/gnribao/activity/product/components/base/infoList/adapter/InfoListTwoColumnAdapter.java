/*
 * Shows a flat list of entities two to a row. The constructor reads the save-traffic flag once
 * from the "config_info" preferences, then getNewList groups the list into rows of two. getView
 * binds the left and right halves of each row and hides the right half when the last row holds one
 * item. Clicking either half starts the intent from ListIntentMethod.intentActivity. notifyChanged
 * regroups a new list and refreshes the view.
 */
package com.eldero.android.gnribao.activity.product.components.base.infoList.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.eldero.android.gnribao.activity.product.components.ListIntentMethod;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.platform.utils.DensityUtils;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 该适配器为每行显示两条信息的列表
 */
public class InfoListTwoColumnAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Each element is a row of one or two entities, so getCount counts rows, not entities.
	 */
	private ArrayList<ArrayList<InfoListEntity>> newlist = new ArrayList<ArrayList<InfoListEntity>>();
	private Boolean issaveflowopen; // 是否开启省流量模式，true为开启，false为未开启
	private SharedPreferences sharedPreferences;

	public InfoListTwoColumnAdapter(ArrayList<InfoListEntity> internetlist,
			Activity activity) {
		this.activity = activity;
		// 获取省流量模式存储的信息
		sharedPreferences = activity.getSharedPreferences("config_info",
				Activity.MODE_PRIVATE);
		// Read only here, so a change to the setting takes effect only in a new adapter.
		issaveflowopen = sharedPreferences.getBoolean(
				"issetting_saveflowopen", false);
		// 将原本一维数组的数据解析成新的二维数组
		getNewList(internetlist);
	}

	/**
	 * 获取新的视图对应的数组
	 * 
	 * @param internetlist
	 */
	public void getNewList(ArrayList<InfoListEntity> internetlist) {
		ArrayList<ArrayList<InfoListEntity>> listall = new ArrayList<ArrayList<InfoListEntity>>();
		// Even size: 4 items give columnNum 2 and rows [0,1],[2,3]; an empty list gives zero rows.
		if (internetlist.size() % 2 == 0) {
			int columnNum = internetlist.size() / 2;
			for (int i = 0; i < columnNum; i++) {
				ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();
				list.add(internetlist.get(i * 2));
				list.add(internetlist.get(i * 2 + 1));
				listall.add(list);
			}
		} else {
			// Odd size: 5 items give columnNum 3 and rows [0,1],[2,3],[4]; only the last row holds
			// a single entity.
			int columnNum = internetlist.size() / 2 + 1;
			for (int i = 0; i < columnNum; i++) {
				ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();
				if (i == columnNum - 1) {
					list.add(internetlist.get(i * 2));
				} else {
					list.add(internetlist.get(i * 2));
					list.add(internetlist.get(i * 2 + 1));
				}
				listall.add(list);
			}
		}

		// The whole grouped list is swapped in at once, after it is fully built.
		newlist = listall;
	}

	/**
	 * 用新的数据重新分组并刷新列表
	 * 
	 * @param changelist
	 */
	public void notifyChanged(ArrayList<InfoListEntity> changelist) {
		getNewList(changelist);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return newlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row list, not a single entity.
		return newlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ArrayList<InfoListEntity> list = newlist.get(position);
		// Rows are recycled, so the right half's visibility is set in both branches below and the
		// listeners are set again on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.infolist_item_twopic, null);
		}

		LinearLayout leftLinear = ViewHolderUtil.get(convertView,
				R.id.left_linear);
		final LinearLayout rightLinear = ViewHolderUtil.get(convertView,
				R.id.right_linear);

		ImageView leftImg = ViewHolderUtil.get(convertView, R.id.left_imageView);
		ImageView rightImg = ViewHolderUtil.get(convertView,
				R.id.right_imageView);
		TextView leftTv = ViewHolderUtil
				.get(convertView, R.id.left_tv);
		TextView rightTv = ViewHolderUtil.get(convertView, R.id.right_tv);

		// 给两个imageview动态设置大小
		int width = (DensityUtils.getScreenW(activity) - DensityUtils.dip2px(
				activity, 30)) / 2;
		// Each image takes half of the screen width minus 30dp at a 4:3 ratio; at 1080px wide and
		// density 3, 30dp is 90px, so width is 495 and height is 1485/4 = 371.
		int height = (width * 3) / 4;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				width, height);
		leftImg.setLayoutParams(layoutParams);
		rightImg.setLayoutParams(layoutParams);

		// Every row built by getNewList has at least one entity, so index 0 exists.
		final InfoListEntity leftEntity = list.get(0);
		String leftTitle = leftEntity.getInfotitle();
		String leftImgurl = splitImgUrl(leftEntity.getImageurl());
		leftTv.setText(leftTitle);
		// 根据存储信息判断省流量模式是否打开以及省流量模式打开以后如何显示图片等信息
		loadImage(leftImg, leftImgurl);

		// A one-item row can only be the last row of an odd-length list.
		if (list.size() == 1) {
			// 如果是奇数的最后一条，右侧部分做不显示处理
			rightLinear.setVisibility(View.GONE);
		} else if (list.size() == 2) {
			rightLinear.setVisibility(View.VISIBLE);
			// 如果是正常的两条数据，右侧部分显示从数组中获取的数据
			final InfoListEntity rightEntity = list.get(1);
			String rightTitle = rightEntity.getInfotitle();
			String rightImgurl = splitImgUrl(rightEntity.getImageurl());
			rightTv.setText(rightTitle);
			//根据存储信息判断省流量模式是否打开以及省流量模式打开以后如何显示图片等信息
			loadImage(rightImg, rightImgurl);
			
			// The listener captures this bind's right entity and replaces the one from a previous
			// bind.
			rightLinear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = ListIntentMethod.intentActivity(activity,
							rightEntity,"","");
					// intentActivity can return null, and then the click starts nothing.
					if (intent != null) {
						activity.startActivity(intent);
					}
				}
			});
		}

		leftLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = ListIntentMethod.intentActivity(activity,
						leftEntity,"","");
				if (intent != null) {
					activity.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	/**
	 * 该方法用于拆分图集的封面图
	 * 
	 * @param imageUrls
	 *            imageUrls为接口返回的图集图片地址的集合 "url1,url2,url3,……"
	 * @return
	 */
	private String splitImgUrl(String imageUrls) {
		String imageUrl = "";
		if ((imageUrls != null) && !("".equals(imageUrls))) {
			// "url1,url2,url3" gives "url1"; a null or empty input returns "".
			if (imageUrls.contains(",")) {// 判断是否是图集
				imageUrl = imageUrls.split(",")[0];
			} else {
				imageUrl = imageUrls;
			}
		}
		return imageUrl;
	}
	
	/**
	 * 根据存储信息判断省流量模式是否打开以及省流量模式打开以后如何显示图片等信息
	 * @param imageView
	 * @param imageUrl
	 */
	private void loadImage(ImageView imageView,String imageUrl){
		if (issaveflowopen) {
			Log.i("fpp123", "省流量，无图模式");
			// In save-traffic mode the given URL is dropped and an empty string goes to
			// loadNetImage instead.
			imageUrl = "";
		} else {
			Log.i("fpp123", "有图模式");
		}
		ImageLoadUtil.loadNetImage(imageUrl, imageView , new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				// The bitmap is set on the view only when loading produced one.
				if(loadedImage!=null){
					((ImageView) view).setImageBitmap(loadedImage);
				}
			}
		});
	}
	

}
