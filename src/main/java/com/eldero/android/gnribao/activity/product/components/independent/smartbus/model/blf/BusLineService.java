/*
 * Finds the detail of a bus or subway line from a keyword in two asynchronous search steps and
 * reports each step to a Handler. requestInfodetail starts a POI search in the given city.
 * onGetPoiResult keeps the uids of results typed as bus or subway lines and sends one LINE_TYPE
 * message per match. It then calls SearchNextBusline, which searches the line whose position in
 * that list equals time. onGetBusLineResult forwards the line detail as INFO, or FAIL when the
 * search fails.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.blf;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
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
 * 公交线路查询接口
 */
public class BusLineService implements OnGetBusLineSearchResultListener, OnGetPoiSearchResultListener {
    /**
     * Values placed in Message.what so the receiving Handler can tell line details, line-type
     * notices and failures apart.
     */
    public static int INFO = 1111;
    public static int LINE_TYPE = 4321;
    /**
     * 访问失败
     */
    public static int FAIL = 0;
    /**
     * 查询到的线路ID List
     */
    private List<String> busLineIDList = new ArrayList<String>();

    /**
     * Taken from the activity on each request and passed to SDKInitializer before any search
     * object is made.
     */
    private MyApplication application;
    // 搜索相关
    private PoiSearch mSearch = null;    // 搜索模块，也可去掉地图模块独立使用
    /**
     * Created lazily in requestInfodetail; SearchNextBusline depends on requestInfodetail having
     * run first.
     */
    private BusLineSearch mBusLineSearch = null;
    private Activity activity;
    private Handler myHandle;
    private String city;
    /**
     * Index into the list of found line uids that selects which line's detail is searched.
     * Example: with time 0 the first matching line is used; with time 1 and a single match, no
     * detail search starts and no further message is sent.
     */
    private int time = 0;

    public BusLineService(String city, Handler handler, Activity activity, int time) {
        this.myHandle = handler;
        this.activity = activity;
        this.city = city;
        this.time = time;
    }

    //设置搜索关键词
    public void requestInfodetail(String keyword) {
        application = (MyApplication) activity.getApplication();
        // The SDK is initialized on every request, before the search objects are created.
        SDKInitializer.initialize(application);
        // 初始化启动poisearch
        if (mSearch == null) {
            // Both search objects are built once per service and reused, with this object as their
            // result listener.
            mSearch = PoiSearch.newInstance();
            mSearch.setOnGetPoiSearchResultListener(this);
        }
        // 初始化公交车线路搜索模块，注册事件监听
        if (mBusLineSearch == null) {
            mBusLineSearch = BusLineSearch.newInstance();
            mBusLineSearch.setOnGetBusLineSearchResultListener(this);
        }
        // The result arrives later in onGetPoiResult, not as a return value.
        mSearch.searchInCity((new PoiCitySearchOption().city(city).keyword(keyword)));
    }

    //根据站牌获取线路的Id进行搜索.
    public void SearchNextBusline() {
        // Guards the get below, so a time at or past the list size silently skips the detail
        // search.
        if (busLineIDList.size() > time) {
            mBusLineSearch.searchBusLine((new BusLineSearchOption().city(city).uid(
                    busLineIDList.get(time))));
        }
    }

    // 线路详情，详情加载成功，发送消息
    @Override
    public void onGetBusLineResult(BusLineResult result) {
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {

            // A null result or any error code ends the flow with a single FAIL message.
            Message message_fail = new Message();
            message_fail.what = FAIL;
            myHandle.sendMessage(message_fail);
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {

            Message message = new Message();
            message.what = INFO;
            // On success the whole BusLineResult travels as the message object for the Handler to
            // unpack.
            message.obj = result;
            myHandle.sendMessage(message);
        }
    }


    // 搜索站牌详情。
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
    }

    //站牌关键词查询成功。
    @Override
    public void onGetPoiResult(PoiResult result) {
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {

            // A failed keyword search sends FAIL and clears nothing, so the uid list still holds
            // the previous matches.
            Message message_fail = new Message();
            message_fail.what = FAIL;
            myHandle.sendMessage(message_fail);
            return;
        }
        // 搜索公交线路
        busLineIDList.clear();
        // Only bus-line and subway-line POIs are kept; each one also sends its own LINE_TYPE
        // message carrying the type's enum name, so the Handler may get several of these before
        // the detail result.
        for (PoiInfo poi : result.getAllPoi()) {
            if (poi.type == PoiInfo.POITYPE.BUS_LINE
                    || poi.type == PoiInfo.POITYPE.SUBWAY_LINE) {

                busLineIDList.add(poi.uid);
                Message message = new Message();
                message.what = LINE_TYPE;
                message.obj = poi.type.name();
                myHandle.sendMessage(message);

            }
        }

        // If no line matched, the Handler gets FAIL; otherwise the detail search for index time
        // starts.
        if (busLineIDList.size() == 0) {
            Message message_fail = new Message();
            message_fail.what = FAIL;
            myHandle.sendMessage(message_fail);
        } else {
            SearchNextBusline();
        }

    }

}
