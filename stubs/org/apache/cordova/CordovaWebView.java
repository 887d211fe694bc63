// Stand-in for Apache Cordova's web view (Cordova is not served): a WebView whose page calls a
// registered plugin through the JavaScript object "cordovaBridge": exec(service, action, argsJson, callbackId).
package org.apache.cordova;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CordovaWebView extends WebView {
    private final Map<String, CordovaPlugin> plugins = new HashMap<>();
    private final Map<String, CallbackContext> calls = new HashMap<>();
    private final CordovaInterface cordova;
    private final Handler main = new Handler(Looper.getMainLooper());

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public CordovaWebView(Context context, CordovaInterface cordova) {
        super(context);
        this.cordova = cordova;
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
        addJavascriptInterface(this, "cordovaBridge");
    }

    public void registerPlugin(String service, CordovaPlugin plugin) {
        plugin.initialize(cordova, this);
        plugins.put(service, plugin);
    }

    /** Called by the page; runs the plugin on the main thread as Cordova does for UI plugins. */
    @JavascriptInterface
    public void exec(final String service, final String action, final String argsJson, final String callbackId) {
        main.post(new Runnable() {
            @Override
            public void run() {
                CordovaPlugin plugin = plugins.get(service);
                CallbackContext context = new CallbackContext(callbackId, CordovaWebView.this);
                calls.put(callbackId, context);
                try {
                    if (plugin == null || !plugin.execute(action, new JSONArray(argsJson), context)) {
                        context.error("no such action: " + service + "." + action);
                    }
                } catch (Exception e) {
                    context.error(e.toString());
                }
            }
        });
    }

    /** The answer of a call, as last handed back to the page (null while it waits). */
    public CallbackContext getCall(String callbackId) { return calls.get(callbackId); }

    void sendResult(String callbackId, boolean ok, String message) {
        Log.i("CordovaWebView", callbackId + (ok ? " ok: " : " error: ") + message);
        evaluateJavascript("cordova.callbackFromNative(" + JSONObject.quote(callbackId) + "," + ok + ","
                + JSONObject.quote(message) + ")", null);
    }
}
