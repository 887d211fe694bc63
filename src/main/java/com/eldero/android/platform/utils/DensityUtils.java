/*
 * Converts between dp and pixels using the display density, rounding to the nearest value by
 * adding 0.5 before truncating. Also reads screen and status-bar sizes in pixels from an activity.
 */
package com.eldero.android.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp/px 换算。
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        // At density 1.5, 15 dp gives 22.5 + 0.5, which truncates to 23 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        // The reverse: 23 px at density 1.5 gives 15.33 + 0.5, which truncates to 15 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenW(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills the new DisplayMetrics in place.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getScreenH(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /** The status bar's height in pixels (0 where the system names none). */
    public static int getStatusBarHeight(Activity activity) {
        // getIdentifier returns 0 when the system has no such resource.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
