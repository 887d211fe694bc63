// Stand-in for the Sina video SDK's logger (the SDK is not served): writes to the Android log.
package com.sina.sinavideo.coreplayer.util;

import android.util.Log;

public class LogS {
    public static void e(String tag, String msg) { Log.e(tag, msg); }
}
