/*
 * getInstance creates one shared MyToast on first use, but the Toast itself sits in a static
 * field, so every MyToast object shows through the same Toast. The first call builds it from the
 * application context. Later calls only change its text and duration before showing it again.
 */
package com.eldero.android.platform.mydefinedview;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时 Toast，全局复用同一个 Toast 实例（连续调用时只替换文字）。须在主线程调用。
 */
public class MyToast {
    private static MyToast instance;
    private static Toast toast;

    public MyToast() {
    }

    public static synchronized MyToast getInstance() {
        if (instance == null) {
            instance = new MyToast();
        }
        return instance;
    }

    public void showToast(String msg, Context ctx) {
        if (ctx == null) {
            return;
        }
        if (toast == null) {
            Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            toast = Toast.makeText(app, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
