// Stand-in for the Baidu navigation SDK's guidance state machine (the SDK is not served): logs its events.
package com.baidu.navisdk.ui.routeguide.fsm;

import com.baidu.navisdk.util.common.LogUtil;

public class RouteGuideFSM {
    private static final RouteGuideFSM INSTANCE = new RouteGuideFSM();

    public static RouteGuideFSM getInstance() { return INSTANCE; }

    public void run(String event) { LogUtil.e("RouteGuideFSM", event); }
}
