// Stand-in for the Baidu search SDK's DrivingRouteLine (the SDK is not served): one driving route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

import org.json.JSONObject;

public class DrivingRouteLine extends RouteLine<Object> {
    DrivingRouteLine(JSONObject o) { read(o); }
}
