/*
 * Shows each History record's name as one row of the shared history layout, in list order. The
 * list is held by reference and has no refresh method, so after the caller changes it,
 * notifyDataSetChanged must be called for the rows to update.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.entity.History;
import com.eldero.android.platform.utils.ViewHolderUtil;

import java.util.ArrayList;

/**
 * 搜索历史（或输入提示）列表，每行一个名称
 */
public class HistoryAdapter extends BaseAdapter {
    private ArrayList<History> list;
    private Activity activity;

    public HistoryAdapter(ArrayList<History> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.bus_history_item, parent, false);
        }
        TextView name = ViewHolderUtil.get(convertView, R.id.tv_history_name);
        // Only the name is shown. The id and date stay in the record for callers that fetch it
        // through getItem.
        name.setText(list.get(position).getName());
        return convertView;
    }
}
