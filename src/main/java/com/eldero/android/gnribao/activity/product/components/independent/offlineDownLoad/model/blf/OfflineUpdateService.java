/*
 * Asks the server whether offline packages for one resource need updating, and reports the result
 * to the caller's Handler. getofflineupdate builds the URL and starts a background request with
 * this object as the listener. onSuccess parses the reply's "resource" array into
 * OfflineSelectEntity items. It writes them to local storage through OfflinedownloadData and posts
 * them to the Handler. onFail posts BaseConfig.REQUEST_FAIL. The Activity is used only to open the
 * local data store.
 */
package com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.blf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.dao.OfflinedownloadData;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.entity.OfflineSelectEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.gnribao.activity.product.config.BaseRequestUrl;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineUpdateService implements NetRequestListener {
	private Activity activity;
	private Handler handler;

	public OfflineUpdateService(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void getofflineupdate(String resourceid, String ziptime) {
		String url = BaseRequestUrl.getInstance().offlinelistupdate(resourceid,
				ziptime);
		Log.i("sa", "离线更新url====" + url);
		// Request code 101 must match the check in onSuccess, which ignores replies with any other
		// code.
		NetRequestOnThread.getRequestOnThread(url, 101, this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		if (requestCode == 101) {
			ArrayList<OfflineSelectEntity> lists = new ArrayList<OfflineSelectEntity>();
			lists = parserInfolist(jsonBack);
			Message message = new Message();
			// The handler receives what 212 with an ArrayList of OfflineSelectEntity, which is
			// empty when the reply holds no entries; an unparsable reply arrives as REQUEST_FAIL.
			message.what = lists == null ? BaseConfig.REQUEST_FAIL : 212;
			message.obj = lists;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		Message message;
		String jsonBack = values.getString(Constant.JSON_BACK);
		if (Constant.BAD_NetWork.equals(jsonBack)) {
		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
		}
		// Whatever reason text comes back, the Handler gets only REQUEST_FAIL with a null obj, so
		// it cannot tell a network failure from a server error.
		message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}


	/** 解析栏目的离线更新信息并更新本地数据 */
	private ArrayList<OfflineSelectEntity> parserInfolist(String json) {
		ArrayList<OfflineSelectEntity> infolist = new ArrayList<OfflineSelectEntity>();
		try {
			JSONObject datainfo = new JSONObject(json);
			JSONArray jsonArray = datainfo.optJSONArray("resource");
			// A missing or empty "resource" array leaves the list empty, but the local store is
			// still updated with that empty list.
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each element is re-read from its string form, and a missing key becomes "".
					// For example, {"resourceid":"5","ziptime":"t"} gives cateId "5", zipTime "t"
					// and isupdate "".
					JSONObject infoJson = new JSONObject(jsonArray.get(i)
							.toString());
					OfflineSelectEntity infoentity = new OfflineSelectEntity();

					infoentity.setZipTime(infoJson.optString("ziptime", ""));
					infoentity.setCateId(infoJson.optString("resourceid", ""));
					infoentity.setIsupdate(infoJson.optString("isupdate", ""));
					infolist.add(infoentity);
				}
			}
			// The local store is updated only after every element has parsed. A JSONException
			// thrown inside the loop jumps to the catch block, so a partly bad reply stores
			// nothing and yields null.
			OfflinedownloadData offlinedownloadData = new OfflinedownloadData(
					activity);
			offlinedownloadData.updateSelectlist(infolist);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return infolist;
	}
}
