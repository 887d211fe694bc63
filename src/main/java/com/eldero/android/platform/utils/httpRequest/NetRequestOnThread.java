package com.eldero.android.platform.utils.httpRequest;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.eldero.android.platform.utils.Constant;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 子线程网络请求，结果在主线程回调（每个请求只回调一次）。
 * 成功：JSON_BACK = 返回内容；失败：JSON_BACK = BAD_NetWork（无网络/IO 异常）或 SERVER_ERROR（非 2xx）。
 */
public class NetRequestOnThread {

    public static void getRequestOnThread(String url, int requestCode, NetRequestListener listener) {
        start(url, null, requestCode, listener);
    }

    /** 表单 POST（application/x-www-form-urlencoded, UTF-8），null 值按 "" 发送 */
    public static void postRequestOnThread(String url, HashMap<String, String> params, int requestCode,
                                           NetRequestListener listener) {
        String body;
        try {
            body = encodeForm(params);
        } catch (UnsupportedEncodingException e) {
            body = "";
        }
        start(url, body, requestCode, listener);
    }

    private static String encodeForm(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String v = e.getValue() == null ? "" : e.getValue();
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(v, "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static void start(final String url, final String formBody, final int requestCode,
                              final NetRequestListener listener) {
        new Thread() {
            @Override
            public void run() {
                String back;
                boolean ok = false;
                if (Constant.context != null && !NetStateUtil.NetworkIsAvailable(Constant.context)) {
                    back = Constant.BAD_NetWork;
                } else {
                    try {
                        back = HttpUtil.read(url, formBody);
                        ok = true;
                    } catch (HttpUtil.ServerErrorException e) {
                        back = Constant.SERVER_ERROR;
                    } catch (IOException e) {
                        back = Constant.BAD_NetWork;
                    } catch (Exception e) { // 如非法 URL 等
                        e.printStackTrace();
                        back = Constant.BAD_NetWork;
                    }
                }
                deliver(listener, requestCode, back, ok);
            }
        }.start();
    }

    private static void deliver(final NetRequestListener listener, final int requestCode, String back, final boolean ok) {
        if (listener == null) {
            return;
        }
        final Bundle values = new Bundle();
        values.putString(Constant.JSON_BACK, back);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onSuccess(values, requestCode);
                } else {
                    listener.onFail(values, requestCode);
                }
            }
        });
    }
}
