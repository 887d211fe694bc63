/*
 * Adapter for a list of offline articles. Each row shows the title, a formatted time, the source
 * and one image decoded from local storage, with the title colour showing the read state. The
 * constructor stores the list and records the screen density and window size. notifyChanged
 * replaces the list and refreshes the view. getView builds the image path from the resource id and
 * the first comma-separated picture entry, then reads it from disk through getDiskBitmap.
 */
package com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.entity.OfflineInfoEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 资讯列表的适配器
 * 
 */
@SuppressLint("NewApi")
public class OfflineInfoAdapter extends BaseAdapter {

	/**
	 * Replaced wholesale by notifyChanged; count, items and rows all read this current reference.
	 */
	private ArrayList<OfflineInfoEntity> internetlist;

	private Activity activity;
	int windowHeight;
	int windowWidth;
	double density;

	public OfflineInfoAdapter(ArrayList<OfflineInfoEntity> internetlist, Activity activity) {
		this.activity = activity;
		this.internetlist = internetlist;
		computeViewSize();
	}

	/**
	 * Swapping the reference and then calling notifyDataSetChanged makes the list view re-query
	 * getCount and getView against the new list.
	 */
	public void notifyChanged(ArrayList<OfflineInfoEntity> changelist) {
		this.internetlist = changelist;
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
		OfflineInfoEntity information = internetlist.get(position);

		String imageUrl = information.getVc_infopic();
		String oneImageurl = "";
		String secondImageUrl = "";
		String thirdImageUrl = "";

		if (imageUrl != null && !"".equals(imageUrl)) {
			// A value with no comma is taken whole as the first image.
			if (imageUrl.indexOf(",") != -1) {
				String[] imageUrls = imageUrl.split(",");
				// split drops trailing empty strings, so "a.png," gives length 1. A value like
				// "a,b,c,d" fills three slots and ignores the fourth.
				if (imageUrls.length == 1) {
					oneImageurl = imageUrls[0];
				} else if (imageUrls.length == 2) {
					oneImageurl = imageUrls[0];
					secondImageUrl = imageUrls[1];
				} else if (imageUrls.length >= 3) {
					oneImageurl = imageUrls[0];
					secondImageUrl = imageUrls[1];
					thirdImageUrl = imageUrls[2];
				}
			} else {
				oneImageurl = imageUrl;
			}
		}

		String title = information.getVc_infotitle();
		String subtitle = information.getVc_infosubtext();
		String times = "";
		// Throws NumberFormatException if the stored time is not a plain integer, and a
		// NullPointerException if it is null.
		times = TimeConvertUtil.formatDate1(Long.parseLong(information.getVc_infotime().toString()));
		boolean isReaded = information.isB_isRead();
		String sources = information.getSource();

		String picPath = Constant.SYSTEM_INFOPICPATH + "res" + information.getI_inforesourceid() + "/" + "info" + information.getI_id() + "/";
		String picFileName = information.getI_id() + ".png";

		// An existing row is reused, and every field below is set again, so nothing stale from a
		// previous position remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.offline_infolist_item, null);
		}
		TextView lefttitleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_title);
		TextView lefttimeTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_time);
		TextView leftsourceTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_source);
		ImageView leftImg = ViewHolderUtil.get(convertView, R.id.infolist_item_image);
		ImageView view=ViewHolderUtil.get(convertView, R.id.infotype_icon);
		lefttitleTxt.setText(title);
		lefttimeTxt.setText(times);
		leftsourceTxt.setText(sources);


		// Read articles get the list_title_isread colour; unread ones get list_title_color.
		if (isReaded) {
			lefttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
		} else {
			lefttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
		}



		// Example: "./img/1.png" with resource id 12 becomes OFFLINE_FILEDOWNLOAD +
		// "/res12/12/img/1.png". With no image the path ends at "/res12/12".
		oneImageurl=oneImageurl.replace("./","/");
		oneImageurl=BaseConfig.OFFLINE_FILEDOWNLOAD+"/res"+information.getI_inforesourceid()+"/"+information.getI_inforesourceid()+oneImageurl;

		// When no bitmap is found, null is passed and the image view is cleared.
		leftImg.setImageBitmap(getDiskBitmap(oneImageurl));

		return convertView;
	}

	@SuppressWarnings("deprecation")
	private void computeViewSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int densityDpi = metrics.densityDpi;
		// Density is dpi over the 160 baseline; for example, 480 dpi gives 3.0.
		density = (double) densityDpi / (double) 160;
		windowHeight = metrics.heightPixels;
		windowWidth = metrics.widthPixels;
	}


	/**
	 * Returns null when the file does not exist or decoding fails. Exceptions are caught and
	 * discarded, so callers only ever see a bitmap or null.
	 */
	private Bitmap getDiskBitmap(String pathString)
	{
		Bitmap bitmap = null;
		try
		{
			File file = new File(pathString);
			if(file.exists())
			{
				bitmap = BitmapFactory.decodeFile(pathString);
			}
		} catch (Exception e)
		{
		}

		return bitmap;
	}
}
