package com.eldero.android.platform.widget.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表。It adds one header row (the refresh header, so rows start at
 * position 1) and a footer row. Pulling the list down from its top past the threshold shows
 * "正在刷新..." and calls OnRefreshListener.onRefresh(); reaching the end (when auto load-more is
 * on) or tapping the footer calls OnLoadMoreListener.onLoadMore(). The caller ends each with
 * onRefreshComplete() / onLoadMoreComplete(), after setLoadFailed(true) for a failed page.
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int PULL_THRESHOLD_DP = 60;

    private final TextView header;
    private final TextView footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadListener;
    private boolean canRefresh = true, canLoadMore = true, autoLoadMore = true;
    private boolean moveToFirstItemAfterRefresh;
    private boolean refreshing, loading, loadFailed;
    private float downY = -1;
    private OnScrollListener scrollListener;

    public SingleLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        header = row(context, pad);
        header.setVisibility(View.GONE);
        footer = row(context, pad);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // A list measures a gone row at full height: the header sits in a box that folds when it is gone.
        FrameLayout headerBox = new FrameLayout(context);
        headerBox.addView(header);
        addHeaderView(headerBox, null, false);
        addFooterView(footer, null, false);
        updateFooter();
        super.setOnScrollListener(this);
    }

    private static TextView row(Context context, int pad) {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        loadListener = listener;
    }

    /** The caller's listener hears every scroll after the list's own refresh and load-more handling. */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        updateFooter();
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
        updateFooter();
    }

    public void setMoveToFirstItemAfterRefresh(boolean move) {
        moveToFirstItemAfterRefresh = move;
    }

    /** Kept for the callers' settings; the list refreshes only when pulled or asked to. */
    public void setDoRefreshOnUIChanged(boolean doRefresh) {
    }

    public void setLoadFailed(boolean failed) {
        loadFailed = failed;
    }

    /** Shows the refreshing header for a load the caller starts itself; no listener is called. */
    public void goRefresh() {
        refreshing = true;
        header.setText("正在刷新...");
        header.setVisibility(View.VISIBLE);
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(View.GONE);
        if (moveToFirstItemAfterRefresh) {
            setSelection(0);
        }
    }

    public void onLoadMoreComplete() {
        loading = false;
        updateFooter();
    }

    private void startLoadMore() {
        if (canLoadMore && !loading && !refreshing && loadListener != null) {
            loading = true;
            loadFailed = false;
            updateFooter();
            loadListener.onLoadMore();
        }
    }

    private void updateFooter() {
        footer.setVisibility(canLoadMore ? View.VISIBLE : View.GONE);
        footer.setText(loading ? "加载中..." : loadFailed ? "加载失败，点击重试" : autoLoadMore ? "" : "点击加载更多");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canRefresh && !refreshing && refreshListener != null) {
            float threshold = PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downY >= 0 && ev.getY() - downY > 0) {
                        header.setVisibility(View.VISIBLE);
                        header.setText(ev.getY() - downY > threshold ? "松开刷新" : "下拉刷新");
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (downY >= 0 && ev.getY() - downY > threshold) {
                        goRefresh();
                        refreshListener.onRefresh();
                    } else if (!refreshing) {
                        header.setVisibility(View.GONE);
                    }
                    downY = -1;
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A scroll that stops with the footer in sight loads the next page.
        if (autoLoadMore && !loadFailed && scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
