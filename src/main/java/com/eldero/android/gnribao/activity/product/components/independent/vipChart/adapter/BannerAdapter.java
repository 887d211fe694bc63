/*
 * Pages through a list of {url, title, description} arrays, showing each as a full-size cropped
 * image loaded from its url. Tapping any page opens VipChat_Photo with the whole list under
 * "img_urls".
 */
package com.eldero.android.gnribao.activity.product.components.independent.vipChart.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.android.gnribao.activity.product.components.independent.vipChart.activity.VipChat_Photo;
import com.eldero.android.platform.utils.ImageLoadUtil;

import java.util.ArrayList;

/**
 * 访谈封面/图集的轮播适配器：每项为{图片地址, 标题, 说明}，多于一张时循环（第position页为position % 张数），
 * 点击打开图集浏览
 */
public class BannerAdapter extends PagerAdapter {

	private Activity activity;
	private ArrayList<String[]> imgurls;

	public BannerAdapter(Activity activity, ArrayList<String[]> imgurls) {
		this.activity = activity;
		this.imgurls = imgurls;
	}

	@Override
	public int getCount() {
		// With 3 images the count is Integer.MAX_VALUE, and page 7 shows image 7 % 3 = 1, the
		// second. With 0 or 1 image the real size is used, so no page is built for an empty list
		// and the modulo never divides by zero.
		return imgurls.size() > 1 ? Integer.MAX_VALUE : imgurls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(activity);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ImageLoadUtil.loadNetImage(imgurls.get(position % imgurls.size())[0], image, null);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, VipChat_Photo.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("img_urls", imgurls);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		});
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Pages are removed as they leave, so despite the huge count only the pages the pager
		// keeps hold views.
		container.removeView((View) object);
	}
}
