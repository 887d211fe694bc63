// Stand-in for the Baidu search SDK's WalkingRouteLine (the SDK is not served): one walking route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

import org.json.JSONObject;

public class WalkingRouteLine extends RouteLine<Object> {
    WalkingRouteLine(JSONObject o) { read(o); }
}
