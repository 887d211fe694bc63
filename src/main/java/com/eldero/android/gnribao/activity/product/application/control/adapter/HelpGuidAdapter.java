/*
 * Pages through an array of image URLs. It creates a full-size ImageView when the pager asks for a
 * page and removes it when the pager drops that page. The view itself is the page key, which is
 * why isViewFromObject compares by identity.
 */
package com.eldero.android.gnribao.activity.product.application.control.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 帮助指引页：one full-screen picture per page.
 */
public class HelpGuidAdapter extends PagerAdapter {

    private Activity activity;
    private String[] imgUrls;

    public HelpGuidAdapter(Activity activity, String[] imgUrls) {
        this.activity = activity;
        this.imgUrls = imgUrls;
    }

    @Override
    public int getCount() {
        // An empty array gives no pages; a null array throws here.
        return imgUrls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        // CENTER_CROP fills the whole page and cuts off whatever overflows, instead of leaving
        // bars.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Loads asynchronously through the shared ImageLoader, which must be initialised before
        // the first page is made.
        ImageLoader.getInstance().displayImage(imgUrls[position], imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
