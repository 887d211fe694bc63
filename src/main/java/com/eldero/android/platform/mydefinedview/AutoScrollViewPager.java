/*
 * A single Runnable, posted on a main-thread handler, turns one page each time it runs and reposts
 * itself while autoScroll is true. startAutoScroll removes a pending run before posting, so
 * repeated starts never stack two timers. stopAutoScroll clears the flag and the pending run.
 * interval is read at each post, so a change takes effect from the next turn.
 */
package com.eldero.android.platform.mydefinedview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的ViewPager：startAutoScroll后每隔interval毫秒翻到下一页，stopAutoScroll停止。
 * 循环模式（slideBorderMode 1）下翻过最后一页回到第一页，否则停在最后一页。
 */
public class AutoScrollViewPager extends ViewPager {

	public static final int SLIDE_BORDER_MODE_CYCLE = 1;

	private long interval = 1500;
	private int slideBorderMode = 0;
	private boolean autoScroll = false;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable scroll = new Runnable() {
		@Override
		public void run() {
			scrollOnce();
			if (autoScroll) {
				handler.postDelayed(this, interval);
			}
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	public void startAutoScroll() {
		handler.removeCallbacks(scroll);
		autoScroll = true;
		handler.postDelayed(scroll, interval);
	}

	public void stopAutoScroll() {
		autoScroll = false;
		handler.removeCallbacks(scroll);
	}

	private void scrollOnce() {
		int count = getAdapter() == null ? 0 : getAdapter().getCount();
		// With no adapter, or with a single page, there is nothing to turn.
		if (count <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next < count) {
			setCurrentItem(next, true);
		} else if (slideBorderMode == SLIDE_BORDER_MODE_CYCLE) {
			// Wraps to the first page without animation. Example: with 3 pages, from page 2 next
			// is 3, which is not below 3, so the pager jumps to 0. In other modes it stays on the
			// last page while the runnable keeps reposting.
			setCurrentItem(0, false);
		}
	}
}
