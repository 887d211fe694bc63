/*
 * Fills each row of a shop listing from a ShopListEntity, building the title, summary, price pair,
 * end date and a network image. Every getView inflates a new sale_infolist_item view and reads the
 * entity at that position. The image is fetched asynchronously through ImageLoadUtil and placed by
 * a listener when it arrives.
 */
package com.eldero.android.gnribao.activity.product.components.independent.sale.control.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity.ShopListEntity;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class ShopListAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<ShopListEntity> shoplist;
	/**
	 * Holds only the last formatted end date; getView overwrites it for each row before using it.
	 */
	private String times;
	public ShopListAdapter(ArrayList<ShopListEntity> shoplist,Activity activity) {
		this.activity=activity;
		this.shoplist=shoplist;
	}
	@Override
	public int getCount() {
		return shoplist.size();
	}
	@Override
	public Object getItem(int position) {
		return shoplist.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=LayoutInflater.from(activity).inflate(R.layout.sale_infolist_item, null);
		TextView title=(TextView) view.findViewById(R.id.title);
		TextView subtext=(TextView) view.findViewById(R.id.subtext);
		TextView oldprice=(TextView) view.findViewById(R.id.oldprice);
		TextView price=(TextView) view.findViewById(R.id.price);
		TextView date=(TextView) view.findViewById(R.id.end_date);
		ImageView img=(ImageView) view.findViewById(R.id.shop_img);
		// A non-empty qyname is appended in parentheses, so title Apples with qyname Farm gives
		// Apples(Farm); a null or empty qyname adds nothing.
		String qyname=shoplist.get(position).getQyname();
		if (qyname != null && !"".equals(qyname)) {
			 qyname="("+qyname+")";
		}else {
			qyname="";
		}
		title.setText(shoplist.get(position).getTitle()+qyname);
		if (shoplist.get(position).getSubtext()==null || "".equals(shoplist.get(position).getSubtext())) {
			subtext.setText("简介：暂无");
		}else {
			subtext.setText("简介："+shoplist.get(position).getSubtext());
		}
		// Without a sale price, the old price moves into the price field and the old-price view is
		// hidden; otherwise both show. Example: oldprice 20, price 15 and standard 斤 give ￥20/斤
		// and ￥15/斤.
		String saleprice=shoplist.get(position).getPrice();
		if (saleprice==null||"".equals(saleprice)) {
			oldprice.setVisibility(View.GONE);
			price.setText("￥"+shoplist.get(position).getOldprice()+"/"+shoplist.get(position).getStandard());
		}else {
			oldprice.setText("￥"+shoplist.get(position).getOldprice()+"/"+shoplist.get(position).getStandard());
			price.setText("￥"+shoplist.get(position).getPrice()+"/"+shoplist.get(position).getStandard());
		}
		// A non-empty time must be a decimal long for formatDate2, since Long.parseLong throws
		// NumberFormatException otherwise; a null or empty time shows the long-term-valid text
		// instead.
		if (shoplist.get(position).getTime()!=null && !"".equals(shoplist.get(position).getTime())) {
			times=TimeConvertUtil.formatDate2(Long.parseLong(shoplist.get(position).getTime()));
			date.setText("截止日期："+times);
		}else {
			date.setText("截止日期：长期有效");
		}
		String imgurl=shoplist.get(position).getPicture();
		String savepath=Constant.SYSTEM_INFOPICPATH+"/shop"+shoplist.get(position).getId();
		loadImage(img,imgurl,savepath);
		return view;
	}
	/**
	 * load图片
	 * @param imageView 控件
	 * @param imageUrl 图片url
	 * @param savePath 保存地址
	 */
	private void loadImage(final ImageView imageView,final String imageUrl,final String savePath){
		 // The listener sets the bitmap on the view handed back by the loader, and only when a
		 // bitmap was actually produced.
		 ImageLoadUtil.loadNetImage(imageUrl, imageView, new SimpleImageLoadingListener() {
			 @Override
			 public void onLoadingComplete(String imageUri, View view,
			 	   Bitmap loadedImage) {
				 super.onLoadingComplete(imageUri, view, loadedImage);
				 if (loadedImage != null) {
					 ((ImageView) view).setImageBitmap(loadedImage);
				 }
			 }
		 });
	}
}
