// Stand-in for the Baidu map SDK's DrivingRouteOverlay (demo code apps copy; not available): marks a route's ends.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.List;

public class DrivingRouteOverlay extends OverlayManager {
    private DrivingRouteLine line;

    public DrivingRouteOverlay(BaiduMap map) { super(map); }

    public void setData(DrivingRouteLine line) { this.line = line; }

    @Override
    List<LatLng> points() { return ends(line); }
}
