// Stand-in for the Tencent street view SDK's listener interface (the SDK is not served).
package com.tencent.tencentmap.streetviewsdk;

import android.view.View;

import com.tencent.tencentmap.streetviewsdk.overlay.ItemizedOverlay;

public interface StreetViewListener {
    void onNetError();

    void onViewReturn(View view);

    void onDataError();

    ItemizedOverlay getOverlay();

    void onLoaded();

    void onAuthFail();
}
