/*
 * Geocodes a city plus address through the map SDK and hands the outcome to the caller's Handler
 * as a Message. requestInfodetail starts a search, creating one GeoCoder on first use and reusing
 * it afterwards. The result callback turns each answer into an INFO message carrying the
 * GeoCodeResult, or a FAIL message.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.blf;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;

/**
 * 地址转坐标（地理编码）
 */
public class GeoCodeService implements OnGetGeoCoderResultListener {
    /**
     * INFO carries the GeoCodeResult; FAIL carries no object.
     */
    public static int INFO = 3333;
    public static int FAIL = 0;

    private Activity activity;
    private Handler handler;
    private GeoCoder mSearch;

    public GeoCodeService(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    // 按城市和地址检索坐标
    public void requestInfodetail(String city, String address) {
        // The SDK is initialised on every request, before any search object is created.
        SDKInitializer.initialize(activity.getApplication());
        if (mSearch == null) {
            mSearch = GeoCoder.newInstance();
            mSearch.setOnGetGeoCodeResultListener(this);
        }
        mSearch.geocode(new GeoCodeOption().city(city).address(address));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        Message message = new Message();
        // A null result and any error code both map to FAIL, so the handler cannot tell them
        // apart. Nothing in a message identifies which request it answers.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            message.what = FAIL;
        } else {
            message.what = INFO;
            message.obj = result;
        }
        handler.sendMessage(message);
    }
}
