// Stand-in for the Baidu search SDK's GeoCoder (the SDK and its server are not available): asks the
// replacement search service for the position of a named place in a city.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchClient;

import org.json.JSONObject;

import java.util.function.Consumer;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() { return new GeoCoder(); }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) { this.listener = listener; }

    public boolean geocode(GeoCodeOption o) {
        SearchClient.get("geocode", new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject json) {
                GeoCodeResult r = new GeoCodeResult(json == null ? null : json.optString("address"),
                        json == null ? null : SearchClient.latLng(json.optJSONObject("location")));
                r.error = SearchClient.status(json);
                if (listener != null) listener.onGetGeoCodeResult(r);
            }
        }, "city", o.city, "address", o.address);
        return true;
    }
}
