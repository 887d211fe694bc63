/*
 * Draws the two fixed rows of the social account binding list, row 0 for Sina Weibo and row 1 for
 * QZone, each with a logo and a name. For each row it asks ShareSDK whether that platform is
 * valid. A valid platform shows its stored user name and an unbind label. Otherwise the row shows
 * a bind label and a plus icon. Binding state is read again on each getView, so the owner only
 * needs notifyDataSetChanged to show changes.
 */
package com.eldero.android.gnribao.activity.product.application.control.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.platform.utils.ViewHolderUtil;

public class SocialAccountAdapter extends BaseAdapter{
	private Activity activity;
	/**
	 * bindusername, bindState and plus_show are rewritten by each getView just before
	 * changeBindStatu uses them, so changeBindStatu only updates the row being drawn.
	 */
	public TextView bindusername;
	public TextView bindState;
	private ImageView plus_show;
	/**
	 * Leaves activity null, while getView and changeBindStatu both need it.
	 */
	public SocialAccountAdapter(){
		
	}
	
	public SocialAccountAdapter(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		// Fixed at two, matching the two positions handled here and in SocialAccountBindActivity's
		// click handler.
		return 2;
	}

	@Override
	public Object getItem(int position) {
		// There is no backing data list, so the position itself is returned, boxed as an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.product_social_number_bind_item, null);
		}
		ImageView imageView1 = (ImageView) ViewHolderUtil.get(convertView, R.id.bindaccount_listitem_i1);
		TextView bindSocialName = (TextView) ViewHolderUtil.get(convertView, R.id.bindaccount_listitem_t1);
		bindusername = (TextView) ViewHolderUtil.get(convertView, R.id.bindaccount_listitem_t3);
		bindState = (TextView) ViewHolderUtil.get(convertView, R.id.bindaccount_listitem_t2);
		plus_show = (ImageView) ViewHolderUtil.get(convertView, R.id.plusshow);
		if(position==0){
			imageView1.setImageResource(R.drawable.ssdk_oks_skyblue_logo_sinaweibo_checked);
			bindSocialName.setText("新浪微博");
			changeBindStatu(SinaWeibo.NAME);
			
		}else if(position==1){
			imageView1.setImageResource(R.drawable.ssdk_oks_skyblue_logo_qzone_checked);
			bindSocialName.setText("QQ空间");
			changeBindStatu(QZone.NAME);
		}
		return convertView;
	}
	/**
	 * 改变绑定状态
	 * @param weiboName
	 *            平台名称
	 */
	@SuppressWarnings("static-access")
	public void changeBindStatu(String weiboName) {
		ShareSDK.initSDK(activity);
		Platform platform = ShareSDK.getPlatform(activity, weiboName);
		// When valid, the user name comes from the platform's local store through getDb, and the
		// row offers unbinding instead of binding.
		if (platform.isValid()) {// 平台已验证成功
			bindusername.setVisibility(View.VISIBLE);
			bindusername.setText(platform.getDb().getUserName());
			bindState.setText("取消绑定");
			plus_show.setVisibility(View.GONE);

		} else {
			bindusername.setVisibility(View.GONE);
			bindState.setText("绑定");
            plus_show.setVisibility(View.VISIBLE);
		}
	}
}
