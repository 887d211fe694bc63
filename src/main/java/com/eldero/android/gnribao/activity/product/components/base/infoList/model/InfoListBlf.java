/*
 * Loads news list, banner and detail data for a screen, either from the local SQLite cache or from
 * the network, and reports each result to the caller's Handler as a Message. getInfoList and
 * getBannerInfoList read cached rows on a fresh background thread. requestInfoList and
 * requestInfodetail start network requests whose replies arrive in onSuccess or onFail: list JSON
 * goes to InfoListParserJson, which also refreshes the cache, and detail JSON goes to its detail
 * parser. The type field is shared state: requestInfoList stores it and onSuccess forwards it to
 * the parser, so the value used is the one from the latest list request.
 */
package com.eldero.android.gnribao.activity.product.components.base.infoList.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eldero.android.gnribao.activity.product.components.FlagBlf;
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

public class InfoListBlf implements NetRequestListener {

	
	/**
	 * Request codes passed to the network layer and echoed back to onSuccess. INFO_DETAIL is also
	 * the Message.what of a detail reply. onSuccess switches on the literal values 0, 111 and 222,
	 * so these must keep matching them.
	 */
	public static int INFO_LIST = 0;
	public static int INFO_DETAIL = 111;
    public static int BANNER_LIST = 222;
	private Context context;
	private Handler handler;
    private int type;
    private DbUtils db;
	
	public InfoListBlf(Context context,Handler handler) {
		this.context = context;
		this.handler = handler;
        // Opens the database with schema version 18 and no upgrade listener. This one DbUtils
        // handle is also passed to FlagBlf and InfoListParserJson, so all cache, flag and
        // read-state access goes through it.
        db = DbUtils.create(context, "jmportal.db",18,null);
        db.configAllowTransaction(true);
        db.configDebug(true);
	}

    /**
     * 设为已读
     * @param infoid
     */
    public void markRead(String infoid){

        // Writes one inforead row keyed by the item id; saveOrUpdate means marking the same id
        // twice leaves a single row. Database errors are only printed, so the caller gets no
        // signal.
        try {
            InfoReadEntity entity = new InfoReadEntity();
            entity.setInfoid(infoid);
            entity.setRead(true);
            db.saveOrUpdate(entity);

        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取列表内容
     * @param resourceid
     * @param orderType
     */
    public void getInfoList(final String resourceid, final int orderType){

        new Thread(){

            @Override
            public void run() {
                ArrayList<InfoListEntity> infoList = new ArrayList<InfoListEntity>();
                try {

                    // Reads only cached rows (mack "c") of this resource, capped at
                    // BaseConfig.LIST_COUNT. Pinned items come first by topid descending, then by
                    // orderid.
                    List<InfoListEntity> list = db.findAll(Selector.from(InfoListEntity.class).where("resourceid","=",resourceid).
                            and("mack","=","c").orderBy("topid desc,orderid").limit(BaseConfig.LIST_COUNT));

                    if (list !=null && list.size() >0){
                        for(InfoListEntity entity:list){
                            // Read state is not stored in the info table; it is rebuilt for each
                            // row by looking up its infoId in inforead, where any row found counts
                            // as read.
                            InfoReadEntity isread =db.findById(InfoReadEntity.class,entity.getInfoId());
                            if(isread != null){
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

                // Sent even after an error or when there are no rows, so the handler still
                // receives what 123, with an empty list in those cases.
                Message message = new Message();
                message.what = 123;
                message.obj = infoList;
                handler.sendMessage(message);
            }
        }.start();

    }

    /**
     * 获取图文列表内容
     * @param bannerid
     * @param orderType
     */
    public void getBannerInfoList(final String bannerid, final int orderType){

        new Thread(){

            @Override
            public void run() {

                ArrayList<InfoListEntity> bannerList = new ArrayList<InfoListEntity>();

                try {
                    // Same query as getInfoList but with the banner id and
                    // BaseConfig.BANNER_LIST_COUNT; read state is not filled in here.
                    List<InfoListEntity> list = db.findAll(Selector.from(InfoListEntity.class).where("resourceid","=",bannerid).
                            and("mack","=","c").orderBy("topid desc,orderid").limit(BaseConfig.BANNER_LIST_COUNT));

                    if (list !=null && list.size() >0){
                        bannerList = (ArrayList<InfoListEntity>) list;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reply code 456 keeps banner results apart from list results (123) on the shared
                // handler; an empty list is sent on error.
                Message message = new Message();
                message.what = 456;
                message.obj = bannerList;
                handler.sendMessage(message);
            }
        }.start();

    }
	
	
	/**
	 * 访问网络获取列表数据
	 * @param infoid 资源ID
	 * @param urlType
	 * @param one
	 * @param last
	 * @param time
	 * @param resType
	 * @param isBanner
	 */
	public void requestInfoList(String infoid,int urlType,String one,String last,String time,int resType,boolean isBanner){
        this.type = resType;
		// The stored flag for this resource (type "4") is put into the URL, so the request carries
		// the flag from the previous reply.
		String flag = new FlagBlf(context,db).queryFlag(infoid, "4");
        // Banner and normal lists differ only in page size and request code, and the request code
        // later becomes the Message.what of the parser's reply.
        if(isBanner){
            String strUrl = BaseRequestUrl.getInstance().getUrlInfo(infoid, urlType, one, last,time, flag, resType, BaseConfig.BANNER_LIST_COUNT);
            Log.i("sa", "列表Banner"+"strUrl==="+strUrl);
            NetRequestOnThread.getRequestOnThread(strUrl, BANNER_LIST, this);
        } else {
            String strUrl = BaseRequestUrl.getInstance().getUrlInfo(infoid, urlType, one, last,time, flag, resType, BaseConfig.LIST_COUNT);
            Log.i("sa", "列表"+"strUrl==="+strUrl);
            NetRequestOnThread.getRequestOnThread(strUrl, INFO_LIST, this);
        }
	}

	/**
	 * 访问网络获取内容页详情数据
	 * @param infoid 内容ID
	 * @param resourceId 资源ID
	 */
	public void requestInfodetail(String infoid,String resourceId){
		String strUrl = BaseRequestUrl.getInstance().getInfoDetailUrl(infoid, resourceId);
		NetRequestOnThread.getRequestOnThread(strUrl, INFO_DETAIL, this);
	}
	
	@Override
	public void onSuccess(Bundle value, int requestCode) {
		String jsonBack = value.getString(Constant.JSON_BACK);
		InfoListParserJson parser = new InfoListParserJson(context,db);
		// List replies (0 and 222) go to parserInfo, which sends its own Message with what equal
		// to the request code; unknown codes are ignored and send nothing.
		switch (requestCode) {
		case 0:
		case 222:
			parser.parserInfo(jsonBack,handler,type,requestCode);
			break;
		case 111:
			// parserInfodetail returns an entity even when parsing fails, so the handler then gets
			// INFO_DETAIL with a mostly empty entity rather than a failure message.
			InfoListEntity infoEntity = new InfoListEntity();
			infoEntity = parser.parserInfodetail(jsonBack);
			Message message = new Message();
			message.what = INFO_DETAIL;
			message.obj = infoEntity;
			handler.sendMessage(message);
			break;

		default:
			break;
		}

	}

	@Override
	public void onFail(Bundle value, int requestCode) {
		String jsonBack = value.getString(Constant.JSON_BACK);
		if (Constant.BAD_NetWork.equals(jsonBack)) {
		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
		}
		// Every failure, whatever reason JSON_BACK holds, ends as a single REQUEST_FAIL message
		// with no payload.
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}
	
	
	
}
