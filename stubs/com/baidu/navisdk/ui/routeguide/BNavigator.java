// Stand-in for the Baidu navigation SDK's BNavigator (a guidance device, not available here): its view
// tells the route from the config bundle (the two ends and the distance between them); back ends guidance.
package com.baidu.navisdk.ui.routeguide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

public class BNavigator {
    private static final BNavigator INSTANCE = new BNavigator();
    private IBNavigatorListener listener;

    public static BNavigator getInstance() { return INSTANCE; }

    public View init(Activity activity, Bundle config) {
        TextView v = new TextView(activity);
        long metres = Math.round(DistanceUtil.getDistance(new LatLng(config.getDouble("start_lat"), config.getDouble("start_lon")),
                new LatLng(config.getDouble("end_lat"), config.getDouble("end_lon"))));
        v.setText(config.getString("start_name") + " → " + config.getString("end_name") + " " + metres + "米");
        return v;
    }

    public void setListener(IBNavigatorListener listener) { this.listener = listener; }

    public void onBackPressed() {
        if (listener != null) listener.onPageJump(1, null);
    }

    public void destory() { listener = null; }
}
