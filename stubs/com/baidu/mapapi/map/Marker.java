// Stand-in for the Baidu map SDK's Marker (the SDK is not served).
package com.baidu.mapapi.map;

public class Marker {
}
