/*
 * Searches for places by keyword within 1000 meters of a given point and reports the outcome to a
 * Handler. requestInfodetail creates the search object once, registered with this class as its
 * listener, and starts a paged nearby search. onGetPoiResult turns the result into an INFO message
 * with the list of places, a KEY_ERROR message, or FAIL.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.blf;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.eldero.android.gnribao.activity.product.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边公交搜索
 */
public class NearBusService implements OnGetPoiSearchResultListener {
    public static int INFO = 5555;
    public static int FAIL = 0;
    /**
     * Sent for both KEY_ERROR and PERMISSION_UNFINISHED results, so the Handler cannot tell those
     * two apart.
     */
    public static int KEY_ERROR = 1234;

    private MyApplication application;
    private PoiSearch mPoiSearch = null;
    private Handler mdHandler;
    private List<PoiInfo> moreList = new ArrayList<>();

    private Activity activity;
    public NearBusService(Activity activity,Handler handler) {
        this.activity=activity;
        this.mdHandler=handler;
    }

    //周边搜索开启
    public void requestInfodetail(int PageNum, LatLng nearlatlng, String keyword) {
        application = (MyApplication) activity.getApplication();
        // The SDK is initialized on each call before the search object is created or reused.
        SDKInitializer.initialize(application);
        if (mPoiSearch == null) {
            mPoiSearch = PoiSearch.newInstance();
            mPoiSearch.setOnGetPoiSearchResultListener(this);
        }
        // Radius 1000 is in meters around nearlatlng; PageNum selects which page of results to
        // fetch.
        mPoiSearch.searchNearby(new PoiNearbySearchOption().keyword(keyword).location(nearlatlng).pageNum(PageNum).radius(1000));
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {

    }

    //根据返回结果进行相应的处理。
    @Override
    public void onGetPoiResult(PoiResult result) {

        // A null result or RESULT_NOT_FOUND sends FAIL. NO_ERROR sends INFO. Error codes other
        // than the two key cases below send nothing.
        if (result != null && result.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                moreList.clear();
                moreList = result.getAllPoi();
                Message message = new Message();
                message.what = INFO;
                // The list returned by the result is passed to the Handler as the message object.
                message.obj = moreList;
                mdHandler.sendMessage(message);
            }
            // Both key and permission failures map to the same KEY_ERROR code.
            if (result.error == SearchResult.ERRORNO.KEY_ERROR) {
                Message message = new Message();
                message.what = KEY_ERROR;
                mdHandler.sendMessage(message);
            } else if (result.error == SearchResult.ERRORNO.PERMISSION_UNFINISHED) {

                Message message = new Message();
                message.what = KEY_ERROR;
                mdHandler.sendMessage(message);
            }
        } else {
            Message message = new Message();
            message.what = FAIL;
            mdHandler.sendMessage(message);
        }

    }
}
