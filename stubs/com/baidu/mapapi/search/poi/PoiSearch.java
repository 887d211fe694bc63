// Stand-in for the Baidu search SDK's PoiSearch (the SDK and its server are not available): asks the
// replacement search service for places by keyword in a city or near a point.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() { return new PoiSearch(); }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) { this.listener = listener; }

    public boolean searchInCity(PoiCitySearchOption o) {
        SearchClient.get("poi", reply, "city", o.city, "keyword", o.keyword, "page", o.pageNum, "size", o.pageCapacity);
        // Returns true at once in this stub, before any reply comes, whereas the Baidu SDK returns
        // false when it cannot start the search.
        return true;
    }

    public boolean searchNearby(PoiNearbySearchOption o) {
        SearchClient.get("poi", reply, "keyword", o.keyword, "location", SearchClient.point(o.location),
                "radius", o.radius, "page", o.pageNum, "size", o.pageCapacity);
        return true;
    }

    private final Consumer<JSONObject> reply = new Consumer<JSONObject>() {
        @Override
        public void accept(JSONObject json) {
            List<PoiInfo> pois = new ArrayList<PoiInfo>();
            JSONArray a = json == null ? null : json.optJSONArray("pois");
            for (int i = 0; a != null && i < a.length(); i++) pois.add(PoiInfo.from(a.optJSONObject(i)));
            PoiResult r = new PoiResult(pois);
            r.error = SearchClient.status(json);
            if (listener != null) listener.onGetPoiResult(r);
        }
    };
}
