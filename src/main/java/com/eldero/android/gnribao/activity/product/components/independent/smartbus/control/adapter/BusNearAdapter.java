/*
 * Lists nearby places from map search results. Each row shows the place name, its address field
 * and the straight-line distance from myPos. notifyChanged swaps the list and redraws, but myPos
 * stays whatever was passed to the constructor, so distances measured from a new position need a
 * new adapter.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.platform.utils.ViewHolderUtil;

import java.util.ArrayList;

/**
 * 附近的站点或停车场：名称、地址（站点为经过的线路）、与我的距离
 */
public class BusNearAdapter extends BaseAdapter {
    private ArrayList<PoiInfo> list;
    private Activity activity;
    private LatLng myPos;

    public BusNearAdapter(ArrayList<PoiInfo> list, Activity activity, LatLng myPos) {
        this.list = list;
        this.activity = activity;
        this.myPos = myPos;
    }

    public void notifyChanged(ArrayList<PoiInfo> list) {
        this.list = list;
        notifyDataSetChanged();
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
            convertView = activity.getLayoutInflater().inflate(R.layout.bus_near_item, parent, false);
        }
        PoiInfo poi = list.get(position);
        TextView name = ViewHolderUtil.get(convertView, R.id.tv_near_name);
        TextView address = ViewHolderUtil.get(convertView, R.id.tv_near_address);
        TextView distance = ViewHolderUtil.get(convertView, R.id.tv_near_distance);
        name.setText(poi.name);
        address.setText(poi.address);
        // 没有我的位置时不显示距离
        distance.setText(myPos == null || poi.location == null ? ""
                : Math.round(DistanceUtil.getDistance(myPos, poi.location)) + "米");
        return convertView;
    }
}
