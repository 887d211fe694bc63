/*
 * Turns the JSON replies that AskGovBlf receives into entities or maps and posts them to a
 * Handler. On success a method sends a message whose what is the flag passed in and whose obj is
 * the result; on a reported error or any exception it sends BaseConfig.REQUEST_FAIL. Exceptions
 * are caught per method, so a missing array, bad JSON or wrong element type all end as
 * REQUEST_FAIL rather than propagating. Fields that are absent or JSON null in the reply are left
 * unset on the entities.
 */
package com.eldero.android.gnribao.activity.product.application.model.blf;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.gnribao.activity.product.application.model.entity.AskGovListEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 问政解析类
 */
public class AskGovParserJson {
	private Activity activity;
	private Handler handler;

	public   AskGovParserJson(Activity activity, Handler handler){
		this.activity=activity;
		this.handler=handler;
	}

	/**
	 * 列表json解析
	 */
	public  void parserList(String json, int flag){
		// Collected in array order and sent as the message obj; an empty "transactlist" yields an
		// empty list that is still sent with the success flag.
		ArrayList<AskGovListEntity> drafList = new ArrayList<>();
		JSONObject jsonobject;
		try {
			jsonobject = new JSONObject(json);
			// Only the literal result "0" counts as failure here; a reply without "result" gives
			// "" and is parsed as a list.
			if(jsonobject.optString("result","").equals("0")){
				Message message=new Message();
				message.what= BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			}
			else{
				// optJSONArray returns null when the key is missing or not an array, so the length
				// call below throws and the catch sends REQUEST_FAIL.
				JSONArray arrytag = jsonobject.optJSONArray("transactlist");
				for (int i = 0; i < arrytag.length(); i++) {
					// Each element is reparsed from its text, so a non-object element throws and
					// the whole list fails instead of skipping that entry.
					jsonobject = new JSONObject(arrytag.get(i).toString());
					AskGovListEntity askGovListEntity=new AskGovListEntity();
					// isNull is true for an absent key or JSON null, so such fields keep the
					// entity's defaults rather than becoming empty strings.
					if(!jsonobject.isNull("id"))
						askGovListEntity.setTransactId(jsonobject.optString("id", ""));
					if(!jsonobject.isNull("title"))
						askGovListEntity.setTitle(jsonobject.optString("title", ""));
					if(!jsonobject.isNull("submitdate"))
						askGovListEntity.setSubmitdate(jsonobject.optString("submitdate", ""));
					if(!jsonobject.isNull("state"))
						askGovListEntity.setState(jsonobject.optString("state", ""));
					if(!jsonobject.isNull("groupname"))
						askGovListEntity.setDept(jsonobject.optString("groupname", ""));
					if(!jsonobject.isNull("dicname"))
						askGovListEntity.setType(jsonobject.optString("dicname", ""));
					drafList.add(askGovListEntity);
				}
				Message message=new Message();
				message.what=flag;
				message.obj=drafList;
				handler.sendMessage(message);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Message message=new Message();
			message.what=BaseConfig.REQUEST_FAIL;
			handler.sendMessage(message);
		}

	}
	/**
	 * 详情json解析
	 */
	public  void parserMessage(String json, int flag){
		AskGovListEntity askGovListEntity=new AskGovListEntity();
		JSONObject jsonobject;
		try {
			jsonobject = new JSONObject(json);
			// Any non-null "message" key marks the reply as an error, even when the other detail
			// fields are present.
			if (!jsonobject.isNull("message")) {
				Message message=new Message();
				message.what=BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			}else {
					if (!jsonobject.isNull("id"))
						askGovListEntity.setTransactId(jsonobject.optString("id", ""));
					if (!jsonobject.isNull("title"))
						askGovListEntity.setTitle(jsonobject.optString("title", ""));
					if (!jsonobject.isNull("state"))
						askGovListEntity.setState(jsonobject.optString("state", ""));
					if (!jsonobject.isNull("submitdate"))
						askGovListEntity.setSubmitdate(jsonobject.optString("submitdate", ""));
					if (!jsonobject.isNull("content"))
						askGovListEntity.setContent(jsonobject.optString("content", ""));
					if (!jsonobject.isNull("dicname"))
						askGovListEntity.setType(jsonobject.optString("dicname", ""));

					//处理记录
					JSONArray jsonArray = jsonobject.optJSONArray("handle");
					if (jsonArray.length() == 0) {
						askGovListEntity.setHandle(false);
					} else {
						askGovListEntity.setHandle(true);
					}
					// Every record writes the same four setters, so only the last record survives;
					// with records by A then B the entity holds B's handler, time and content.
					for (int i = 0; i < jsonArray.length(); i++) {
						// jsonobject is overwritten here, which is why every top-level field is
						// read before the loop starts.
						jsonobject = new JSONObject(jsonArray.get(i).toString());

						if (!jsonobject.isNull("handleuserid"))
							askGovListEntity.setHandleuserid(jsonobject.optString("handleuserid", ""));
						if (!jsonobject.isNull("handleuser"))
							askGovListEntity.setHandleuser(jsonobject.optString("handleuser", ""));
						if (!jsonobject.isNull("handletime"))
							askGovListEntity.setHandletime(jsonobject.optString("handletime", ""));
						if (!jsonobject.isNull("handlecontent"))
							askGovListEntity.setHandlecontent(jsonobject.optString("handlecontent", ""));
					}
					Message message = new Message();
					message.what = flag;
					message.obj = askGovListEntity;
					handler.sendMessage(message);

			}
			} catch (Exception e) {
				e.printStackTrace();
				Message message=new Message();
				message.what=BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			}

	}
	/**
	 * 提交对象json解析
	 */
	public  void parserDept(String json, int flag){
		// Maps group name to group id; with two groups named the same, the one later in the array
		// wins.
		HashMap<String, String> map=new HashMap<>();
		JSONObject jsonobject;
		try {
			jsonobject = new JSONObject(json);
				JSONArray arrytag = jsonobject.optJSONArray("group");
				for (int i = 0; i < arrytag.length(); i++) {
					jsonobject = new JSONObject(arrytag.get(i).toString());
					// An entry missing either key is skipped, so the map can be smaller than the
					// array.
					if (!jsonobject.isNull("groupid")&&!jsonobject.isNull("groupname")) {
						map.put(jsonobject.optString("groupname", ""), jsonobject.optString("groupid", ""));
					}
				}
				Message message = new Message();
				message.what = flag;
				message.obj = map;
				handler.sendMessage(message);

		} catch (Exception e) {
			e.printStackTrace();
			Message message=new Message();
			message.what=BaseConfig.REQUEST_FAIL;
			// Unlike the list and detail parsers, these failures carry a text in obj that the
			// handler can show.
			message.obj="json解析错误";
			handler.sendMessage(message);
		}

	}
	/**
	 * 提交类型json解析
	 */
	public  void parserType(String  json, int flag){
		// Maps each entry's name to its value; a repeated name keeps the value of its last entry.
		HashMap<String, String> map=new HashMap<>();
		JSONObject jsonobject;
		try {
			jsonobject = new JSONObject(json);
				JSONArray arrytag = jsonobject.optJSONArray("dicdetail");
				for (int i = 0; i < arrytag.length(); i++) {
					jsonobject = new JSONObject(arrytag.get(i).toString());
					if (!jsonobject.isNull("name")&&!jsonobject.isNull("value")) {
						map.put(jsonobject.optString("name", ""), jsonobject.optString("value", ""));
					}
				}
				Message message = new Message();
				message.what = flag;
				message.obj = map;
				handler.sendMessage(message);

		} catch (Exception e) {
			e.printStackTrace();
			Message message=new Message();
			message.what=BaseConfig.REQUEST_FAIL;
			message.obj="json解析错误";
			handler.sendMessage(message);
		}

	}
	/**
	 * 提交问题json解析
	 */
		public  void parserSub(String  json, int flag){
			AskGovListEntity askGovListEntity=new AskGovListEntity();
			JSONObject jsonobject;
			try {
				jsonobject = new JSONObject(json);
				// Only the literal "fail" is treated as an error; a missing "result" falls through
				// to the success branch.
				if(jsonobject.optString("result","").equals("fail")){
					Message message=new Message();
					message.what=BaseConfig.REQUEST_FAIL;
					message.obj="提问失败";
					handler.sendMessage(message);
				}
				else{
					if (!jsonobject.isNull("transactno"))
						askGovListEntity.setTransactno(jsonobject.optString("transactno",""));
					if (!jsonobject.isNull("querycode"))
						askGovListEntity.setQuerycode(jsonobject.optString("querycode", ""));
					Message message = new Message();
					message.what = flag;
					// Only the transaction number and query code are filled in this entity; the
					// other fields stay unset.
					message.obj = askGovListEntity;
					handler.sendMessage(message);
				}

			} catch (Exception e) {
				e.printStackTrace();
				Message message=new Message();
				message.what=BaseConfig.REQUEST_FAIL;
				message.obj="json解析错误";
				handler.sendMessage(message);
			}

		}

}
