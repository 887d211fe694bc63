/*
 * Lists transit route plans. Each row is titled with its one-based plan number and the vehicle
 * lines it rides, and a second line gives its time and distance. notifyChanged replaces the plan
 * list and redraws.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.platform.utils.ViewHolderUtil;

import java.util.List;

/**
 * 换乘方案列表：方案序号、乘坐的线路、用时和距离
 */
public class BusTransferAdapter extends BaseAdapter {
    private Activity activity;
    private List<TransitRouteLine> routes;

    public BusTransferAdapter(Activity activity, List<TransitRouteLine> routes) {
        this.activity = activity;
        this.routes = routes;
    }

    public void notifyChanged(List<TransitRouteLine> routes) {
        this.routes = routes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return routes.size();
    }

    @Override
    public Object getItem(int position) {
        return routes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.bus_transfer_item, parent, false);
        }
        TransitRouteLine route = routes.get(position);
        StringBuilder lines = new StringBuilder();
        for (TransitRouteLine.TransitStep step : route.getAllStep()) {
            // Steps without vehicle info, such as walking, are skipped, and the arrow goes only
            // between vehicles. Steps walk, line A, walk, line B therefore give "A → B".
            if (step.getVehicleInfo() != null) {
                lines.append(lines.length() == 0 ? "" : " → ").append(step.getVehicleInfo().getTitle());
            }
        }
        TextView title = ViewHolderUtil.get(convertView, R.id.tv_transfer_title);
        TextView info = ViewHolderUtil.get(convertView, R.id.tv_transfer_info);
        title.setText("方案" + (position + 1) + "：" + lines);
        // The duration is divided by 60 and the distance by 1000.0. Values of 1850 and 12400 give
        // "30分钟 | 12.4公里", because the minutes truncate when the duration is a whole number.
        info.setText(route.getDuration() / 60 + "分钟 | " + route.getDistance() / 1000.0 + "公里");
        return convertView;
    }
}
