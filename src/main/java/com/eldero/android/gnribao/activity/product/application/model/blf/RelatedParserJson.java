/*
 * Turns a related-reading JSON reply into a flat list of InfoListEntity and reports it through a
 * Handler. A non-null "modecode" is treated as an error and yields REQUEST_FAIL. Otherwise every
 * entry of each object's "resourcetitle" array under "resource" is appended in order, and the list
 * is sent with what 8888. Any exception during parsing also leads to REQUEST_FAIL.
 */
package com.eldero.android.gnribao.activity.product.application.model.blf;

import android.os.Handler;
import android.os.Message;

import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 *********************************************************** 相关阅读的解析类
 */
public class RelatedParserJson {

	public RelatedParserJson() {

	}

	public void parserInfo(String jsonBack, Handler handler) {
	
		
		
		ArrayList<InfoListEntity> rowList = new ArrayList<InfoListEntity>();
		try {
			JSONObject mJSONObject = new JSONObject(jsonBack);
			// isNull is true for a missing key or a JSON null, so any other modecode value, even
			// 0, counts as failure.
			if (!mJSONObject.isNull("modecode")) {
				Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			} else {

				JSONArray jsonArr = mJSONObject.optJSONArray("resource");
				// A missing or empty "resource" skips the loop, and an empty list is still sent
				// with 8888.
				if (null != jsonArr && jsonArr.length() > 0) {
					for (int i = 0; i < jsonArr.length(); i++) {
						// Each element is re-parsed from its string form; an element that is not
						// an object throws, and the whole reply becomes REQUEST_FAIL, discarding
						// items already parsed.
						JSONArray v_jsonArray = new JSONObject(jsonArr.get(i)
								.toString()).optJSONArray("resourcetitle");

						if (null != v_jsonArray && v_jsonArray.length() > 0) {
							
							for (int j = 0; j < v_jsonArray.length(); j++) {
								InfoListEntity infoEntity = new InfoListEntity();
								JSONObject jsonObject = new JSONObject(
										v_jsonArray.get(j).toString());
								// Every entry built here gets the same mark "c".
								infoEntity.setMack("c");
								infoEntity.setResourceId(jsonObject.optString(
										"resourceid", ""));
								infoEntity.setResName(jsonObject.optString(
										"resname", ""));
								infoEntity.setInfoId(jsonObject.optString(
										"titleid", ""));
								infoEntity.setInfotitle(jsonObject.optString(
										"titletext", ""));
								// replaceAll takes a regex and removes every space, so "a b c"
								// becomes "abc".
								infoEntity.setTitleSubtext(jsonObject
										.optString("titlesubtext", "")
										.replaceAll(" ", ""));
								infoEntity.setTime(jsonObject.optString("time",
										""));
								infoEntity.setSource(jsonObject.optString(
										"source", ""));
								infoEntity.setOrderId(jsonObject.optInt(
										"orderid", 0));
								// Rewrites every "_source" to "_middle", e.g. "x_source.jpg"
								// becomes "x_middle.jpg".
								String imageurl = jsonObject.optString(
										"imageurl", "").replaceAll("_source",
										"_middle");
								infoEntity.setImageurl(imageurl);
								infoEntity
										.setUrl(jsonObject.optString("url", ""));
								infoEntity.setTopId(jsonObject.optInt("topid",
										0));
								infoEntity.setPoiLocation(jsonObject.optString(
										"poilocation", ""));
								infoEntity.setPoitype(jsonObject.optString(
										"poitype", ""));
								infoEntity.setAddress(jsonObject.optString(
										"address", ""));
								infoEntity.setInfoType(jsonObject.optString(
										"infotype", ""));
								infoEntity.setListType(jsonObject.optString(
										"listtype", ""));
								infoEntity.setZtid(jsonObject
										.optString("ztid", ""));
								infoEntity.setZname(jsonObject.optString(
										"zname", ""));
								infoEntity.setCommentcount(jsonObject.optInt(
										"commentcount", 0));
								// Unlike the other integers, which default to 0, iscomment
								// defaults to 1 when absent.
								infoEntity.setIscomment(jsonObject.optInt(
										"iscomment", 1));
								infoEntity.setRead(false);
								rowList.add(infoEntity);
							}
						}
						
						
						
					}
				}

				// The list goes in message.obj, so the receiver must cast it back to ArrayList of
				// InfoListEntity.
				Message message = new Message();
				message.what = 8888;
				message.obj = rowList;
				handler.sendMessage(message);
				return;

			}

		} catch (Exception e) {
			// Catches any Exception, not only JSON errors, so a bad reply never escapes to the
			// request thread.
			e.printStackTrace();
			Message message = new Message();
			message.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(message);
		}
	}
}
