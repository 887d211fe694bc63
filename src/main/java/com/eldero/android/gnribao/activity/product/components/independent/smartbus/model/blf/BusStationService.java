/*
 * Runs a paged keyword search for places in a city and passes the outcome to a Handler.
 * requestInfodetail builds the search object once, registered with this class as its listener, and
 * starts the request. onGetPoiResult sends INFO with the list of results, or FAIL.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.blf;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.eldero.android.gnribao.activity.product.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交站点查询接口
 */
public class BusStationService implements OnGetPoiSearchResultListener {
    /**
     * Message.what code for a successful list; FAIL marks an unusable result.
     */
    public static final int INFO = 2222;
    public static int FAIL = 0;

    private MyApplication application;

    private PoiSearch mPoiSearch = null;

    private Handler mdHandler;

    /**
     * Replaced by the list that each successful result returns, which is then sent to the Handler.
     */
    private List<PoiInfo> moreList = new ArrayList<>();

    private Activity mActivity;

    public BusStationService(Activity activity, Handler handler) {

        this.mActivity = activity;
        this.mdHandler = handler;
    }

    //开启搜索
    public void requestInfodetail(int pagesize, String keyword, String city) {
        application = (MyApplication) mActivity.getApplication();
        // The SDK is initialized on each call before the search object is created and used.
        SDKInitializer.initialize(application);
        if (mPoiSearch == null) {
            mPoiSearch = PoiSearch.newInstance();
            mPoiSearch.setOnGetPoiSearchResultListener(this);
        }
        // The argument named pagesize is passed to pageNum, so it selects which page to fetch;
        // pageCapacity fixes each page at up to 10 places.
        mPoiSearch.searchInCity((new PoiCitySearchOption().city(city).keyword(keyword).pageNum(pagesize).pageCapacity(10)));
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {

    }

    //根据网络请求结果进行处理
    @Override
    public void onGetPoiResult(PoiResult result) {
        // Outcomes: a null result or RESULT_NOT_FOUND sends FAIL; NO_ERROR sends INFO with the
        // list; AMBIGUOUS_KEYWORD sends FAIL; any other error code sends no message.
        if (result != null && result.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                moreList.clear();
                moreList = result.getAllPoi();
                Message message = new Message();
                message.what = INFO;
                // The Handler receives the list object itself as the message object.
                message.obj = moreList;
                mdHandler.sendMessage(message);
            }
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

                Message message = new Message();
                message.what = FAIL;
                mdHandler.sendMessage(message);
            }
        } else {
            Message message = new Message();
            message.what = FAIL;
            mdHandler.sendMessage(message);
        }
    }
}
