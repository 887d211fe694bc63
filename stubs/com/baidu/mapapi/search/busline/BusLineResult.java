// Stand-in for the Baidu search SDK's BusLineResult (the SDK is not served): one line direction, its
// stops in order and its first and last bus.
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchClient;
import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BusLineResult extends SearchResult {
    private String busLineName;
    private Date startTime, endTime;
    private final List<BusStation> stations = new ArrayList<BusStation>();

    public static class BusStation {
        private final String title;
        private final LatLng location;

        BusStation(String title, LatLng location) {
            this.title = title;
            this.location = location;
        }

        public String getTitle() { return title; }

        public LatLng getLocation() { return location; }
    }

    BusLineResult(JSONObject o) {
        if (o == null) return;
        busLineName = o.optString("name");
        startTime = time(o.optString("startTime"));
        endTime = time(o.optString("endTime"));
        JSONArray a = o.optJSONArray("stations");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject s = a.optJSONObject(i);
            stations.add(new BusStation(s.optString("title"), SearchClient.latLng(s.optJSONObject("location"))));
        }
    }

    private static Date time(String hhmm) {
        try {
            return new SimpleDateFormat("HH:mm").parse(hhmm);
        } catch (ParseException e) {
            return null;
        }
    }

    public String getBusLineName() { return busLineName; }

    public Date getStartTime() { return startTime; }

    public Date getEndTime() { return endTime; }

    public List<BusStation> getStations() { return stations; }
}
