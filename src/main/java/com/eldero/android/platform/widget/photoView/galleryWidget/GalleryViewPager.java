/*
 * A plain ViewPager that adds no behavior, only the constructor used when it is inflated from XML.
 */
package com.eldero.android.platform.widget.photoView.galleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** 图片浏览的翻页控件：one picture a page, swiped sideways. */
public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
