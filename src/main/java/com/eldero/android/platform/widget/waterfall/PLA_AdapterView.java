package com.eldero.android.platform.widget.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;

import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;

/**
 * Base of the waterfall lists: a pull-to-refresh list whose items report clicks through its own
 * OnItemClickListener, with the position counted from the list's first row (the refresh header).
 */
public abstract class PLA_AdapterView<T extends Adapter> extends SingleLayoutListView {

    public interface OnItemClickListener {
        void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
    }

    private OnItemClickListener itemClickListener;

    public PLA_AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    protected void dispatchItemClick(View view, int position, long id) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(this, view, position, id);
        }
    }
}
