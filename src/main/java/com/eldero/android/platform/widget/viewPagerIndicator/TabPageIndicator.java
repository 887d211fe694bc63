/*
 * Shows one tab per page of a ViewPager and keeps the tabs and the pager in step. setViewPager
 * makes this view the pager's page-change listener and builds the tabs through
 * notifyDataSetChanged. A tab click and a page change both end in select, which marks one tab
 * selected and centers it with a posted smooth scroll. The pager holds this view as its only
 * listener, so page events are passed on to the listener given in setOnPageChangeListener.
 * setViewPager has to come before setCurrentItem or notifyDataSetChanged, because both read the
 * pager.
 */
package com.eldero.android.platform.widget.viewPagerIndicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.product.application.util.viewPagerIndicator.IconPagerAdapter;

/**
 * 页签指示器：一行页签，标题取自 ViewPager 适配器的 getPageTitle（适配器实现 IconPagerAdapter 时页签上方带图标）；
 * 点页签翻页，翻页时选中对应页签并把它滚入视野。页签多于一屏时可横向滑动。
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * Text colors by state: a tab whose selected flag is set takes the first color, and any other
     * tab takes the second. The empty state set matches every tab, so it has to stay last.
     */
    private static final ColorStateList TAB_TEXT = new ColorStateList(
            new int[][]{{android.R.attr.state_selected}, {}}, new int[]{0xFFD83A34, 0xFF555555});

    /**
     * Row holding one TextView per adapter page, where the child index equals the page index;
     * select relies on that match.
     */
    private final LinearLayout tabs;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the row to this view's width when the tabs are narrower, so the
        // weight of 1 on each tab spreads them evenly. When the tabs are wider, the row scrolls
        // instead.
        setFillViewport(true);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager view) {
        pager = view;
        // Replaces any listener the pager had; other listeners are reached through
        // setOnPageChangeListener, which each page event here calls on.
        pager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // notifyDataSetChanged has already selected the pager's current item; this then moves both
        // the pager and the tabs to the initial position.
        setCurrentItem(initialPosition);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int item) {
        // When the page changes, the pager also calls onPageSelected, which selects the same tab
        // again. Selecting directly as well covers an unchanged page.
        pager.setCurrentItem(item);
        select(item);
    }

    private void select(int item) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == item);
        }
        // getChildAt gives null for an index outside the row, for example item 0 of an empty
        // adapter, and then nothing scrolls.
        final View tab = tabs.getChildAt(item);
        if (tab != null) {
            // Posted so the scroll runs after layout, once getLeft and the widths hold laid-out
            // values; tabs that were just built have zero width before that.
            post(new Runnable() {
                @Override
                public void run() {
                    // Scroll x that centers the tab: a tab at left 500 and 200 wide, in a 720-wide
                    // view, gives 500 - (720 - 200) / 2 = 240. smoothScrollTo keeps the value
                    // within the scroll range.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    public void notifyDataSetChanged() {
        // Rebuilds every tab from scratch, so call it after the page count or the titles change. A
        // null adapter leaves the row empty.
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Final copy, so each click listener keeps its own page index.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(TAB_TEXT);
            tab.setPadding(24, 0, 24, 0);
            if (adapter instanceof IconPagerAdapter) {
                tab.setCompoundDrawablesWithIntrinsicBounds(0, ((IconPagerAdapter) adapter).getIconResId(i), 0, 0);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            // WRAP_CONTENT with weight 1: each tab takes its text width plus an equal share of the
            // spare width in the row.
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        // New tabs start unselected, so the pager's current page is marked again.
        setCurrentItem(pager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // Follows every page change, whether it comes from a swipe or from setCurrentItem.
        select(position);
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
