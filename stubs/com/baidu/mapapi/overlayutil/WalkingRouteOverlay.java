// Stand-in for the Baidu map SDK's WalkingRouteOverlay (demo code apps copy; not available): marks a route's ends.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.List;

public class WalkingRouteOverlay extends OverlayManager {
    private WalkingRouteLine line;

    public WalkingRouteOverlay(BaiduMap map) { super(map); }

    public void setData(WalkingRouteLine line) { this.line = line; }

    @Override
    List<LatLng> points() { return ends(line); }
}
