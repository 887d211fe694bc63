// Stand-in for the Baidu navigation SDK's BaiduNaviManager (the SDK and its native engine are not
// available): the engine starts at once, and a navigation request hands its route to the navigator
// page as the SDK's config bundle.
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

public class BaiduNaviManager {
    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface OnStartNavigationListener {
        void onJumpToNavigator(Bundle configParams);

        void onJumpToDownloader();
    }

    public static BaiduNaviManager getInstance() { return INSTANCE; }

    public void initEngine(Activity activity, String sdcardDir, final BNaviEngineManager.NaviEngineInitListener listener,
                           final LBSAuthManagerListener auth) {
        main.post(new Runnable() {
            @Override
            public void run() {
                auth.onAuthResult(0, "");
                listener.engineInitStart();
                listener.engineInitSuccess();
            }
        });
    }

    public void launchNavigator(Activity activity, double sLat, double sLon, String sName, double eLat, double eLon,
                                String eName, int coType, boolean realGps, int strategy, final OnStartNavigationListener listener) {
        final Bundle b = new Bundle();
        b.putDouble("start_lat", sLat);
        b.putDouble("start_lon", sLon);
        b.putString("start_name", sName);
        b.putDouble("end_lat", eLat);
        b.putDouble("end_lon", eLon);
        b.putString("end_name", eName);
        b.putBoolean("real_gps", realGps);
        main.post(new Runnable() {
            @Override
            public void run() { listener.onJumpToNavigator(b); }
        });
    }
}
