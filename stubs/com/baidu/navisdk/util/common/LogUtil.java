// Stand-in for the Baidu navigation SDK's LogUtil (the SDK is not served).
package com.baidu.navisdk.util.common;

import android.util.Log;

public class LogUtil {
    public static void e(String tag, String message) { Log.e(tag, message); }
}
