package com.eldero.android.gnribao.activity.product.application.util.viewPagerIndicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform's TabPageIndicator under the app's name, as a PageIndicator.
 */
public class TabPageIndicator extends com.eldero.android.platform.widget.viewPagerIndicator.TabPageIndicator
        implements PageIndicator {

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
