/*
 * Starts a high-accuracy Baidu location request that asks for an address. Each fix with a location
 * writes its latitude and longitude into MyApplication, so those values keep updating until the
 * client stops. The first fix whose city is not empty stores that city in BaseConfig.LocationCity
 * and stops the client.
 */
package com.eldero.android.gnribao.activity.product.components.traffic.lbsMap;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.eldero.android.gnribao.activity.product.application.MyApplication;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;

/**
 * 定位：keeps the current position in MyApplication and the located city in BaseConfig.LocationCity,
 * and stops at the first fix with a city.
 */
public class GetLocation {

    /**
     * Static, so each call to locate() replaces the client held here with a new one.
     */
    public static LocationClient mLocClient;
    private Context context;

    public GetLocation(Context context) {
        this.context = context;
    }

    public void locate() {
        mLocClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // A fix is requested every 5000 ms, so updates repeat until a city has been found.
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location == null) {
                    return;
                }
                MyApplication.latitude = location.getLatitude();
                MyApplication.longtitude = location.getLongitude();
                // Fixes without a city still update the coordinates but keep the client running.
                if (!TextUtils.isEmpty(location.getCity())) {
                    BaseConfig.LocationCity = location.getCity();
                    mLocClient.stop();
                }
            }
        });
        mLocClient.start();
    }
}
