// Stand-in for the Baidu map SDK's BaiduMap (a map renderer, not available here): keeps the overlays,
// the centre and the user's position that the app sets.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
    private MapStatus status = new MapStatus(null);
    private MyLocationData locationData;
    private boolean myLocationEnabled;

    public void addOverlay(OverlayOptions options) { overlays.add(options); }

    public void clear() { overlays.clear(); }

    public void animateMapStatus(MapStatusUpdate update) { status = new MapStatus(update.target); }

    public MapStatus getMapStatus() { return status; }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) { }

    public void setMyLocationData(MyLocationData data) { if (myLocationEnabled) locationData = data; }

    public MyLocationData getLocationData() { return locationData; }

    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) { }
}
