// Stand-in for the Baidu map SDK's overlay helper (demo code apps copy; not available): puts markers
// for a line or route on the map and centres the map on them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap map;

    OverlayManager(BaiduMap map) { this.map = map; }

    /** The points to mark. */
    abstract List<LatLng> points();

    public final void addToMap() {
        for (LatLng p : points()) map.addOverlay(new MarkerOptions().position(p));
    }

    /** Centres the map on the middle of the points. */
    public void zoomToSpan() {
        List<LatLng> ps = points();
        if (ps.isEmpty()) return;
        double lat = 0, lng = 0;
        for (LatLng p : ps) {
            lat += p.latitude;
            lng += p.longitude;
        }
        map.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat / ps.size(), lng / ps.size())));
    }

    @Override
    public boolean onMarkerClick(Marker marker) { return false; }

    static List<LatLng> ends(com.baidu.mapapi.search.core.RouteLine<?> line) {
        List<LatLng> ps = new ArrayList<LatLng>();
        if (line != null && line.getStarting() != null) ps.add(line.getStarting());
        if (line != null && line.getTerminal() != null) ps.add(line.getTerminal());
        return ps;
    }
}
