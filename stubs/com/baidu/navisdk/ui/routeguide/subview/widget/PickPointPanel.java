// Stand-in for the Baidu navigation SDK's PickPointPanel (the SDK is not served): a popup holding the
// picked point and its text.
package com.baidu.navisdk.ui.routeguide.subview.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.map.MapController;

public class PickPointPanel {
    private final TextView view;
    private GeoPoint point;

    public PickPointPanel(Activity activity) { view = new TextView(activity); }

    public void setVisible(boolean visible) { view.setVisibility(visible ? View.VISIBLE : View.GONE); }

    public void setMapController(MapController controller) { }

    public View getView() { return view; }

    public void showPopup(GeoPoint point, String title, String subTitle, int icon, boolean clickable, Object listener) {
        this.point = point;
        view.setText(title);
        setVisible(true);
    }

    public boolean isShowing() { return view.getVisibility() == View.VISIBLE; }

    public void hide() { setVisible(false); }

    public GeoPoint getGeoPoint() { return point; }
}
