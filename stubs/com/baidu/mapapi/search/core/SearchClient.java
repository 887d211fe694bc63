// Stand-in for the Baidu search SDK's connection to its search server (neither can be had): sends a
// query to the replacement search service (stubs/server/SmartBus.java) on a worker thread and hands
// the JSON reply, or null when it failed, to the main thread, as the SDK reports its results.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.Consumer;

public class SearchClient {
    static final String BASE = "http://map-search.example/mapsearch/";

    /** params: name, value, name, value... (nulls are left out). */
    public static void get(final String service, final Consumer<JSONObject> onReply, final Object... params) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject reply = null;
                try {
                    StringBuilder url = new StringBuilder(BASE).append(service).append('?');
                    for (int i = 0; i + 1 < params.length; i += 2) {
                        if (params[i + 1] == null) continue;
                        url.append(params[i]).append('=').append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8")).append('&');
                    }
                    HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
                    c.setConnectTimeout(10000);
                    c.setReadTimeout(20000);
                    InputStream in = c.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] b = new byte[4096];
                    for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
                    in.close();
                    reply = new JSONObject(out.toString("UTF-8"));
                } catch (Exception e) {
                    reply = null;
                }
                final JSONObject result = reply;
                main.post(new Runnable() {
                    @Override
                    public void run() { onReply.accept(result); }
                });
            }
        }, "map-search").start();
    }

    /** "lat,lng" as the service takes a point. */
    public static String point(LatLng p) { return p == null ? null : p.latitude + "," + p.longitude; }

    public static LatLng latLng(JSONObject o) {
        return o == null ? null : new LatLng(o.optDouble("lat"), o.optDouble("lng"));
    }

    /** The reply's status, NETWORK_ERROR when no reply came. */
    public static SearchResult.ERRORNO status(JSONObject reply) {
        if (reply == null) return SearchResult.ERRORNO.NETWORK_ERROR;
        try {
            return SearchResult.ERRORNO.valueOf(reply.optString("status"));
        } catch (IllegalArgumentException e) {
            return SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
    }
}
