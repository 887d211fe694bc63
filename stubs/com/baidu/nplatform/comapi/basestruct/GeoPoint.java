// Stand-in for the Baidu navigation SDK's GeoPoint (the SDK is not served): a position in 1e-5 degrees.
package com.baidu.nplatform.comapi.basestruct;

public class GeoPoint {
    public final int longitudeE5, latitudeE5;

    public GeoPoint(int longitudeE5, int latitudeE5) {
        this.longitudeE5 = longitudeE5;
        this.latitudeE5 = latitudeE5;
    }
}
