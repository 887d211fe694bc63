/*
 * Turns a server reply of columns into stored ColumnEntity rows and tells a Handler the outcome
 * with one message. A reply with modecode fails, a flag equal to the stored one also ends as
 * REQUEST_FAIL, and a new flag replaces the channel's stored rows and reports RESOURCE_INFO.
 */
package com.eldero.android.gnribao.activity.product.components.base.column.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.gnribao.activity.product.components.FlagBlf;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColumnParserJson {
	private DbUtils db;
	private Context context;
	public ColumnParserJson(Context context,DbUtils db) {
		this.context = context;
		this.db = db;
	}
	
	/**
	 * Leaves db null, while parserResource deletes and saves through db.
	 */
	public ColumnParserJson(Context context) {
		this.context = context;		
     }
	
    public void parserResource(String result, Handler handler, String id, String type){  	
   		ArrayList<ColumnEntity> list = new ArrayList<ColumnEntity>();
   		FlagBlf flagsData = new FlagBlf(context, db);
   		Message message = new Message();
   		try {
   			JSONObject object = new JSONObject(result);
   			// A non-null modecode marks an error reply; its message text, if any, is shown as a
   			// toast.
   			if (!object.isNull("modecode")) {
   				String msg = object.optString("message", "");
   				if (msg != null && !"".equals(msg)) {
   			         MyToast.getInstance().showToast(msg, context);
   			    }
   			  message.what = BaseConfig.REQUEST_FAIL;
              handler.sendMessage(message);
     		 }else {
     			String newflag = object.optString("flag", "");		
     			// An unchanged flag means nothing new, reported as REQUEST_FAIL so the column
     			// screen keeps its current rows.
     			if (!flagsData.isSame1(id, type, newflag)) {
     				// Old rows of this channel are removed first; if the resource array is then
     				// missing, getJSONArray throws and the catch sends REQUEST_FAIL with the rows
     				// already deleted.
     				db.delete(ColumnEntity.class, WhereBuilder.b("channelid", "=", id));
     				JSONArray array = object.getJSONArray("resource");
     				// An empty array still reports RESOURCE_INFO, so a reread finds 0 rows and the
     				// column screen shows its no-data panel.
     				if (array != null && array.length()>0) {
     					for (int i = 0; i < array.length(); i++) {
     						JSONObject scencelJson = array.getJSONObject(i);
     						ColumnEntity classifyEntity = new ColumnEntity();
     						classifyEntity.setResourceId(scencelJson.optString("resourceid", ""));
     						classifyEntity.setResourceName(scencelJson.optString("resourcename", ""));
     						classifyEntity.setCommonType(scencelJson.optString("commontype", ""));
     						classifyEntity.setHudongType(scencelJson.optString("hudongtype", ""));
     						classifyEntity.setParid(scencelJson.optString("parid", ""));
     						// Rows are tagged with the requested id, not a value from the JSON, so
     						// channel queries find them.
     						classifyEntity.setChannelid(id);
     						classifyEntity.setHudongUrl(scencelJson.optString("hudongurl", ""));
     						classifyEntity.setResourceType(scencelJson.optString("resourcetype",""));
     						classifyEntity.setCateimgUrl(scencelJson.optString("cateimgurl", ""));
     						classifyEntity.setIslogin(scencelJson.optString("islogin", ""));
     						classifyEntity.setBannerid(scencelJson.optString("bannerid", ""));
     						classifyEntity.setOrderid(scencelJson.optInt("orderid", 0));
     						classifyEntity.setWeibotype(scencelJson.optString("weibotype", ""));
     						classifyEntity.setIscomment(scencelJson.optInt("iscomment", 1));
     						classifyEntity.setIssearch(scencelJson.optInt("issearch", 0));
     						list.add(classifyEntity);
     						
     					}
     					db.saveAll(list);
     				}
     				 message.what = ColumnBlf.RESOURCE_INFO;
     				 handler.sendMessage(message);
     			}else {
     				message.what = BaseConfig.REQUEST_FAIL;
     				handler.sendMessage(message);
     			}
     		}		
		} catch (Exception e) {
			// Any JSON or database error ends as REQUEST_FAIL, so the handler still gets exactly
			// one message.
			e.printStackTrace();
			message.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(message);
		}
	}

}
