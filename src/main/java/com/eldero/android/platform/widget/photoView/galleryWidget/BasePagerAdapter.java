/*
 * Subclasses supply getCount and instantiateItem, returning each page's view itself as its key.
 * This class matches views to keys by identity, removes them on destroy, and turns setPrimaryItem
 * calls into one listener call per page change.
 */
package com.eldero.android.platform.widget.photoView.galleryWidget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** A pager adapter that reports the page shown to its OnItemChangeListener whenever it changes. */
public abstract class BasePagerAdapter extends PagerAdapter {

    public interface OnItemChangeListener {
        void onItemChange(int currentPosition);
    }

    private OnItemChangeListener onItemChangeListener;
    private int currentPosition = -1;

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        onItemChangeListener = listener;
    }

    /**
     * ViewPager calls this on every layout pass; currentPosition filters out repeats, and its -1
     * start ensures the first page, 0, is reported.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (position != currentPosition) {
            currentPosition = position;
            if (onItemChangeListener != null) {
                onItemChangeListener.onItemChange(position);
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
