package com.eldero.android.gnribao.activity.product.application.util.viewPagerIndicator;

import android.support.v4.view.ViewPager;

/**
 * Extends OnPageChangeListener so the indicator can be registered on the ViewPager and follow its
 * page changes.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**Bind the indicator to a ViewPager.*/
    void setViewPager(ViewPager view);

    /** Bind the indicator to a ViewPager.*/
    void setViewPager(ViewPager view, int initialPosition);

    /** <p>Set the current page of both the ViewPager and indicator.</p>*/
    void setCurrentItem(int item);

    /**
     * <p>Set a page change listener which will receive forwarded events.</p>
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
