/*
 * Shows station search results with HistoryAdapter's rows and behaviour. Its constructor only
 * takes the activity first and passes both arguments on in HistoryAdapter's order.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.adapter;

import android.app.Activity;

import com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.entity.History;

import java.util.ArrayList;

/**
 * 站点检索结果列表，每行一个站名（与历史记录同样的行）
 */
public class BusStationAdapter extends HistoryAdapter {

    public BusStationAdapter(Activity activity, ArrayList<History> list) {
        super(list, activity);
    }
}
