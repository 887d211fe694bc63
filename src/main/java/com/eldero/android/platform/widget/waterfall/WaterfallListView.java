/*
 * Places the adapter's item views into two vertical LinearLayouts side by side in one row view,
 * and shows that row as the only item of the underlying list. setAdapter registers an observer on
 * the data adapter and hands the list rowAdapter instead. Setting the adapter, any data change and
 * any width change all run fillColumns. fillColumns measures and distributes every item again,
 * then tells rowAdapter to refresh the list. With no items the row counts as no item at all, so
 * the list then holds only its header and footer.
 */
package com.eldero.android.platform.widget.waterfall;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 瀑布流列表：the adapter's items stand in two columns, each item going under the column that is
 * shorter so far, so items of different heights pack without gaps. The columns make one row
 * between the refresh header and the load-more footer of SingleLayoutListView, whose refresh and
 * load-more API it keeps. An item click reports the item's index plus the header row.
 */
public class WaterfallListView extends PLA_AdapterView<ListAdapter> {

    /**
     * Aliases of the base listener types, so callers can name them through this class.
     */
    public interface OnRefreshListener extends SingleLayoutListView.OnRefreshListener {
    }

    public interface OnLoadMoreListener extends SingleLayoutListView.OnLoadMoreListener {
    }

    private final LinearLayout row;
    /**
     * columns[0] is the left column and columns[1] the right; equal weights give each half of the
     * row.
     */
    private final LinearLayout[] columns = new LinearLayout[2];
    /**
     * Item views from the last fill, in adapter order; the next fill hands item i back to the
     * adapter as its convertView.
     */
    private List<View> items = new ArrayList<View>();
    /**
     * Adapter that supplies the items; the list itself only ever sees rowAdapter.
     */
    private ListAdapter data;

    /**
     * A change and an invalidation both rebuild the columns from the adapter's current contents.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillColumns();
        }

        @Override
        public void onInvalidated() {
            fillColumns();
        }
    };

    private final BaseAdapter rowAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // One row when any item exists, none otherwise.
            return items.isEmpty() ? 0 : 1;
        }

        @Override
        public Object getItem(int position) {
            return data;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Reporting no enabled item keeps the list from treating the whole row as one
            // clickable item. Clicks come from each item's own listener, set in fillColumns.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Always the same row view, whatever convertView is, since there is only ever one row.
            return row;
        }
    };

    public WaterfallListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < 2; i++) {
            columns[i] = new LinearLayout(context);
            columns[i].setOrientation(LinearLayout.VERTICAL);
            row.addView(columns[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer moves from the old adapter to the new one, so only the current data
        // triggers a refill.
        if (data != null) {
            data.unregisterDataSetObserver(observer);
        }
        data = adapter;
        if (data != null) {
            data.registerDataSetObserver(observer);
        }
        // Filled before the list gets rowAdapter, so its count is already 0 or 1 when the list
        // first reads it.
        fillColumns();
        super.setAdapter(rowAdapter);
    }

    /** Items laid out before the list had its width are laid out again at the column width. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a change of width matters, because each column takes half of it. The refill is
        // posted so it runs after the current layout pass instead of changing views during it.
        if (w != oldw) {
            post(new Runnable() {
                @Override
                public void run() {
                    fillColumns();
                }
            });
        }
    }

    /** Lays the adapter's items out again, handing each its former view to rebind. */
    private void fillColumns() {
        List<View> old = items;
        items = new ArrayList<View>();
        // Running height and item count of each column, index 0 left and 1 right.
        int[] height = new int[2], count = new int[2];
        columns[0].removeAllViews();
        columns[1].removeAllViews();
        // Column width, for example (720 - 16 - 16) / 2 = 344. Before the list has a width this is
        // 0 or less, so items are measured without a width bound and measured again by the refill
        // from onSizeChanged.
        int width = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; data != null && i < data.getCount(); i++) {
            // The shorter column gets the item; on equal heights the column with fewer items gets
            // it, and on a full tie the left one. For example, heights 300 and 300 with counts 2
            // and 1 choose the right column.
            int c = height[0] < height[1] || (height[0] == height[1] && count[0] <= count[1]) ? 0 : 1;
            // The view that held position i last time is offered again, whatever column it was in,
            // so the adapter rebinds views it made before.
            View item = data.getView(i, i < old.size() ? old.get(i) : null, columns[c]);
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position adds the header rows, so it counts from the list's first row as
                    // a plain list does. The id is looked up at the item's own index in the data
                    // adapter.
                    dispatchItemClick(v, position + getHeaderViewsCount(), data.getItemId(position));
                }
            });
            columns[c].addView(item);
            // Measured now, before any layout, because its height decides the column for the next
            // item.
            item.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height[c] += item.getMeasuredHeight();
            count[c]++;
            items.add(item);
        }
        // The list reads the row count again, 0 or 1, and redraws the row.
        rowAdapter.notifyDataSetChanged();
    }
}
