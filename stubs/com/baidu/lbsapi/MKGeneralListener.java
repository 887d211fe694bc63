// Stand-in for the Baidu panorama SDK's MKGeneralListener (the SDK is not served): the key check's answer.
package com.baidu.lbsapi;

public interface MKGeneralListener {
    void onGetPermissionState(int error);
}
