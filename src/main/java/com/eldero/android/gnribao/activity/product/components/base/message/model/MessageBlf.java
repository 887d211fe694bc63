/*
 * Loads and refreshes the message list for a screen. requestInfoList starts a network request that
 * answers through onSuccess or onFail, and onSuccess hands the JSON to MessageParserJson, which
 * stores and posts the rows. getInfoList reads the stored rows on a worker thread, and markRead
 * records read state. Results go to the handler passed in, and the database handle opened in the
 * constructor serves the reads, the writes and the parser.
 */
package com.eldero.android.gnribao.activity.product.components.base.message.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.gnribao.activity.product.components.FlagBlf;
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

public class MessageBlf implements NetRequestListener{
	private DbUtils db;
	private Handler handler;
	private Activity activity;
	/**
	 * Request code for the message list; the parser also uses it as the what value of the list
	 * message it posts.
	 */
	public static int INFO_LIST = 111;
	/**
	 * Set by requestInfoList and read in onSuccess, because the network callback carries only the
	 * request code.
	 */
	private int type;
	public MessageBlf(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;	
		// Opens the local database at schema version 18 with no upgrade listener.
		db = DbUtils.create(activity, "jmportal.db", 18, null);
		db.configAllowTransaction(true);
		db.configDebug(true);
	}
	/**
	 * 将某条资讯信息标记为已读
	 */
	public void markRead(String infoid){
		try {
			InfoReadEntity entity = new InfoReadEntity();
			entity.setInfoid(infoid);
			entity.setRead(true);
			db.saveOrUpdate(entity);
		} catch (DbException e) {
			// A database failure is only printed, so the caller cannot tell that the read mark was
			// not stored.
			e.printStackTrace();
		}
	}
	public void getInfoList() {
		new Thread(){
			@Override
			public void run() {
				ArrayList<InfoListEntity> infoList = new ArrayList<InfoListEntity>();
				try {
					// Only rows tagged "m" are read, with the newest sendtime first.
					List<InfoListEntity> list=db.findAll(Selector
							.from(InfoListEntity.class).where("mack","=","m")
							.orderBy("sendtime",true));
					if (list != null && list.size() > 0) {
						for (InfoListEntity entity : list) {
							// A row counts as read when the read table holds an entry keyed by its
							// info id.
							InfoReadEntity isread=db.findById(InfoReadEntity.class, entity.getInfoId());
							if(isread!=null){
								entity.setRead(true);
							}
							infoList.add(entity);
						}
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				Message message = new Message();
				// Posts with what 123, which differs from INFO_LIST, so a handler tells this
				// cached list apart from a parsed download by that value; after a DbException the
				// list sent may be empty or partial.
				message.what = 123;
				message.obj = infoList;
				handler.sendMessage(message);
			}
		}.start();
	}
	
	/**
	 * 请求资讯列表信息
	 * @param time 时间
	 * @param type 请求类型
	 */
	public void requestInfoList(String time, int type){
		this.type = type;
		// The flag read from the local flag table goes into the URL together with the time and
		// type.
		String flag = new FlagBlf(activity,db).queryFlag("1", "7");
		String url = BaseRequestUrl.getInstance().getMessageUrl(time,flag,type);
		NetRequestOnThread.getRequestOnThread(url, INFO_LIST, this);
	}
	
	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		MessageParserJson infoListParserJson = new MessageParserJson(activity,db);
		if(requestCode== INFO_LIST){
			infoListParserJson.parserInfo(jsonBack,handler,type);
		}
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		if(Constant.BAD_NetWork.equals(jsonBack)){
			
		}else if(Constant.SERVER_ERROR.equals(jsonBack)){
			
		}
		// Whatever JSON_BACK holds, each failure reaches the handler as REQUEST_FAIL with no
		// payload.
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}
}
