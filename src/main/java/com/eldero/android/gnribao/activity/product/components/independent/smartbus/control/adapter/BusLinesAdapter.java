/*
 * Shows each string of the given array as one row, reusing the history row layout. The array is
 * fixed at construction: its order is the row order and its length is the row count, so other
 * lines need a new adapter.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.platform.utils.ViewHolderUtil;

/**
 * 经过某站点的线路列表，每行一个线路名
 */
public class BusLinesAdapter extends BaseAdapter {
    private Activity activity;
    private String[] lines;

    public BusLinesAdapter(Activity activity, String[] lines) {
        this.activity = activity;
        this.lines = lines;
    }

    @Override
    public int getCount() {
        return lines.length;
    }

    @Override
    public Object getItem(int position) {
        return lines[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows share bus_history_item and its tv_history_name text with HistoryAdapter, so
            // both lists look the same.
            convertView = activity.getLayoutInflater().inflate(R.layout.bus_history_item, parent, false);
        }
        TextView name = ViewHolderUtil.get(convertView, R.id.tv_history_name);
        name.setText(lines[position]);
        return convertView;
    }
}
