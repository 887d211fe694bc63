/*
 * Links the reader screen to its data. getShelfInfo reads cached shelf rows from the local
 * database. requestShelfUrl and requestDetailUrl start requests through NetRequestOnThread, whose
 * replies return to onSuccess or onFail tagged with the request code. onSuccess passes the JSON
 * reply and the caller's Handler to the parser matching that code, and onFail posts REQUEST_FAIL
 * to the same Handler. Each request overwrites the shared parid field that onSuccess later reads,
 * so when requests overlap, the last one started supplies parid.
 */
package com.eldero.android.gnribao.activity.product.components.independent.reader.model.blf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eldero.android.gnribao.activity.product.components.independent.reader.dao.ReaderShelfData;
import com.eldero.android.gnribao.activity.product.components.independent.reader.model.entity.ReaderShelfEntity;
import com.eldero.android.gnribao.activity.product.components.independent.reader.model.parser.ReaderDetailParserJson;
import com.eldero.android.gnribao.activity.product.components.independent.reader.model.parser.ReaderShelfParserJson;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.gnribao.activity.product.config.BaseRequestUrl;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;

import java.util.ArrayList;

public class ReaderService implements NetRequestListener{
	private Activity activity;
	private Handler handler;
	
	/**
	 * Request codes that onSuccess compares to pick the shelf parser or the detail parser.
	 */
	public static int RESOURCE_INFO = 0;
	public static int RESOURCE_DETAIL = 111;
	
	/**
	 * Passed to the shelf parser with every shelf reply.
	 */
	private String type = "3";
	private String parid;
	
	public ReaderService(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}
	
	/**
	 * 栏目本地缓存信息
	 * */
	public ArrayList<ReaderShelfEntity> getShelfInfo(String parid) {
		ReaderShelfData classifyData = new ReaderShelfData(activity);
		ArrayList<ReaderShelfEntity> shelfList = new ArrayList<ReaderShelfEntity>();
		shelfList = classifyData.queryResource(parid);
		return shelfList;
	}
	
	/**
	 * 访问栏目url
	 * */
	public void requestShelfUrl(String id) {
		// Kept so onSuccess can give the shelf parser the parent id once the reply arrives.
		parid = id;
		String strUrl = BaseRequestUrl.getInstance().getReaderShelfUrl(id);
		Log.i("sa", "栏目strUrl===" + strUrl);
		NetRequestOnThread.getRequestOnThread(strUrl, RESOURCE_INFO, this);
    }
	
	/**
	 * 访问详细url
	 * */
	public void requestDetailUrl(String id) {
		parid = id;
		String strUrl = BaseRequestUrl.getInstance().getReaderDetailUrl(id);
		Log.i("sa", "详细strUrl===" + strUrl);
		NetRequestOnThread.getRequestOnThread(strUrl, RESOURCE_DETAIL, this);
	}
	
	@Override
	public void onSuccess(Bundle values, int requestcode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		// A code matching neither constant is ignored and sends nothing to the handler.
		if(requestcode == RESOURCE_INFO) {
			ReaderShelfParserJson readerShelfParserJson = new ReaderShelfParserJson(activity);
			readerShelfParserJson.parserResource(jsonBack, handler, parid, type);
		} else if(requestcode == RESOURCE_DETAIL) {
			ReaderDetailParserJson readerDetailParserJson = new ReaderDetailParserJson(activity);
			readerDetailParserJson.parserDetail(jsonBack, handler);
		}
	}
	
	@Override
	public void onFail(Bundle values, int code) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		if (Constant.BAD_NetWork.equals(jsonBack)) {
			
		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
			
		} else {
			
		}
		// Every failure ends in one REQUEST_FAIL message that carries no reply text.
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}
}
