// Stand-in for the Baidu navigation SDK's navigator listener (the SDK is not served).
package com.baidu.navisdk.ui.routeguide;

public interface IBNavigatorListener {
    /** The navigator leaves its page (guidance ended or the user went back). */
    void onPageJump(int jumpTiming, Object arg);
}
