// Stand-in for the Baidu search SDK's bus line search listener (the SDK is not served).
package com.baidu.mapapi.search.busline;

public interface OnGetBusLineSearchResultListener {
    void onGetBusLineResult(BusLineResult result);
}
