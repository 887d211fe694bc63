/*
 * Paths are built from a package name. The static block sets them from PACKAGENAME when the class
 * loads. initBasePlatform replaces them with the given name and creates each directory. The fields
 * are public and mutable, so code that reads them before initBasePlatform sees the default folder.
 */
package com.eldero.android.platform.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 平台常量与缓存路径。路径在 initBasePlatform 中按包名重新设置，所有路径以 "/" 结尾。
 */
public class Constant {
    /** NetRequestOnThread 回调 Bundle 中返回内容的 key */
    public static String JSON_BACK = "json_back";
    /** 失败标记：无网络或网络异常 */
    public static String BAD_NetWork = "#BAD_NETWORK#";
    /** 失败标记：服务器返回非 2xx */
    public static String SERVER_ERROR = "#SERVER_ERROR#";

    public static String PACKAGENAME = "jmportal";

    public static Context context;

    // 缓存目录（根目录及其子目录）
    public static String SYSTEM_SDCARDPATH;
    public static String SYSTEM_INFOPICPATH;
    public static String SYSTEM_ARTICLEPATH;
    public static String SYSTEM_SPLASHPATH;
    public static String SYSTEM_DOWNLOADPATH;
    public static String APP_UPDATEPATH;

    static {
        setPaths(PACKAGENAME);
    }

    /** 初始化平台：保存 context，设置并创建各缓存目录 */
    public static void initBasePlatform(String packageName, Context ctx) {
        if (ctx != null) {
            // The application context is kept when available, so this static field does not hold
            // the caller's activity.
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
        // A null or empty name falls back to PACKAGENAME; for example, "" gives the jmportal
        // folder on external storage.
        setPaths(packageName == null || packageName.length() == 0 ? PACKAGENAME : packageName);
        String[] dirs = {SYSTEM_SDCARDPATH, SYSTEM_INFOPICPATH, SYSTEM_ARTICLEPATH,
                SYSTEM_SPLASHPATH, SYSTEM_DOWNLOADPATH, APP_UPDATEPATH};
        for (String d : dirs) {
            File f = new File(d);
            if (!f.exists()) {
                // mkdirs also creates missing parents, and its result is not checked here.
                f.mkdirs();
            }
        }
    }

    private static void setPaths(String packageName) {
        // Example: with package "abc", the root is <external storage>/abc/ and pictures go to
        // <external storage>/abc/infopic/.
        SYSTEM_SDCARDPATH = Environment.getExternalStorageDirectory().getPath() + "/" + packageName + "/";
        SYSTEM_INFOPICPATH = SYSTEM_SDCARDPATH + "infopic/";
        SYSTEM_ARTICLEPATH = SYSTEM_SDCARDPATH + "article/";
        SYSTEM_SPLASHPATH = SYSTEM_SDCARDPATH + "splash/";
        SYSTEM_DOWNLOADPATH = SYSTEM_SDCARDPATH + "download/";
        APP_UPDATEPATH = SYSTEM_SDCARDPATH + "update/";
    }
}
