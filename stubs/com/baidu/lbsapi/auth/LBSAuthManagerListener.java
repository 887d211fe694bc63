// Stand-in for the Baidu SDKs' LBSAuthManagerListener (not served): the key check's answer.
package com.baidu.lbsapi.auth;

public interface LBSAuthManagerListener {
    void onAuthResult(int status, String message);
}
