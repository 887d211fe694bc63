// Stand-in for Apache Cordova's CallbackContext (Cordova is not served): hands a plugin's answer back
// to the page's callback (cordova.callbackFromNative(id, ok, message)) and keeps the last one.
package org.apache.cordova;

import org.json.JSONObject;

public class CallbackContext {
    private final String callbackId;
    private final CordovaWebView webView;
    private boolean ok;
    private String message;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public void success(JSONObject message) { send(true, message.toString()); }

    public void success(String message) { send(true, message); }

    public void error(String message) { send(false, message); }

    private void send(boolean ok, String message) {
        this.ok = ok;
        this.message = message;
        webView.sendResult(callbackId, ok, message);
    }

    public boolean isOk() { return ok; }

    public String getMessage() { return message; }
}
