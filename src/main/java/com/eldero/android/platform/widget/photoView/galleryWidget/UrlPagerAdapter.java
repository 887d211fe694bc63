package com.eldero.android.platform.widget.photoView.galleryWidget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.android.platform.utils.ImageLoadUtil;

import java.util.List;

/**
 * 按地址（网络或file://）显示图片的图集适配器
 */
public class UrlPagerAdapter extends BasePagerAdapter {

	private final Context context;

	public UrlPagerAdapter(Context context, List<String> resources) {
		super(resources);
		this.context = context;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ImageLoadUtil.loadNetImage(resources.get(position), image, null);
		return image;
	}
}
