/*
 * Builds chat-message rows for a live session, inflating a fresh host or participant layout on
 * each call depending on whether the message's show type is "0". getView trims the timestamp,
 * masks 11-digit names and fills in identity and content. It then sets up the media area in one of
 * two ways. With images, it shows a first-image thumbnail and a picture count that opens
 * VipChat_Photo. With a video, it shows a play icon that passes the video URL to an external
 * viewer. The constructor fetches the current user's info through UserBlf once, and notifyChanged
 * replaces the message list and redraws.
 */
package com.eldero.android.gnribao.activity.product.components.independent.vipChart.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.activity.VipChat_Photo;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.model.VipLiveMessageEntity;
import com.eldero.android.platform.mydefinedview.CircleImageView;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class VipChatListAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<VipLiveMessageEntity> internetlist;
	private UserBlf userBlf;
	private UserInfoEntity user;

	public VipChatListAdapter(ArrayList<VipLiveMessageEntity> internetlist, Activity activity) {
		super();
		this.activity = activity;
		this.internetlist = internetlist;
		userBlf = new UserBlf(activity, null);
		user = userBlf.getUserInfo();
	}

	public void notifyChanged(ArrayList<VipLiveMessageEntity> changelist) {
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
		// Every row reports view type 0, even though two different layouts are inflated.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 10;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		VipLiveMessageEntity information = internetlist.get(position);
		//0代表主持人

		final String usertype = information.getShowtype();
		//用户头像
		String userimage = information.getUser_headimg();
		//用户身份
		String typename = information.getUser_nickname();
		//用户名
		String username = information.getName();
		
		//内容 
		String content = information.getTitletext();
		//时间
		String time = information.getTime().trim();
		final String imgs = information.getImgs();
	
		final String videourl = information.getMediapath();
		
		// getTime must be non-null, since trim runs first. The substring drops the first five
		// characters and everything from the last colon onward, so a value shaped "YYYY-MM-DD
		// hh:mm:ss" becomes "MM-DD hh:mm".
		if(!time.equals("")&&time!=null&&!time.equals("null")){
			time = time.substring(5,time.lastIndexOf(":"));
		}
		
		// Show type "0" marks the host; every other value, including null, gets the participant
		// layout.
		if ("0".equals(usertype)) {//主持人
			view = LayoutInflater.from(activity).inflate(R.layout.vipchart_host_item, null);
		} else {
			view = LayoutInflater.from(activity).inflate(R.layout.vipchart_myself_item, null);
		}

		// A new holder is built on each call and never set as the view's tag, so it only groups
		// this call's lookups.
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.imageView = (CircleImageView) view.findViewById(R.id.item_header);
		viewHolder.imageView2 = (ImageView) view.findViewById(R.id.item_img);

		viewHolder.name_type = (TextView) view.findViewById(R.id.who_txt);
		viewHolder.whonameTv = (TextView) view.findViewById(R.id.who_name);
		viewHolder.timeTv = (TextView) view.findViewById(R.id.item_time);
		viewHolder.contentTv = (TextView) view.findViewById(R.id.item_content);

		viewHolder.rl_vipchat_imgs = (RelativeLayout) view.findViewById(R.id.rl_vipchat_imgs);
		viewHolder.tv_vipchat_imgs = (TextView) view.findViewById(R.id.tv_vipchat_imgs);
		viewHolder.iv_vipchat_imgs = (ImageView) view.findViewById(R.id.iv_vipchat_imgs);
		
		viewHolder.vipchat_item_play = (ImageView) view.findViewById(R.id.vipchat_item_play);

		final ImageView img = viewHolder.imageView;
		// The load request targets the item_img view, but the listener writes the loaded bitmap
		// into the circular header view captured in img. An empty URL shows the default avatar
		// drawable instead.
		if (!"".equals(userimage)) {
			ImageLoadUtil.loadNetImage(userimage, viewHolder.imageView2, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					if (loadedImage != null) {
						img.setImageBitmap(loadedImage);
					}
				}
			});
		}else{
			viewHolder.imageView.setImageResource(R.drawable.product_right_user_avatar);
		}

		if (TextUtils.isEmpty(username)) {
			viewHolder.whonameTv.setText("");

		} else {
			// An 11-character all-digit name keeps its first three and last four digits, so
			// 12345678901 shows as 123****8901. An 11-character name containing any non-digit is
			// shown unchanged.
			if (username.length() == 11) {
				String fore = (String) username.subSequence(0, 2);
				// matches() must cover the whole string, so one non-digit anywhere prevents the
				// mask.
				Pattern pattern = Pattern.compile("[0-9]*");
				boolean isNum = pattern.matcher(username).matches();
				if (isNum) {
					String suf = (String) username.subSequence(0, 3);
					String suf1 = (String) username.subSequence(7, 11);
					//用户名 
					username = suf + "****" + suf1;
					viewHolder.whonameTv.setText(username);
				} else {
					//用户名
					viewHolder.whonameTv.setText(username);
				}
			} else {
				// Names over 20 characters are cut to 16 characters plus "...", so a 25-character
				// name shows as 19 characters.
				if(username.length()>20){
					username = username.substring(0, 16);
					username = username+"...";
				}
				//用户名
				viewHolder.whonameTv.setText(username);
			}

		}
		//身份
		viewHolder.name_type.setText(typename);
		
		if (TextUtils.isEmpty(content)) {
			viewHolder.contentTv.setText("");
		} else {
			viewHolder.contentTv.setText(content);
		}
		if (TextUtils.isEmpty(time)) {
			viewHolder.timeTv.setText("");
		} else {
			viewHolder.timeTv.setText(time);
		}
		// With neither images nor video, the media area is hidden. With only images, it shows the
		// thumbnail. Whenever a video URL is present the video branch runs, even if images are
		// also set.
		if(TextUtils.isEmpty(imgs) && TextUtils.isEmpty(videourl)){
			viewHolder.rl_vipchat_imgs.setVisibility(View.GONE);
		}else if (TextUtils.isEmpty(videourl)){
			final ArrayList<String[]> list = getImgs(imgs);
			viewHolder.rl_vipchat_imgs.setVisibility(View.VISIBLE);
			viewHolder.tv_vipchat_imgs.setVisibility(View.VISIBLE);
		
			// Only the first URL is loaded as the thumbnail, while the label shows the full count;
			// for example, three URLs give "3pic".
			loadImage(viewHolder.iv_vipchat_imgs, list.get(0)[0], "");
			viewHolder.tv_vipchat_imgs.setText(list.size()+"pic");
			
			viewHolder.rl_vipchat_imgs.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent picIntent = new Intent(activity,VipChat_Photo.class);
					
					Bundle bundle= new Bundle();
					// The whole list of three-element arrays goes to VipChat_Photo under the
					// "img_urls" key.
					bundle.putSerializable("img_urls",list);
					picIntent.putExtras(bundle);
					activity.startActivity(picIntent);
				}
				
			});

		
		}else{
			viewHolder.rl_vipchat_imgs.setVisibility(View.VISIBLE);
			viewHolder.vipchat_item_play.setVisibility(View.VISIBLE);
			viewHolder.iv_vipchat_imgs.setBackgroundColor(Color.parseColor("#000000"));
			viewHolder.rl_vipchat_imgs.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// Lets an installed app that handles video/mp4 play this URI; startActivity
					// throws if no app matches.
					intent.setAction(android.content.Intent.ACTION_VIEW);
					Uri uri = Uri.parse(videourl);
					intent.setDataAndType(uri, "video/mp4");// 视频文件
					activity.startActivity(intent);
				}
			});
			
		}

		return view;
	}
	
	/**
	 * Wraps each comma-separated URL as [url, "", ""], so "a,b" gives two entries; split drops
	 * trailing empty pieces.
	 */
	private ArrayList<String[]> getImgs(String urls) {
		ArrayList<String[]> list = new ArrayList<String[]>();
		String[] arr1 = urls.split(",");
		for (int i = 0; i < arr1.length; i++) {
			String[] arr2 = new String[]{arr1[i],"",""};
			list.add(arr2);
		}
		return list;
	}
	
	
	
	/**
	 * Sets the bitmap on the view the loader reports only when one was decoded.
	 */
	private void loadImage(ImageView imageView, String imageUrl, String savePath) {	
		ImageLoadUtil.loadNetImage(imageUrl, imageView, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				if(loadedImage!=null){
				((ImageView)view).setImageBitmap(loadedImage);
				}
			}});
		
	}

	/*
	 * 时间转换
	 */
	@SuppressLint("SimpleDateFormat")
	public String TimeConvert(String dateText) {
		// Returns "今天" when the text equals today's date in MM-dd form. Otherwise it replaces the
		// character at index 2 with 月 and appends 日 and a space, so "MM-dd" becomes "MM月dd日 ". The
		// text needs at least three characters.
		SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd");
		String f = sdf1.format(new Date());
		if (dateText.equals(f)) {
			return "今天";
		} else {
			StringBuffer sb = new StringBuffer(dateText);
			sb.replace(2, 3, "月").append("日 ");
			return sb.toString();
		}

	}

	/**
	 * Holds the views looked up from whichever of the two layouts was inflated.
	 */
	private class ViewHolder {
		private TextView contentTv, whonameTv, timeTv, name_type;
		private ImageView imageView2,iv_vipchat_imgs, vipchat_item_play;
		private CircleImageView imageView;// 圆角
		//图片
		private RelativeLayout rl_vipchat_imgs;
		private TextView  tv_vipchat_imgs;
	}

}
