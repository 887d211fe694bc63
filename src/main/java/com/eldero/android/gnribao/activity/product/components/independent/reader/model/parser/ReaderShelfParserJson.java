/*
 * Parses the server's resource listing for a channel and merges it into local storage. First an
 * error payload is detected. Otherwise the response's flag is compared through ReaderFlagsData,
 * and unchanged data is skipped. Each resource's change times and download state are reconciled
 * with the stored row in ReaderShelfData, and the row is inserted or updated. The handler gets
 * RESOURCE_INFO after all rows are written, or REQUEST_FAIL on an error payload, an unchanged flag
 * or any exception. A response with neither an error nor both resource and flag sends no message.
 */
package com.eldero.android.gnribao.activity.product.components.independent.reader.model.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.eldero.android.gnribao.activity.product.components.independent.reader.dao.ReaderFlagsData;
import com.eldero.android.gnribao.activity.product.components.independent.reader.dao.ReaderShelfData;
import com.eldero.android.gnribao.activity.product.components.independent.reader.model.blf.ReaderService;
import com.eldero.android.gnribao.activity.product.components.independent.reader.model.entity.ReaderShelfEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.mydefinedview.MyToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 电子阅览资源解析器
 */
public class ReaderShelfParserJson {

	private Context context;
	/**
	 * 初始化Json解析器
	 */
	public ReaderShelfParserJson(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Id becomes each entity's channelid and is part of the flag check. Channelidlist takes part
	 * in both the flag check and the row-existence check.
	 */
	public void parserResource(String string, Handler handler, String id, String channelidlist) {
		ArrayList<ReaderShelfEntity> resourceList = new ArrayList<>();
		ReaderShelfData classifyData = new ReaderShelfData(context);
		ReaderFlagsData flagsData = new ReaderFlagsData(context);
		try {
			JSONObject json = new JSONObject(string);
			// An error payload needs both modecode and message to be non-null. The failure message
			// is posted before the toast shows the server text.
			if (!json.isNull("modecode")&&!json.isNull("message")) {
				Message msg = new Message();
				msg.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(msg);
				MyToast.getInstance().showToast(json.getString("message"),
						context);
			} else  if (!json.isNull("resource")&&!json.isNull("flag")) {
				String newflag = json.getString("flag");
                boolean Issame=flagsData.isSame(id,channelidlist,newflag);
				// When isSame is true the array is not parsed at all, and the caller gets
				// REQUEST_FAIL instead of RESOURCE_INFO.
				if (!Issame) {
					JSONArray resource = json.getJSONArray("resource");
					for (int i = 0; i < resource.length(); i++) {
						// Each element is turned back into a string and parsed again as its own
						// JSONObject.
						JSONObject scencelJson = new JSONObject(resource.get(i).toString());
						ReaderShelfEntity resourceModel = new ReaderShelfEntity();
						if (!scencelJson.isNull("resourceid")) {
							String resourceid = scencelJson.getString("resourceid");
							resourceModel.setResourceid(resourceid);
							// Change times are only handled when resourceid is present, because
							// the stored time and download state are looked up by that id.
							if (!scencelJson.isNull("changetime")) {
								String changetime = scencelJson.getString("changetime");
								String oldtime = classifyData.queryTime(resourceid);
							    String isload=classifyData.queryIsdownload(resourceid);
							    // Only a stored download state of exactly "1" takes this branch.
							    // For example, with stored time "100", server time "200" and
							    // TimeisSame false, changetime becomes "100" and newtime "200".
							    if("1".equals(isload)){
								    resourceModel.setIsdownload("1");
								    // No stored time yet, so the server time fills both fields.
								    if (TextUtils.isEmpty(oldtime)) {
										resourceModel.setChangetime(changetime);
										resourceModel.setNewtime(changetime);
								    }else{
									    boolean judge=classifyData.TimeisSame(resourceid,changetime);
									    if (judge){
										    resourceModel.setChangetime(changetime);
										    resourceModel.setNewtime(changetime);
										}else{
										    resourceModel.setChangetime(oldtime);
									 	    resourceModel.setNewtime(changetime);
									    }
								    }
								}else{
								    // Not downloaded: isdownload stays null and both times take
								    // the server value.
								    resourceModel.setChangetime(changetime);
									resourceModel.setNewtime(changetime);
								}
							}
						}
						if (!scencelJson.isNull("resourcename")) {
							resourceModel.setResourcename(scencelJson.getString("resourcename"));
						}
						if (!scencelJson.isNull("type")) {
							resourceModel.setType(scencelJson.getString("type"));
						}
						if (!scencelJson.isNull("parid")) {
							resourceModel.setParid(scencelJson.getString("parid"));
						}
						if (!scencelJson.isNull("parname")) {
							resourceModel.setParname(scencelJson.getString("parname"));
						}
						resourceModel.setChannelid(id);
						if (!scencelJson.isNull("cateimgurl")) {
							resourceModel.setCateimgurl(scencelJson.getString("cateimgurl"));
						}
						if (!scencelJson.isNull("orderid")) {
							resourceModel.setOrderid(scencelJson.getString("orderid"));
						}
						resourceList.add(resourceModel);
						// Rows are written one at a time, keyed on resourceid, parid and
						// channelidlist. An exception part-way through leaves the earlier rows
						// stored and ends in REQUEST_FAIL.
						boolean is=classifyData.isExist(resourceModel.getResourceid(),resourceModel.getParid(),channelidlist);
							if (!is) {
								classifyData.insertResource(resourceModel);
							} else {
								classifyData.updateResource(resourceModel);
							}
					}
					// The message has no obj, so the parsed entities reach the rest of the app
					// only through the rows written above.
					Message msg = new Message();
					msg.what = ReaderService.RESOURCE_INFO;
					handler.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.what = BaseConfig.REQUEST_FAIL;
					handler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			// Catches JSON errors and storage failures alike, and all of them are reported as
			// REQUEST_FAIL.
			e.printStackTrace();
			Message msg = new Message();
			msg.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(msg);
		}
	}
}
