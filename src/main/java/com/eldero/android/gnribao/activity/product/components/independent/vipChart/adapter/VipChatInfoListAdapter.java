/*
 * Builds the row views for a list of live-session entries held in an ArrayList that notifyChanged
 * can replace. Each getView call inflates a fresh row and ignores convertView. Position 0 gets the
 * large-picture layout and every other position gets the layout with subtext, time and state
 * panels. For each row it takes the first image URL from a comma-separated field, fills the text
 * views according to the entry's info type, and passes that URL to loadImage. The constructor also
 * reads the display metrics into the size and density fields.
 */
package com.eldero.android.gnribao.activity.product.components.independent.vipChart.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.model.VipInfoListEntity;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class VipChatInfoListAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * getCount, getItem and getView all index into whichever list is current, so it must be
	 * non-null.
	 */
	private ArrayList<VipInfoListEntity> internetlist;

	int windowWidth;
	int windowHeight;
	/**
	 * Screen density scale relative to 160 dpi; for example, 480 dpi gives 3.0.
	 */
	double density;

	public VipChatInfoListAdapter(ArrayList<VipInfoListEntity> internetlist, Activity activity) {
		super();
		this.activity = activity;
		this.internetlist = internetlist;
		computeViewSize();
	}

	/**
	 * Points the adapter at the new list reference instead of copying into the old one, then asks
	 * the list view to redraw.
	 */
	public void notifyChanged(ArrayList<VipInfoListEntity> changelist) {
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
	public int getItemViewType(int position) {
		// Every row reports view type 0, whatever its image URL.
		VipInfoListEntity information = internetlist.get(position);
		String imageurl = information.getImageurl();
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 10;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		getItemViewType(position);
		View view = null;
		VipInfoListEntity information = internetlist.get(position);
		String title = information.getInfotitle();
		String subtext = information.getTitleSubtext().trim();
		// Caps the subtext at 36 characters: a 40-character subtext becomes its first 33
		// characters plus "...". getTitleSubtext must not return null, because trim is called on
		// it first.
		if (subtext.length() > 36) {
			subtext = subtext.substring(0, 33) + "...";
		}
		String times = information.getTime();
		String infotype =  information.getInfoType();
		//单个图片链接
		String oneImageurl = "";
		//其余图片链接
		String towTmageurl1 = "";
		String towTmageurl2 = "";
		String imageUrl = information.getImageurl();
		// A comma-separated value yields up to three URLs, so "a,b" sets the first URL to a and
		// the second to b. "a," splits to a single element because split drops trailing empty
		// strings. Only the first URL is loaded below.
		if(imageUrl!=null && !"".equals(imageUrl)){
			if (imageUrl.contains(",")) {
				String[] imageUrls = imageUrl.split(",");
				String smallImage = imageUrls[0].replaceAll("_middle", "_big");
				if (imageUrls.length == 1) {
					oneImageurl = imageUrls[0];
				} else if (imageUrls.length == 2) {
					oneImageurl = imageUrls[0];
					towTmageurl1 = imageUrls[1];
				} else if (imageUrls.length >= 3) {
					oneImageurl = imageUrls[0];
					towTmageurl1 = imageUrls[1];
					towTmageurl2 = imageUrls[2];
				}
			} else {
				oneImageurl = imageUrl;
				String smallImage = imageUrl.replaceAll("_middle", "_big");
			}
		}
		TextView tagname = null;
		TextView tagsubtext = null;
		TextView tagstate = null;
		ImageView centerimg1 = null;
		TextView tagtime = null;
		LinearLayout state_l=null;
		LinearLayout lock_l=null;
		// Folder of the form res<resourceId>/info<infoId>/ under the base path, with the info id
		// used as the file name.
		String savepath = Constant.SYSTEM_INFOPICPATH + "res" + information.getResourceId() + "/info"
				+ information.getInfoId() + "/";
		String saveName = information.getInfoId() + ".png";

		// The layout is chosen by position, not by data, so whichever entry is first always gets
		// the big-picture layout.
		switch (position) {
		case 0:
			view = LayoutInflater.from(activity).inflate(R.layout.vipchart_item_centerbigpic, null);
			tagstate = ViewHolderUtil.get(view, R.id.vip_item_state);
			tagname = ViewHolderUtil.get(view, R.id.vip_item_title);
			centerimg1 = ViewHolderUtil.get(view, R.id.vip_item_img);
			
			// Info types "0" and "2" get fixed labels; any other value, including null, falls
			// through to the live label.
			if("0".equals(infotype)){
				//直播前
				tagstate.setText("   预告   ");
			}else if("2".equals(infotype)){
				//直播结束
				tagstate.setText("直播结束");
			}else{
				//直播中
				tagstate.setText("   直播   ");
			}
			tagname.setText(title);
			loadImage(centerimg1, oneImageurl, savepath, saveName);
			break;
		default://中间文字下面图片

			view = LayoutInflater.from(activity).inflate(R.layout.vipchart_item_centerpic, null);
			tagstate = ViewHolderUtil.get(view, R.id.vip_item_state);
			tagsubtext = ViewHolderUtil.get(view, R.id.vip_item_subtext);
			tagname = ViewHolderUtil.get(view, R.id.vip_item_title);
			tagtime  = ViewHolderUtil.get(view, R.id.vip_item_time);
			centerimg1 = ViewHolderUtil.get(view, R.id.vip_item_img);
			state_l = ViewHolderUtil.get(view, R.id.vipchart_live_state_l1);
			lock_l = ViewHolderUtil.get(view, R.id.vipchart_live_state_l2);
			
			// Before the start, the state panel is hidden and the lock panel shows the time. After
			// the end, only the state panel shows. While live, the state panel gets a highlight
			// colour and border.
			if("0".equals(infotype)){
				//直播前
				tagstate.setVisibility(View.GONE);
				lock_l.setVisibility(View.VISIBLE);
				tagtime.setText(times);
				state_l.setVisibility(View.GONE);
			}else if("2".equals(infotype)){
				//直播结束
				state_l.setVisibility(View.VISIBLE);
				tagstate.setText("直播结束");
				lock_l.setVisibility(View.GONE);
			}else{
				//直播中
				state_l.setVisibility(View.VISIBLE);
				tagstate.setText("正在直播");
				tagstate.setTextColor(activity.getResources().getColor(R.color.color11));
				state_l.setBackground(activity.getResources().getDrawable(R.drawable.vipchart_live_border_color3));
				lock_l.setVisibility(View.GONE);
			}
			tagname.setText(title);
			tagsubtext.setText(subtext);
			loadImage(centerimg1, oneImageurl, savepath, saveName);
			break;
		}
		return view;
	}


	private void loadImage(ImageView imageView, String imageUrl, String savePath, String saveName) {

		// The listener sets the bitmap on the view the loader reports only when one was decoded,
		// so a failed load leaves that view unchanged.
		ImageLoadUtil.loadNetImage(imageUrl, imageView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				if (loadedImage != null) {
					((ImageView) view).setImageBitmap(loadedImage);
				}
			}
		});
	}

	private void computeViewSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int dpi = metrics.densityDpi;
		density = dpi / 160.0;
		windowHeight = metrics.heightPixels;
		windowWidth = metrics.widthPixels;
	}

}
