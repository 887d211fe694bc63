package com.eldero.android.platform.mydefinedview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView for H5 pages: links open in the view itself, Back goes back through the visited pages
 * and, at the first page, tells the listener (onBackPress). The page can call
 * {@code mywebview.mywebviewback(str)} to hand a word (e.g. "back") to the listener.
 */
public class MyWebView extends WebView {

    public interface OnMyWebviewListener {
        void mywebviewback(String str);

        void onBackPress();
    }

    private OnMyWebviewListener listener;

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyWebviewListener(OnMyWebviewListener listener) {
        this.listener = listener;
    }

    /**
     * @param zoom whether the page may be zoomed
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void showMyWebview(String url, boolean zoom) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(zoom);
        settings.setBuiltInZoomControls(zoom);
        setWebViewClient(new WebViewClient());
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void mywebviewback(final String str) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.mywebviewback(str);
                        }
                    }
                });
            }
        }, "mywebview");
        loadUrl(url);
    }

    public void pausewebview() {
        onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (canGoBack()) {
                goBack();
                return true;
            }
            if (listener != null) {
                listener.onBackPress();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
