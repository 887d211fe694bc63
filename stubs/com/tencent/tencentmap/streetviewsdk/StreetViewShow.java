// Stand-in for the Tencent street view SDK (a panorama renderer, not served): hands the listener a
// plain view that names the place shown, then reports it loaded, on the main thread.
package com.tencent.tencentmap.streetviewsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.tencent.tencentmap.streetviewsdk.map.basemap.GeoPoint;

public class StreetViewShow {
    private static StreetViewShow instance;
    private TextView view;

    public static synchronized StreetViewShow getInstance() {
        if (instance == null) instance = new StreetViewShow();
        return instance;
    }

    public void showStreetView(Context context, final GeoPoint point, int radius, final StreetViewListener listener,
                               int yaw, int pitch) {
        view = new TextView(context);
        view.setBackgroundColor(Color.DKGRAY);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setText(String.format("街景 %.6f, %.6f", point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6));
        final TextView shown = view;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onViewReturn(shown);
                listener.onLoaded();
            }
        });
    }

    public void destory() {
        view = null;
    }
}
