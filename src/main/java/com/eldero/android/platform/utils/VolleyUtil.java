package com.eldero.android.platform.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Volley请求队列：one queue for the whole application.
 */
public class VolleyUtil {
    private static RequestQueue queue;
    private static Context owner;

    public static synchronized RequestQueue getSingleQueue(Context context) {
        Context app = context.getApplicationContext();
        if (queue == null || owner != app) {
            if (queue != null) {
                queue.stop();
            }
            queue = Volley.newRequestQueue(app);
            owner = app;
        }
        return queue;
    }
}
