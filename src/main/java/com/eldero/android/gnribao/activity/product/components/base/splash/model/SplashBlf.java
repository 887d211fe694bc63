/*
 * Keeps splash pictures on disk and their texts in the xUtils database "jmportal.db". The pictures
 * live in one of two folders, SYSTEM_SPLASHPATH plus 1 or 2, and the active folder number is
 * stored under the preference key "index". downloadImages fetches and parses the server list on
 * its own thread; when new pictures arrive it switches to the other folder, empties it and saves
 * them there, and in every case it ends by sending message 123 to the caller's handler.
 * getsplashImages lists the active folder and queryList reads the stored entries.
 */
package com.eldero.android.gnribao.activity.product.components.base.splash.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eldero.android.gnribao.activity.product.components.FlagBlf;
import com.eldero.android.gnribao.activity.product.config.BaseRequestUrl;
import com.eldero.android.platform.utils.BitmapUtil;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.platform.utils.httpRequest.HttpUtil;
import com.eldero.android.platform.utils.httpRequest.NetStateUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.ArrayList;

public class SplashBlf {
    private Context context;
    private DbUtils db;
    private String json = "";

    public SplashBlf(Context context) {
        this.context = context;
        // Opens or creates the database at version 18 with transactions allowed.
        db = DbUtils.create(context, "jmportal.db", 18, null);
        db.configAllowTransaction(true);
        db.configDebug(true);
    }

    /**
     * 获取启动页图片
     */
    public ArrayList<String> getsplashImages() {
        // Folder number 1 is used until a download has switched it.
        int index = (Integer) SharedPrefsUtil.get(context, "index", 1);
        ArrayList<String> al_splash = new ArrayList<>();
        File file = new File(Constant.SYSTEM_SPLASHPATH + index + "/");
        // A missing folder is created and an empty list returned, which sends the fragment to its
        // bundled pictures.
        if (!file.exists()) {
            file.mkdirs();
        } else {
            // Paths follow the order File.list returns, which is not sorted.
            String[] str = file.list();
            if (str != null && str.length > 0) {
                for (int i = 0; i < str.length; i++) {
                    al_splash.add(Constant.SYSTEM_SPLASHPATH + index + "/" + str[i]);
                }
            }
        }
        return al_splash;
    }

    /**
     * 获取启动页内容
     */
    public ArrayList<SplashEntity> queryList() {
        ArrayList<SplashEntity> splashList = new ArrayList<>();
        try {
            // A DbException is printed and the empty list is returned instead.
            splashList = (ArrayList<SplashEntity>) db.findAll(SplashEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return splashList;
    }


    public void downloadImages(final Handler handler) {
        new Thread() {
            public void run() {
                ArrayList<SplashEntity> picArrayList;
                int index = (Integer) SharedPrefsUtil.get(context, "index", 1);
                File file;
                // Starts empty so a newly created folder counts as holding zero files.
                String[] str = new String[0];
                ArrayList<SplashEntity> splashList = queryList();//获取启动页内容
                file = new File(Constant.SYSTEM_SPLASHPATH + index + "/");
                if (!file.exists()) {
                    file.mkdirs();
                } else {
                    str = file.list();
                }
                // The stored flag for ("1", "5") is passed into the request URL.
                String flag = new FlagBlf(context, db).queryFlag("1", "5");
                String strUrl = BaseRequestUrl.getInstance().getUrlSplash(flag);
                // Offline, json keeps this instance's previous value, initially "", which the
                // parser turns into an empty list.
                if (NetStateUtil.NetworkIsAvailable(Constant.context)) {
                    Log.i("fpp123", "splash接口strUrl====" + strUrl);
                    json = HttpUtil.getRequest(strUrl);
                }
                picArrayList = new ArrayList<>();
                SplashParser parserSplash = new SplashParser(context, db);
                picArrayList = parserSplash.parserSplash(json);
                // New pictures switch folders before saving. Example: with index 1, index becomes
                // 2, folder 2 is deleted and refilled as splash0, splash1 and so on.
                if (picArrayList != null && picArrayList.size() != 0) {
                    if (index == 1) {
                        index = 2;
                    } else {
                        index = 1;
                    }
                    SharedPrefsUtil.put(context, "index", index);
                    FileUtil.delFile(Constant.SYSTEM_SPLASHPATH + index + "/");
                    for (int i = 0; i < picArrayList.size(); i++) {
                        BitmapUtil.savePicByBitmap(picArrayList.get(i).getInfoImg(), Constant.SYSTEM_SPLASHPATH + index + "/", "splash" + i);
                    }
                } else if (splashList != null) {
                    if (str == null || str.length != splashList.size()) {
                        for (int i = 0; i < splashList.size(); i++) {
                            BitmapUtil.savePicByBitmap(splashList.get(i).getInfoImg(), Constant.SYSTEM_SPLASHPATH + index + "/", "splash" + i);
                        }
                    }
                }
                // Sent whether or not anything was saved, so the fragment always re-reads its
                // source once.
                Message message = new Message();
                message.what = 123;
                handler.sendMessage(message);
            }
        }.start();
    }

}
