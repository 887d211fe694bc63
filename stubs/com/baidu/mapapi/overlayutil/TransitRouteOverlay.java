// Stand-in for the Baidu map SDK's TransitRouteOverlay (demo code apps copy; not available): marks a route's ends.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.List;

public class TransitRouteOverlay extends OverlayManager {
    private TransitRouteLine line;

    public TransitRouteOverlay(BaiduMap map) { super(map); }

    public void setData(TransitRouteLine line) { this.line = line; }

    @Override
    List<LatLng> points() { return ends(line); }
}
