/*
 * Plans a driving, transit or walking route between two coordinates and reports the plan to a
 * Handler. requestInfodetail makes sure a route search object exists, registered with this class
 * as its listener, turns the coordinates into plan nodes and starts the search chosen by
 * routetype. Each of the three result callbacks sends the full result with its own message code,
 * or FAIL when the result is null or carries any error. One instance holds one search object, and
 * all three callbacks share the same Handler.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.blf;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.eldero.android.gnribao.activity.product.application.MyApplication;

/**
 * 路线规划查询（驾车、公交、步行）
 */
public class RouteLineService implements OnGetRoutePlanResultListener {

    /**
     * Message.what codes: routetype 3 answers with BUSROUTE, 2 with DRIVEROUTE and 4 with
     * WALKROUTE.
     */
    public static int BUSROUTE = 6666;
    public static int DRIVEROUTE = 7777;
    public static int WALKROUTE = 8888;
    public static int FAIL = 0;
    private MyApplication application;
    // 搜索相关
    private RoutePlanSearch mSearch = null; // 搜索模块，也可去掉地图模块独立使用
    private Handler handler;
    private Activity activity;
    /**
     * Used only by the transit search; driving and walking need no city.
     */
    private String city;

    public RouteLineService(Handler handler, Activity activity, String city) {
        this.handler = handler;
        this.activity = activity;
        this.city = city;
    }

    // 获得搜索的结果,调用以下方法进行搜索
    public void requestInfodetail(LatLng start, LatLng end, int routetype) {

        // Without an activity the SDK cannot be initialized, so the call only logs the handler and
        // sends no message.
        if (activity == null) {
            Log.d("HC", handler.toString());
        } else {
            // Any exception from this first setup attempt is only printed; the setup below then
            // repeats outside the try, so a failure there reaches the caller.
            try {
                application = (MyApplication) activity.getApplication();
                SDKInitializer.initialize(application);
                // 初始化搜索模块，注册事件监听
                if (mSearch == null) {
                    mSearch = RoutePlanSearch.newInstance();
                    mSearch.setOnGetRoutePlanResultListener(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 初始化搜索模块，注册事件监听
            application = (MyApplication) activity.getApplication();
            SDKInitializer.initialize(application);
            // If the guarded attempt already built the search object, this check skips creating it
            // again.
            if (mSearch == null) {
                mSearch = RoutePlanSearch.newInstance();
                mSearch.setOnGetRoutePlanResultListener(this);
            }
            // Both ends are plain coordinates; no address lookup happens here.
            PlanNode stNode = PlanNode.withLocation(start);
            PlanNode enNode = PlanNode.withLocation(end);

            // Only 2, 3 and 4 start a search; any other routetype starts nothing, so no callback
            // and no message follow.
            if (routetype == 2) {
                // 驾车路线查询

                mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));

            } else if (routetype == 3) {
                // 公交路线的查询

                mSearch.transitSearch((new TransitRoutePlanOption()).from(stNode).city(city).to(enNode)
                        .policy(TransitRoutePlanOption.TransitPolicy.EBUS_TIME_FIRST));
            } else if (routetype == 4) {

                // 步行路线的查询
                mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
            }
        }

    }

    // 获取驾车线路规划结果
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // Any null result or error sends FAIL and returns early, so the branches below only see
        // results that passed this check.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Message messagefail = new Message();
            messagefail.what = FAIL;
            handler.sendMessage(messagefail);
            return;
        }

        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            Message messagefail = new Message();
            messagefail.what = FAIL;
            handler.sendMessage(messagefail);
        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // The DrivingRouteResult itself is the message object, which leaves route extraction
            // to the Handler.
            Message message = new Message();
            message.what = DRIVEROUTE;
            message.obj = result;
            handler.sendMessage(message);
        }
    }

    // 获取公交线路规划结果
    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        // Same guard as the driving callback: a null result or any error sends one FAIL message.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {

            Message messagefail = new Message();
            messagefail.what = FAIL;
            handler.sendMessage(messagefail);
            return;
        }

        // 起终点或途经点地址有岐义

        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            Message messagefail = new Message();
            messagefail.what = FAIL;
            handler.sendMessage(messagefail);
        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {

            // The Handler receives the TransitRouteResult under BUSROUTE.
            Message message = new Message();
            message.what = BUSROUTE;
            message.obj = result;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        // 获取步行线路规划结果
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {

            // Same guard for walking results: a null result or any error code sends FAIL and
            // stops.
            Message messagefail = new Message();
            messagefail.what = FAIL;
            handler.sendMessage(messagefail);
            return;
        }

        // 起终点或途经点地址有岐义
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            Message messagefail = new Message();
            messagefail.what = FAIL;
            handler.sendMessage(messagefail);
        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {

            // The WalkingRouteResult goes to the Handler under WALKROUTE.
            Message message = new Message();
            message.what = WALKROUTE;
            message.obj = result;
            handler.sendMessage(message);
        }
    }

}
