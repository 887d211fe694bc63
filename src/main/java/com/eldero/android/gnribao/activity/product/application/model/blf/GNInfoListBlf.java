/*
 * Loads article lists for a screen that is driven by a Handler. getInfoList reads cached rows from
 * the local jmportal.db on a background thread. requestTJInfolist and sendInfoids send network
 * requests whose replies come back through onSuccess and onFail. List replies go to
 * GNInfoListParserJson together with the same DbUtils instance and the type of the last request,
 * and the caller hears about results only as a Message on the supplied Handler. markRead writes
 * the InfoReadEntity rows that both the cache read and the parser check to mark items as read.
 */
package com.eldero.android.gnribao.activity.product.application.model.blf;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoReadEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.gnribao.activity.product.config.BaseRequestUrl;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class GNInfoListBlf implements NetRequestListener {
    /**
     * Request codes passed to NetRequestOnThread and echoed back to onSuccess. INFO_LIST is 0, so
     * the parser's success Message for this request also has what set to 0.
     */
    public static int INFO_LIST = 000;
    public static int INFO_DETAIL = 111;
    public static int BANNER_LIST = 222;

    private Handler handler;
    private Context context;
    private DbUtils db;
    /**
     * Holds the type of the most recent requestTJInfolist call and is read later in onSuccess. If
     * a second request is made before the first answers, it overwrites this value, so both replies
     * are parsed with the newer type.
     */
    private int type;

    public GNInfoListBlf(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // Opens the local database at version 18 with no upgrade listener. The same db object is
        // handed to the parser, so cache writes and read-state lookups go through one DbUtils
        // instance.
        db = DbUtils.create(context, "jmportal.db",
                18, null);
        db.configAllowTransaction(true);
        db.configDebug(true);
    }

    /**
     * 将该文章置为已读
     *
     * @param infoid 文章的id
     */
    public void markRead(String infoid) {
        try {
            InfoReadEntity entity = new InfoReadEntity();
            entity.setInfoid(infoid);
            entity.setRead(true);
            // Saves or updates a row keyed by infoid, so marking the same article twice still
            // leaves one row. Lookups only test whether the row exists and do not check its read
            // flag.
            db.saveOrUpdate(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据库获取栏目列表
     */
    public void getInfoList(final String resourceid, int orderType) {
        // Runs the query on a new thread. The result is handed back through the handler, so the
        // handler's thread only receives the finished list.
        new Thread() {
            @Override
            public void run() {
                List<InfoListEntity> list;
                ArrayList<InfoListEntity> infoList = new ArrayList<InfoListEntity>();
                try {
                    // Returns only rows with mack "c" and this resourceid, at most
                    // BANNER_LIST_COUNT of them. These are the same columns GNInfoListParserJson
                    // sets on the rows it saves when type is 1.
                    list = db
                            .findAll(Selector
                                    .from(InfoListEntity.class)
                                    .where("resourceid", "=", resourceid)
                                    .and("mack", "=",
                                            "c")
                                    .limit(BaseConfig.BANNER_LIST_COUNT));

                    if (null != list && list.size() > 0) {
                        InfoReadEntity isread = null;
                        for (InfoListEntity entity : list) {
                            // Does one lookup per row by infoId: a found InfoReadEntity means the
                            // item is read, otherwise it is unread.
                            isread = db.findById(InfoReadEntity.class,
                                    entity.getInfoId());
                            if (isread != null) {
                                entity.setRead(true);
                            } else {
                                entity.setRead(false);
                            }
                            infoList.add(entity);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Sent with what 123 even after an exception. In that case obj is an empty or
                // partly filled list, never null.
                Message message = new Message();
                message.what = 123;
                message.obj = infoList;
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * 推荐阅读
     */
    public void requestTJInfolist(int count, String loginname, int type,
                                  String topid, int page) {
        // Stored so onSuccess can pass it to the parser, where type 1 replaces the cached list
        // instead of only returning it.
        this.type = type;
        String url = BaseRequestUrl.getInstance().getTJUrlInfo(count, loginname,
                topid, page);
        Log.i("sa", "推荐列表url====" + url);
        NetRequestOnThread.getRequestOnThread(url, INFO_LIST, this);
    }

    /**
     * 推荐提交
     */
    public void sendInfoids(ArrayList<String> infoids, String loginname) {
        // Joins the ids with commas and then drops the trailing comma: ["12","34"] gives "12,34,"
        // and then "12,34". An empty list leaves "", where lastIndexOf returns -1 and substring(0,
        // -1) throws, so callers must pass at least one id.
        String infoidstr = "";
        for (String str : infoids) {
            infoidstr += str + ",";
        }
        infoidstr = infoidstr.substring(0,
                infoidstr.lastIndexOf(","));
        String url = BaseRequestUrl.getInstance().getSendinfoids(infoidstr,
                loginname);
        Log.i("sa", "推荐提交url====" + url);
        NetRequestOnThread.getRequestOnThread(url, BANNER_LIST, this);
    }

    @Override
    public void onSuccess(Bundle values, int requestCode) {
        // Only INFO_LIST replies are parsed. The parser then sends what INFO_LIST with the list,
        // or REQUEST_FAIL.
        if (requestCode == INFO_LIST) {
            String jsonBack = values.getString(Constant.JSON_BACK);
            GNInfoListParserJson infoListParserJson = new GNInfoListParserJson(
                    context, db);
            infoListParserJson.parserInfo(jsonBack, handler, type, requestCode);
        } else if (requestCode == BANNER_LIST) {
            String jsonBack = values.getString(Constant.JSON_BACK);
        }
    }

    @Override
    public void onFail(Bundle values, int requestCode) {
        String jsonBack = values.getString(Constant.JSON_BACK);
        if (Constant.BAD_NetWork.equals(jsonBack)) {
        } else if (Constant.SERVER_ERROR.equals(jsonBack)) {
        }
        // Every failure reaches the screen as REQUEST_FAIL with no obj, whatever jsonBack holds.
        // Nothing is sent when no handler was given.
        Message message = new Message();
        message.what = BaseConfig.REQUEST_FAIL;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

}
