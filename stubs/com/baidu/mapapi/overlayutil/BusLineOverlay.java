// Stand-in for the Baidu map SDK's BusLineOverlay (demo code apps copy; not available): marks a line's stops.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineResult;

import java.util.ArrayList;
import java.util.List;

public class BusLineOverlay extends OverlayManager {
    private BusLineResult line;

    public BusLineOverlay(BaiduMap map) { super(map); }

    public void setData(BusLineResult line) { this.line = line; }

    @Override
    List<LatLng> points() {
        List<LatLng> ps = new ArrayList<LatLng>();
        if (line != null) for (BusLineResult.BusStation s : line.getStations()) ps.add(s.getLocation());
        return ps;
    }
}
