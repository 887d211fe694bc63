/*
 * Turns a list JSON reply into InfoListEntity objects, reports them to a Handler, and can refresh
 * the local cache. A non-null "modecode" marks an error reply. Otherwise, for each entry of
 * "resource", the cached article file may be removed depending on FlagBlf, and each item of its
 * "resourcetitle" array becomes an entity marked read or unread from InfoReadEntity rows. When
 * type is 1, the old cached rows are deleted and the parsed ones saved through the shared DbUtils.
 * Results go out as a Message whose what is requestCode and whose obj is the list, or as
 * REQUEST_FAIL.
 */
package com.eldero.android.gnribao.activity.product.application.model.blf;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.gnribao.activity.product.components.FlagBlf;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoReadEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.FileUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析列表json
 */

public class GNInfoListParserJson {

    private Context context;

    /**
     * Stays null when the one-argument constructor is used. parserInfo reads and writes it, so
     * that method needs the two-argument constructor.
     */
    private DbUtils db;

    public GNInfoListParserJson(Context context) {
        this.context = context;
    }

    /* 数据处理用 */
    public GNInfoListParserJson(Context context, DbUtils db) {
        this.context = context;
        this.db = db;
    }

    public void parserInfo(String json, Handler handler,
                           int type, int requestCode) {
        ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();
        FlagBlf flagsData = new FlagBlf(context, db);
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray;
            // Treats the presence of modecode as an error reply: any non-empty message is shown as
            // a toast and REQUEST_FAIL is sent with no list.
            if (!jsonObject.isNull("modecode")) {
                String msg = jsonObject.optString("message", "");
                if (msg != null && !"".equals(msg)) {
                    MyToast.getInstance().showToast(msg, context);
                }
                Message message = new Message();
                message.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(message);
            } else {
                jsonArray = jsonObject.optJSONArray("resource");
                if (null != jsonArray && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = new JSONObject(jsonArray.get(i)
                                .toString());
                        // Every resource entry uses this fixed id instead of one from the JSON, so
                        // all parsed rows share it. GNInfoListBlf.getInfoList finds those rows
                        // only when it is asked for this same id.
                        String resourceid = "-987654321";// 检测更新使用
                        jsonObject2.optString("resname", "");
                        /* 删除html缓存*/
                        if (!jsonObject2.isNull("flag")) {
                            // When isSame1 returns false for this flag, the cached file at
                            // SYSTEM_ARTICLEPATH plus resourceid is deleted.
                            String newflag = jsonObject2
                                    .getString("flag");
                            if (!flagsData.isSame1(resourceid,
                                    "4", newflag)) {
                                FileUtil.delFile(Constant.SYSTEM_ARTICLEPATH
                                        + resourceid);
                            }
                        }
                        /*删除普通文章列表*/
                        if (type == 1) {
                            // With type 1, the earlier rows with this resourceid and mack "c" are
                            // removed before saveAll, so the cache is replaced rather than grown.
                            // Other types leave the database unchanged and only return the list.
                            db.delete(
                                    InfoListEntity.class,
                                    WhereBuilder
                                            .b("resourceid",
                                                    "=", resourceid).and(
                                                    "mack", "=",
                                                    "c"));
                        }
                        JSONArray array = jsonObject2
                                .optJSONArray("resourcetitle");
                        if (null != array
                                && array.length() > 0) {
                            for (int j = 0; j < array.length(); j++) {
                                // Each title item gets mack "c" and the fixed resourceid, the two
                                // columns that the delete above and the cache query in
                                // GNInfoListBlf filter on.
                                InfoListEntity infoEntity = new InfoListEntity();
                                JSONObject jsonObject3 = new JSONObject(array.get(
                                        j).toString());
                                String titleid = jsonObject3.optString("titleid", "");
                                infoEntity.setMack("c");
                                infoEntity.setResourceId(resourceid);
                                infoEntity.setResName(jsonObject3.optString("resname", ""));
                                infoEntity.setInfoId(titleid);
                                infoEntity.setInfotitle(jsonObject3.optString(
                                        "titletext", ""));
                                // Strips every space from the subtitle, so "a b c" becomes "abc".
                                infoEntity.setTitleSubtext(jsonObject3
                                        .optString("titlesubtext", "").replaceAll(" ",""));
                                infoEntity.setTime(jsonObject3
                                        .optString("time", ""));
                                infoEntity.setSource(jsonObject3
                                        .optString("source", ""));
                                infoEntity.setOrderId(jsonObject3.optInt(
                                        "orderid", 0));
                                String imageurl = jsonObject3.optString(
                                        "imageurl", "");
                                // Swaps in the middle-size image variant: "x_source.jpg" becomes
                                // "x_middle.jpg", and urls without "_source" pass through
                                // unchanged.
                                infoEntity.setImageurl(imageurl.replaceAll(
                                        "_source", "_middle"));
                                infoEntity.setUrl(jsonObject3.optString("url", ""));
                                infoEntity.setTopId(jsonObject3.optInt("topid",
                                        0));
                                infoEntity.setPoiLocation(jsonObject3.optString(
                                        "poilocation", ""));
                                infoEntity.setPoitype(jsonObject3.optString(
                                        "poitype", ""));
                                infoEntity.setAddress(jsonObject3.optString(
                                        "address", ""));
                                infoEntity.setInfoType(jsonObject3
                                        .optString("infotype", ""));
                                infoEntity.setListType(jsonObject3
                                        .optString("listtype", ""));
                                infoEntity.setZtid(jsonObject3
                                        .optString("ztid", ""));
                                infoEntity.setZname(jsonObject3
                                        .optString("zname", ""));
                                infoEntity.setCommentcount(jsonObject3
                                        .optInt("commentcount", 0));
                                // A missing iscomment defaults to 1 and a missing isadvertisement
                                // to "0". Other missing strings become "" and other missing
                                // numbers become 0.
                                infoEntity.setIscomment(jsonObject3
                                        .optInt("iscomment", 1));
                                infoEntity.setLiveid(jsonObject3.optString(
                                        "liveid", ""));
								infoEntity.setIsAdvertisement(jsonObject3.optString(
										"isadvertisement", "0"));
                                // Read state comes from whether an InfoReadEntity row with this id
                                // exists, as written by GNInfoListBlf.markRead.
                                InfoReadEntity isread = db.findById(
                                        InfoReadEntity.class,
                                        infoEntity.getInfoId());
                                if (isread != null) {
                                    infoEntity.setRead(true);
                                } else {
                                    infoEntity.setRead(false);
                                }
                                // list gathers items from every resource entry, so by the end it
                                // holds the full result across all entries.
                                list.add(infoEntity);
                            }
                        }
                        // At this point saveAll receives the whole list built so far, not only the
                        // items from this entry.
                        if (type == 1) {
                            db.saveAll(list);
                        }
                    }
                }
                // Also sent when resource is missing or empty, in which case obj is an empty list.
                Message message = new Message();
                message.what = requestCode;
                message.obj = list;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            // Any parse or database error throws away the partly built list and reports
            // REQUEST_FAIL instead.
            e.printStackTrace();
            Message message = new Message();
            message.what = BaseConfig.REQUEST_FAIL;
            handler.sendMessage(message);
        }
    }
}
