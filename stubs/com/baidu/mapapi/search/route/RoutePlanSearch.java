// Stand-in for the Baidu search SDK's RoutePlanSearch (the SDK and its server are not available): asks
// the replacement search service for driving, walking or transit routes between two points.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.function.Consumer;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() { return new RoutePlanSearch(); }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) { this.listener = listener; }

    public boolean drivingSearch(DrivingRoutePlanOption o) {
        SearchClient.get("route", new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject json) {
                DrivingRouteResult r = new DrivingRouteResult();
                for (JSONObject line : lines(json, r)) r.lines.add(new DrivingRouteLine(line));
                if (listener != null) listener.onGetDrivingRouteResult(r);
            }
        }, "mode", "driving", "from", SearchClient.point(o.from.location), "to", SearchClient.point(o.to.location));
        // Each of the three searches returns true at once in this stub, whatever the reply, unlike
        // the Baidu SDK, which returns false when a search cannot be started.
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption o) {
        SearchClient.get("route", new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject json) {
                WalkingRouteResult r = new WalkingRouteResult();
                for (JSONObject line : lines(json, r)) r.lines.add(new WalkingRouteLine(line));
                if (listener != null) listener.onGetWalkingRouteResult(r);
            }
        }, "mode", "walking", "from", SearchClient.point(o.from.location), "to", SearchClient.point(o.to.location));
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption o) {
        SearchClient.get("route", new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject json) {
                TransitRouteResult r = new TransitRouteResult();
                for (JSONObject line : lines(json, r)) r.lines.add(new TransitRouteLine(line));
                if (listener != null) listener.onGetTransitRouteResult(r);
            }
        }, "mode", "transit", "city", o.city, "policy", o.policy, "from", SearchClient.point(o.from.location),
                "to", SearchClient.point(o.to.location));
        return true;
    }

    private static java.util.List<JSONObject> lines(JSONObject json, com.baidu.mapapi.search.core.SearchResult r) {
        r.error = SearchClient.status(json);
        java.util.List<JSONObject> list = new java.util.ArrayList<JSONObject>();
        JSONArray a = json == null ? null : json.optJSONArray("routes");
        for (int i = 0; a != null && i < a.length(); i++) list.add(a.optJSONObject(i));
        return list;
    }
}
