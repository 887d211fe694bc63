/*
 * Loads a channel's column list from a local SQLite database through xUtils DbUtils and fetches
 * updates from the server, reporting each outcome to the Handler given to the constructor.
 * Whole-channel database reads run on a new thread and post code 123 with the rows; server
 * requests carry the stored flag, and their replies go to ColumnParserJson, which saves new rows
 * and posts RESOURCE_INFO, while failures post BaseConfig.REQUEST_FAIL.
 */
package com.eldero.android.gnribao.activity.product.components.base.column.model;

import android.app.Activity;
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

public class ColumnBlf implements NetRequestListener{
	private Activity activity;
	private Handler handler;
	private String parid;
	private DbUtils db ;
	private String type;
	/**
	 * Used both as the request code of server calls and as the message code meaning new rows were
	 * saved.
	 */
	public static int RESOURCE_INFO = 0;  //获取栏目信息
	public ColumnBlf(Activity activity,Handler handler) {
		this.activity = activity;
		this.handler = handler;
		// Opens jmportal.db at schema version 18 with no upgrade listener.
		db = DbUtils.create(activity, "jmportal.db", 18, null);
		db.configAllowTransaction(true);
		db.configDebug(true);
	}
	/**
	 * 从本地数据库获取栏目数据
	 * @param channelid
	 */
	public void getAllcolInfo(final String channelid) {
		// type and parid are shared fields read by onSuccess; each server request keeps its own
		// id and type for its reply.
		type = "2";
		new Thread() {
			@Override
			public void run() {
				ArrayList<ColumnEntity> columnList = new ArrayList<ColumnEntity>();
				try {
					// The half-second pause delays each database answer; on any exception, or when
					// no rows match, an empty list is still posted, so the handler always gets a
					// code-123 message.
					sleep(500);
					List<ColumnEntity> list = db.findAll(Selector.from(ColumnEntity.class).where("channelid", "=", channelid).orderBy("orderid"));
					if (list != null && list.size() > 0) {
					    columnList = (ArrayList<ColumnEntity>)list;				
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message = new Message();
				message.what = 123;
				message.obj = columnList;
				handler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * 从本地数据库获取某父栏目下的栏目数据
	 * @param channelid
	 * @param parid
	 */
	public ArrayList<ColumnEntity> getColInfo(String channelid, String parid) {
		// Runs on the caller's thread and returns an empty list, not null, when nothing matches or
		// the query fails; it also overwrites the shared type field.
		type = "3";
		ArrayList<ColumnEntity> columnList = new ArrayList<ColumnEntity>();
		try {
			List<ColumnEntity> list = db.findAll(Selector.from(ColumnEntity.class).where("parid", "=", parid)
					.and("channelid", "=", channelid).orderBy("orderid"));
			if (list != null && list.size() > 0) {
				columnList = (ArrayList<ColumnEntity>)list;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return columnList;
	}
	
	/**
	 * 前台栏目向服务端请求栏目数据(parid为频道id)
	 * @param id  频道id
	 */
	public void requestAllcolUrl(String id) {
		parid = id;
		type = "2";
		// The flag stored for this id and type "2" goes into the URL; the parser later compares
		// the reply's flag with it.
		FlagBlf flagsData = new FlagBlf(activity, db);	
		String flag = flagsData.queryFlag(id,type); 
		String strUrl = BaseRequestUrl.getInstance().getAllcolUrl(id,flag);
		Log.i("sa", "频道信息strUrl==="+strUrl);
		// The listener from listenerFor keeps this call's id and type, so overlapping requests do
		// not read each other's values from the shared fields.
		NetRequestOnThread.getRequestOnThread(strUrl, RESOURCE_INFO, listenerFor(id, "2"));
	}
	/**
	 * 后台栏目向服务端请求栏目数据（parid 为父栏目id）
	 * @param id  父栏目id
	 */
	public void requestColUrl(String id) {
		parid = id;
		type = "3";
		FlagBlf flagsData = new FlagBlf(activity, db);	
		String flag = flagsData.queryFlag(id,type); 
		String strUrl = BaseRequestUrl.getInstance().getColUrl(id,flag);
		Log.i("sa", "栏目信息strUrl===" + strUrl);
		NetRequestOnThread.getRequestOnThread(strUrl, RESOURCE_INFO, listenerFor(id, "3"));
	}

	private NetRequestListener listenerFor(final String reqParid, final String reqType) {
		return new NetRequestListener() {
			@Override
			public void onSuccess(Bundle values, int requestCode) {
				parse(values, requestCode, reqParid, reqType);
			}

			@Override
			public void onFail(Bundle values, int requestCode) {
				ColumnBlf.this.onFail(values, requestCode);
			}
		};
	}

	/**
	 * 返回数据成功
	 */
	@Override
	public void onSuccess(Bundle values, int requestCode) {
		// Uses the shared parid and type fields, which hold whichever request was started last.
		parse(values, requestCode, parid, type);
	}

	private void parse(Bundle values, int requestCode, String parid, String type) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		ColumnParserJson classifyParserJson = new ColumnParserJson(activity, db);
        // Replies with any other request code are dropped without a message.
        if (requestCode == RESOURCE_INFO) {
        	classifyParserJson.parserResource(jsonBack,handler,parid,type);
		}	
	}

	/**
	 * 返回数据失败
	 */
	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		// Every outcome, bad network, server error or otherwise, posts the same REQUEST_FAIL
		// message.
		if (Constant.BAD_NetWork.equals(jsonBack)) {
		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
		} else {
		}
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);		
	}

}
