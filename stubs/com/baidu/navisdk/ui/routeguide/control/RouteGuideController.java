// Stand-in for the Baidu navigation SDK's RouteGuideController (its guidance engine is not available).
package com.baidu.navisdk.ui.routeguide.control;

import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;

public class RouteGuideController {
    private static final RouteGuideController INSTANCE = new RouteGuideController();

    public static RouteGuideController getInstance() { return INSTANCE; }

    public void onPickPointExit() { ViewStateController.getInstance().updateViewState(3); }

    public void resetPickPointState() { RGCacheStatus.sPickPointType = 0; }
}
