/*
 * Lists the legs of one transfer plan from BusTransferDetails. A leg with a bus name reads as a
 * ride sentence, and any other leg shows its walking text. Only the first row carries the plan
 * summary line. It reuses the transfer-plan row layout, and notifyChanged swaps the leg list and
 * redraws.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.entity.BusTransferDetails;
import com.eldero.android.platform.utils.ViewHolderUtil;

import java.util.ArrayList;

/**
 * 单个换乘方案的各段：乘车段写线路、站数和下车站，步行段写步行说明
 */
public class BusTransferOneLineMessageAdapter extends BaseAdapter {
    private ArrayList<BusTransferDetails> steps;
    private Activity activity;

    public BusTransferOneLineMessageAdapter(ArrayList<BusTransferDetails> steps, Activity activity) {
        this.steps = steps;
        this.activity = activity;
    }

    public void notifyChanged(ArrayList<BusTransferDetails> steps) {
        this.steps = steps;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return steps.size();
    }

    @Override
    public Object getItem(int position) {
        return steps.get(position);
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
        BusTransferDetails step = steps.get(position);
        TextView title = ViewHolderUtil.get(convertView, R.id.tv_transfer_title);
        TextView info = ViewHolderUtil.get(convertView, R.id.tv_transfer_info);
        // A null bus name is what marks a walking leg. For a ride leg, a null station count or
        // stop name appears as "null" in the sentence.
        if (step.getBusname() != null) {
            title.setText("乘坐" + step.getBusname() + "，经过" + step.getStations() + "，在" + step.getDownbus() + "下车");
        } else {
            title.setText(step.getWalk());
        }
        // 第一段带整个方案的线路、用时、里程和步行距离
        info.setText(position == 0 ? step.getLinename() + " | " + step.getAlltime() + " | " + step.getLinelen()
                + " | 步行" + step.getWalklen() : "");
        return convertView;
    }
}
