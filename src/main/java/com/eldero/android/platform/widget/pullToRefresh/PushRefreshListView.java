package com.eldero.android.platform.widget.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新列表（无加载更多）：SingleLayoutListView's pull-down refresh, plus a second header row,
 * lastUpdatedTextView, that shows the time of the last finished refresh while a refresh runs. A
 * TouchListener follows how far the first row of the list has scrolled off the top.
 */
public class PushRefreshListView extends SingleLayoutListView {

    public interface OnRefreshListener extends SingleLayoutListView.OnRefreshListener {
    }

    public interface TouchListener {
        /**
         * @param h       the height of the first row
         * @param scrolly how far the first row has scrolled off the top
         * @param one     1 while the first row is in sight, else 0 (then h and scrolly are 0)
         */
        void onScrollChanged(int h, int scrolly, int one);
    }

    public TextView lastUpdatedTextView;
    private TouchListener touchListener;

    public PushRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCanLoadMore(false);
        lastUpdatedTextView = new TextView(context);
        lastUpdatedTextView.setGravity(Gravity.CENTER);
        lastUpdatedTextView.setVisibility(View.GONE);
        FrameLayout headerBox = new FrameLayout(context);
        headerBox.addView(lastUpdatedTextView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        addHeaderView(headerBox, null, false);
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        setOnRefreshListener(listener);
    }

    public void setTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    @Override
    public void goRefresh() {
        super.goRefresh();
        if (lastUpdatedTextView.length() > 0) {
            lastUpdatedTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        lastUpdatedTextView.setVisibility(View.GONE);
        lastUpdatedTextView.setText("最近更新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (touchListener == null) {
            return;
        }
        int first = getHeaderViewsCount();
        if (first >= firstVisibleItem && first < firstVisibleItem + visibleItemCount && first < totalItemCount - getFooterViewsCount()) {
            View row = getChildAt(first - firstVisibleItem);
            touchListener.onScrollChanged(row.getHeight(), Math.max(0, -row.getTop()), 1);
        } else {
            touchListener.onScrollChanged(0, 0, 0);
        }
    }
}
