/*
 * Gives one ImageView page per address in the list. The list is kept by reference and read on each
 * call, so the page count follows the list's current size.
 */
package com.eldero.android.platform.widget.photoView.galleryWidget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.android.platform.utils.ImageLoadUtil;

import java.util.List;

/** Pages of pictures loaded from their addresses (http:// or file://) through the image loader. */
public class UrlPagerAdapter extends BasePagerAdapter {

    private final Context context;
    private final List<String> urls;

    public UrlPagerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The view is attached to the container and then returned itself, because
        // BasePagerAdapter.isViewFromObject compares by identity; the loader gets the view only
        // after it is attached.
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageLoadUtil.loadNetImage(urls.get(position), image, null);
        return image;
    }
}
