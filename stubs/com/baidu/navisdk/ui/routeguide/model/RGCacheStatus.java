// Stand-in for the Baidu navigation SDK's RGCacheStatus (the SDK is not served): 1 via point, 2 end point.
package com.baidu.navisdk.ui.routeguide.model;

public class RGCacheStatus {
    public static int sPickPointType;
}
