/*
 * Sets up process-wide state when the app process starts. onCreate stores the application context
 * in a static field, initialises the platform with it, builds the local folder paths from
 * Constant.SYSTEM_SDCARDPATH and creates them, then initialises the image loader. The static paths
 * and coordinates can be read by any code in the process. The instance fields (read ids, bus
 * location map, panorama manager, reader handler) live on the one Application object.
 * initCachePath runs after initBasePlatform, so it builds on whatever root
 * Constant.SYSTEM_SDCARDPATH holds at that point.
 */
package com.eldero.android.gnribao.activity.product.application;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.MKGeneralListener;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.ImageLoadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口：上下文、本地目录、图片加载器。
 * context must be set before BaseConfig loads, since BaseConfig copies these paths at class load.
 */
public class MyApplication extends Application {

    /**
     * Null until onCreate runs; it holds the application context, not an activity.
     */
    public static Context context;
    /*离线下载、压缩包、问政、阅读器、分享图片目录*/
    public static String SYSTEM_OFFICE_SDCARDPATH;
    public static String OFFLINE_FILEDOWNLOAD;
    public static String SYSTEM_ZIP;
    public static String SYSTEM_QUESTION_SDCARDPATH;
    public static String SYSTEM_Reader_SDCARDPATH;
    public static String SYSTEM_SHAREIMG;
    /*当前位置，0 表示未知*/
    public static double latitude;
    public static double longtitude;
    /*已读文章的id*/
    public ArrayList<String> infoids = new ArrayList<>();
    /*公交定位结果："city"（城市名）、"latlng"（LatLng）*/
    public Map<String, Object> appMap = new HashMap<>();
    /*全景（街景）SDK，首次打开街景时创建*/
    public BMapManager mBMapManager;
    /*阅读书架的Handler：书的下载进度发给它*/
    private Handler handler;

    /**
     * 全景SDK的授权结果
     */
    public static class MyGeneralListener implements MKGeneralListener {
        @Override
        public void onGetPermissionState(int error) {
            // A non-zero state is only logged; nothing here stops or retries the panorama SDK.
            if (error != 0) {
                Log.e("MyApplication", "panorama key check failed: " + error);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that the calls that follow, and anything they trigger, can already read
        // MyApplication.context.
        context = getApplicationContext();
        Constant.initBasePlatform(Constant.PACKAGENAME, context);
        initCachePath();
        ImageLoadUtil.init(context);
    }

    /**
     * (Re)creates the local folders under the platform's root folder.
     */
    public static void initCachePath() {
        // Example: with root R, downloads go to R + "offline/file/" and zips to R +
        // "offline/zip/". SYSTEM_SHAREIMG has no trailing slash, so callers must add one before a
        // file name.
        SYSTEM_OFFICE_SDCARDPATH = Constant.SYSTEM_SDCARDPATH + "offline/";
        OFFLINE_FILEDOWNLOAD = SYSTEM_OFFICE_SDCARDPATH + "file/";
        SYSTEM_ZIP = SYSTEM_OFFICE_SDCARDPATH + "zip/";
        SYSTEM_QUESTION_SDCARDPATH = Constant.SYSTEM_SDCARDPATH + "question/";
        SYSTEM_Reader_SDCARDPATH = Constant.SYSTEM_SDCARDPATH + "reader/";
        SYSTEM_SHAREIMG = Constant.SYSTEM_SDCARDPATH + "shareimg";
        // mkdirs also creates missing parents, so offline/ is made through its two children. Its
        // result is ignored, so a folder that cannot be made only shows up when something writes
        // into it.
        for (String path : new String[]{OFFLINE_FILEDOWNLOAD, SYSTEM_ZIP, SYSTEM_QUESTION_SDCARDPATH,
                SYSTEM_Reader_SDCARDPATH, SYSTEM_SHAREIMG}) {
            new File(path).mkdirs();
        }
    }

    /**
     * getHandler returns null until this has been called.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Handler getHandler() {
        return handler;
    }
}
