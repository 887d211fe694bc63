// Stand-in for the Baidu search SDK's BusLineSearch (the SDK and its server are not available): asks the
// replacement search service for the stops and times of one line direction by its uid.
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.search.core.SearchClient;

import org.json.JSONObject;

import java.util.function.Consumer;

public class BusLineSearch {
    private OnGetBusLineSearchResultListener listener;

    public static BusLineSearch newInstance() { return new BusLineSearch(); }

    public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener listener) { this.listener = listener; }

    public boolean searchBusLine(BusLineSearchOption o) {
        SearchClient.get("busline", new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject json) {
                BusLineResult r = new BusLineResult(json);
                r.error = SearchClient.status(json);
                if (listener != null) listener.onGetBusLineResult(r);
            }
        }, "city", o.city, "uid", o.uid);
        return true;
    }
}
