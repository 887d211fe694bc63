package com.eldero.android.platform.widget.viewPagerIndicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * ViewPager的标签指示条（此处只有声明它的页面用到的部分）
 */
public class TabPageIndicator extends HorizontalScrollView {

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
