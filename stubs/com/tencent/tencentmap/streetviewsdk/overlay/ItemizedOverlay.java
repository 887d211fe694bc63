// Stand-in for the Tencent street view SDK's marker overlay base class (the SDK is not served).
package com.tencent.tencentmap.streetviewsdk.overlay;

public abstract class ItemizedOverlay {
}
