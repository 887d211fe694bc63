// Stand-in for the Baidu search SDK's RouteLine (the SDK is not served): a planned route, its ends and steps.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RouteLine<T> {
    private int distance;
    private int duration;
    private LatLng starting;
    private LatLng terminal;
    protected final List<T> steps = new ArrayList<T>();

    protected void read(JSONObject o) {
        distance = o.optInt("distance");
        duration = o.optInt("duration");
        starting = SearchClient.latLng(o.optJSONObject("from"));
        terminal = SearchClient.latLng(o.optJSONObject("to"));
    }

    /** Metres. */
    public int getDistance() { return distance; }

    /** Seconds. */
    public int getDuration() { return duration; }

    public LatLng getStarting() { return starting; }

    public LatLng getTerminal() { return terminal; }

    public List<T> getAllStep() { return steps; }
}
