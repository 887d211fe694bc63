// Stand-in for the Baidu navigation SDK's PickPointController (its guidance engine is not available):
// keeps the picked via and end points.
package com.baidu.navisdk.ui.routeguide.control;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class PickPointController {
    private static final PickPointController INSTANCE = new PickPointController();
    public GeoPoint viaPoint, endPoint;

    public static PickPointController getInstance() { return INSTANCE; }

    public void pickViaPoint(GeoPoint p) { viaPoint = p; }

    public void pickEndPoint(GeoPoint p) { endPoint = p; }
}
