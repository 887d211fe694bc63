package com.eldero.android.gnribao.activity.product.application.util.viewPagerIndicator;

/**
 * Adapters that also supply an icon resource for each page.
 */
public interface IconPagerAdapter {
    /**Get icon representing the page at {@code index} in the adapter.*/
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
