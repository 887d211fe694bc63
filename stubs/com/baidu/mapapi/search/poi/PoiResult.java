// Stand-in for the Baidu search SDK's PoiResult (the SDK is not served): the places one search found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> pois;

    public PoiResult(List<PoiInfo> pois) { this.pois = pois; }

    public List<PoiInfo> getAllPoi() { return pois; }
}
