package com.eldero.android.platform.widget.viewPagerIndicator;

/**
 * Adapters that also supply an icon resource for each page (the app's IconPagerAdapter under the platform's name).
 */
public interface IconPagerAdapter extends com.eldero.android.gnribao.activity.product.application.util.viewPagerIndicator.IconPagerAdapter {
}
