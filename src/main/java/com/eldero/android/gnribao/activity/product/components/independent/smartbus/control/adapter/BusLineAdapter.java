/*
 * Lists the stops of one bus line in the order the given list holds them, each row showing a
 * one-based number and the stop title. The list is kept by reference and cannot be replaced.
 * Showing another line needs a new adapter, or a change to this list followed by
 * notifyDataSetChanged.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.busline.BusLineResult;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.platform.utils.ViewHolderUtil;

import java.util.List;

/**
 * 一条线路的站点列表：序号和站名
 */
public class BusLineAdapter extends BaseAdapter {
    private Activity activity;
    private List<BusLineResult.BusStation> stations;

    public BusLineAdapter(Activity activity, List<BusLineResult.BusStation> stations) {
        this.activity = activity;
        this.stations = stations;
    }

    @Override
    public int getCount() {
        return stations.size();
    }

    @Override
    public Object getItem(int position) {
        return stations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.bus_line_item, parent, false);
        }
        TextView num = ViewHolderUtil.get(convertView, R.id.tv_station_num);
        TextView name = ViewHolderUtil.get(convertView, R.id.tv_station_name);
        // Numbering starts at 1, so the first stop, at position 0, shows "1".
        num.setText(String.valueOf(position + 1));
        name.setText(stations.get(position).getTitle());
        return convertView;
    }
}
