// Stand-in for the Baidu search SDK's SearchResult (the SDK is not served): the error of a search.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, AMBIGUOUS_ROURE_ADDR, KEY_ERROR, PERMISSION_UNFINISHED, NETWORK_ERROR }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
