// Stand-in for the Baidu search SDK's PoiDetailResult (the SDK is not served); the app asks for no details.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
