// Stand-in for the Baidu map SDK's MapView (a map renderer, not available here): a plain view that
// holds the map's state; it draws no map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) { super(context, attrs); }

    public BaiduMap getMap() { return map; }

    public void onDestroy() { map.clear(); }
}
