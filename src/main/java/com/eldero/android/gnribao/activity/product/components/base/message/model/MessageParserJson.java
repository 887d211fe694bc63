/*
 * Turns the server's message-list JSON into InfoListEntity rows and reports to a handler. A server
 * error message becomes a toast plus REQUEST_FAIL, a normal reply becomes a list posted under
 * MessageBlf.INFO_LIST, and any exception during parsing or storage becomes REQUEST_FAIL. Type 1
 * is a full refresh that replaces the stored "m" rows, while other types only return the parsed
 * rows. Read flags come from the read table that MessageBlf.markRead fills.
 */
package com.eldero.android.gnribao.activity.product.components.base.message.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.gnribao.activity.product.components.FlagBlf;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoReadEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageParserJson {
	private Context context;
	private DbUtils db;
		public MessageParserJson(Context context,DbUtils db) {
		this.context = context;
		this.db = db;
	}

		/**
		 * 解析资讯列表的json数据 
		 * @param result
		 * @param handler
		 * @param type
		 */
	public void parserInfo(String result,Handler handler,int type) {
		ArrayList<InfoListEntity> list=new ArrayList<InfoListEntity>();
		FlagBlf flagsData = new FlagBlf(context, db);
		try {
			JSONObject jsonObject = new JSONObject(result);
			// An error reply is recognised only when both modecode and message are present and
			// non-null; only then is the message shown and parsing skipped.
			if(!jsonObject.isNull("modecode")&&!jsonObject.isNull("message")){
				MyToast.getInstance().showToast(jsonObject.getString("message"), context);
				Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			}else{
				// A missing or empty resource array is not an error, and an empty list is still
				// posted with INFO_LIST.
				JSONArray jsonArray = jsonObject.optJSONArray("resource");
				if(jsonArray!=null){
					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							//获取每个服务资源对象
							JSONObject infoJson = new JSONObject(jsonArray.get(i).toString());
							if(!infoJson.isNull("flag")){
								String newflag=infoJson.getString("flag");
								if(!flagsData.isSame1("1","7", newflag)){
								}
							}
							//刷新时先删除全部，再存储全部
							if(type == 1){
								// The delete runs once per resource entry, but list keeps growing
								// across entries, so the saveAll below rewrites every entity
								// gathered so far; after the last entry the table holds the rows
								// of all entries.
								db.delete(InfoListEntity.class,
										WhereBuilder.b("mack","=","m"));
							}
							// getString throws when resourcetitle is missing, which ends the whole
							// parse in the catch block with REQUEST_FAIL.
							JSONArray array = new JSONArray(infoJson.getString("resourcetitle"));
							if(array!=null){
								if (array.length() > 0) {
									for (int j = 0; j < array.length(); j++) {
										InfoListEntity infoEntity = new InfoListEntity();
										JSONObject jsonObject2 = new JSONObject(array.get(j).toString());
										infoEntity.setMack("m");
										// Absent fields fall back to an empty string or 0 instead
										// of failing the parse.
										infoEntity.setResourceId(jsonObject2.optString("resourceid", ""));
										infoEntity.setResName(jsonObject2.optString("resname", ""));
										infoEntity.setInfoId(jsonObject2.optString("titleid", ""));
										infoEntity.setInfotitle(jsonObject2.optString("titletext", ""));
										// Every space is removed from the subtitle, so "a b c"
										// becomes "abc".
										infoEntity.setTitleSubtext(jsonObject2.optString("titlesubtext", "").replaceAll(" ", ""));
										infoEntity.setTime(jsonObject2.optString("time", ""));
										infoEntity.setSendtime(jsonObject2.optString("sendtime", ""));
										infoEntity.setSource(jsonObject2.optString("source", ""));
										infoEntity.setOrderId(jsonObject2.optInt("orderid", 0));
										// Requests the middle-size image, so "pic_source.jpg"
										// becomes "pic_middle.jpg".
										String imageurl = jsonObject2.optString("imageurl", "").replaceAll("_source", "_middle");
										infoEntity.setImageurl(imageurl);
										infoEntity.setUrl(jsonObject2.optString("url", ""));
										infoEntity.setTopId(jsonObject2.optInt("topid", 0));
										infoEntity.setPoiLocation(jsonObject2.optString("poilocation", ""));
										infoEntity.setPoitype(jsonObject2.optString("poitype", ""));
										infoEntity.setAddress(jsonObject2.optString("address", ""));
										infoEntity.setInfoType(jsonObject2.optString("infotype", ""));
										infoEntity.setListType(jsonObject2.optString("listtype", ""));
										infoEntity.setZtid(jsonObject2.optString("ztid", ""));
										infoEntity.setZname(jsonObject2.optString("zname", ""));
										// Read state is copied from the read table, so stored and
										// returned rows match what markRead recorded.
										InfoReadEntity isread=db.findById(InfoReadEntity.class, infoEntity.getInfoId());
										if(isread!=null){
											infoEntity.setRead(true);
										}else{
											infoEntity.setRead(false);
										}
										list.add(infoEntity);
									}
								}
							}
							if(type == 1){
								// Only a refresh writes rows; other types touch the database only
								// for the read-table lookups.
								db.saveAll(list);
							}
						}
					}
				}
				Message message = new Message();
				message.what = MessageBlf.INFO_LIST;
				// The handler receives the same entity objects that a refresh has just saved.
				message.obj = list;
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(message);
		}
	}
}
