// Stand-in for the Baidu navigation SDK's BNMapController (its map engine is not available): keeps the
// observers; a screen point maps to no real position.
package com.baidu.navisdk.comapi.mapcontrol;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.map.MapController;

import java.util.ArrayList;
import java.util.List;

public class BNMapController {
    private static final BNMapController INSTANCE = new BNMapController();
    private final MapController controller = new MapController();
    private final List<BNMapObserver> observers = new ArrayList<BNMapObserver>();

    public static BNMapController getInstance() { return INSTANCE; }

    public MapController getMapController() { return controller; }

    public void addObserver(BNMapObserver o) { if (!observers.contains(o)) observers.add(o); }

    public void deleteObserver(BNMapObserver o) { observers.remove(o); }

    public GeoPoint getGeoPosByScreenPos(int x, int y) { return new GeoPoint(x, y); }
}
