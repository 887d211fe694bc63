package com.eldero.android.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 杂项工具：收起软键盘、防止按钮连击。
 */
public class OtherUtil {

    /** 两次点击间隔小于此值（毫秒）视为连击 */
    private static final long FAST_CLICK_INTERVAL = 500;
    /** 是否已有被接受的点击 */
    private static boolean clicked;
    /** 上次被接受的点击时间（毫秒，System.nanoTime 单调时钟） */
    private static long lastClickTime;
    /** 被接受的点击所在的主线程消息尚未处理完（其中转交的 performClick 属于同一次点击） */
    private static boolean handingOn;

    public OtherUtil() {
    }

    /** 收起该 Activity 的软键盘 */
    public void closeSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null && activity.getWindow() != null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** 收起该输入框的软键盘 */
    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 连击判断：true when called again within 500 ms of the last accepted click (that click is
     * then ignored and does not restart the window). Measured on the monotonic System.nanoTime
     * clock, i.e. the real time that passes between the user's taps. A click handed on while the
     * accepted one is still being handled (a nested performClick) is let through.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.nanoTime() / 1000000L;
        if (clicked && now - lastClickTime >= 0 && now - lastClickTime < FAST_CLICK_INTERVAL) {
            return !handingOn;
        }
        clicked = true;
        lastClickTime = now;
        handingOn = true;
        new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                handingOn = false;
            }
        });
        return false;
    }
}
