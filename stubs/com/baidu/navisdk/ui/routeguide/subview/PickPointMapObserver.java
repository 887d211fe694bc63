// Stand-in for the Baidu navigation SDK's pick-point map observer (the SDK's map engine is not
// available, so no map taps reach it).
package com.baidu.navisdk.ui.routeguide.subview;

import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;

class PickPointMapObserver implements BNMapObserver {
    private final RouteGuidePickPointView view;

    PickPointMapObserver(RouteGuidePickPointView view) { this.view = view; }

    @Override
    public void update(Object subject, int type, int event, Object arg) { }
}
