// Stand-in for the Baidu search SDK's PoiInfo (the SDK is not served): one place of a search result.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONObject;

public class PoiInfo {
    public enum POITYPE { POINT, BUS_STATION, BUS_LINE, SUBWAY_STATION, SUBWAY_LINE }

    public String name;
    public String uid;
    /** For a station: the lines that stop there, separated by ";". */
    public String address;
    public String city;
    public LatLng location;
    public POITYPE type;

    public static PoiInfo from(JSONObject o) {
        PoiInfo p = new PoiInfo();
        p.name = o.optString("name");
        p.uid = o.optString("uid");
        p.address = o.optString("address");
        p.city = o.optString("city");
        p.location = SearchClient.latLng(o.optJSONObject("location"));
        p.type = POITYPE.valueOf(o.optString("type", "POINT"));
        return p;
    }
}
