// Stand-in for the Baidu panorama SDK's BMapManager (the SDK is not served): its init reports the key as valid.
package com.baidu.lbsapi;

import android.content.Context;

public class BMapManager {
    public BMapManager(Context context) { }

    public boolean init(MKGeneralListener listener) {
        listener.onGetPermissionState(0);
        return true;
    }
}
