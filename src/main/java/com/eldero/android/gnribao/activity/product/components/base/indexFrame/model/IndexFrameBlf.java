/*
 * Loads the channel list from the server and from the local "channels" table, and reports the
 * results to the Handler given at construction. requestChannels starts a network request on
 * NetRequestOnThread, which calls back onSuccess or onFail. On success, IndexFrameParserJson
 * rewrites the table and sends the message. getChannelsList reads the stored rows on a new thread
 * and sends them as message 123.
 */
package com.eldero.android.gnribao.activity.product.components.base.indexFrame.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.gnribao.activity.product.config.BaseRequestUrl;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

public class IndexFrameBlf implements NetRequestListener {
	/**
	 * Used both as the network request code and, through the parser, as the message.what for a
	 * successful channel update. Its value is 0.
	 */
	public static int BASE_CHANNElS = 0;

	private DbUtils db;
	private Handler handler;
	private Context context;

	public IndexFrameBlf(Context context,Handler handler) {
		this.context = context;
		this.handler = handler;
		db = DbUtils.create(context ,"jmportal.db", 18 ,null);
        //在控制台打印sql语句
        db.configAllowTransaction(true);
        db.configDebug(true);
	}

	/**************************数据库信息处理**************************/
	public void getChannelsList(){
		new Thread(){
			public void run() {
				ArrayList<IndexFrameEntity> list = new ArrayList<IndexFrameEntity>();
				try {
					// On a DbException the empty list built above is sent instead.
					list = (ArrayList<IndexFrameEntity>) db.findAll(IndexFrameEntity.class);
				} catch (DbException e) {
					e.printStackTrace();
				}
				Message message = new Message();
				message.what = 123;
				message.obj = list;
				handler.sendMessage(message);
			}
		}.start();
	}

	/**************************访问解析网络信息处理**************************/
	/**
	 * 请求频道列表
	 */
	public void requestChannels() {
		String url = BaseRequestUrl.getInstance().getChannleUrl();
		Log.i("fpp123", "左侧" + url);
		// The reply arrives through onSuccess or onFail with requestCode 0.
		NetRequestOnThread.getRequestOnThread(url, BASE_CHANNElS, this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		Log.i("fpp123", "jsonBack"+jsonBack);
		// The parser shares this DbUtils instance, so it writes to the same database this class
		// reads.
		IndexFrameParserJson parserJson = new IndexFrameParserJson(context,db);
		if (requestCode == BASE_CHANNElS) {
			parserJson.parserChannles(jsonBack, handler);
		}
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		if (Constant.BAD_NetWork.equals(jsonBack)) {
		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
		}
		// REQUEST_FAIL is sent whatever the failure text is. The two branches above have no
		// effect.
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}
}
