// Stand-in for the Baidu map SDK's initializer (the SDK is not served): keeps the application context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context c) { context = c.getApplicationContext(); }

    public static Context getContext() { return context; }
}
