// Stand-in for the Baidu search SDK's geocode listener (the SDK is not served).
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);
}
