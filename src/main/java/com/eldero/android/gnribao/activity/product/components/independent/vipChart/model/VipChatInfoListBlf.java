/*
 * Issues the VIP info network requests and turns each reply into a Handler message for the screen
 * that created this object. The info list and content requests use this object as their listener,
 * so its onSuccess and onFail dispatch on the request code. The live, chat and submit requests
 * each get their own anonymous listener. Parsed rows and results go back through handler, where
 * the what code tells the receiver which reply it is and 333 or BaseConfig.REQUEST_FAIL marks a
 * failure. A local database opened in the constructor records which items have been read.
 */
package com.eldero.android.gnribao.activity.product.components.independent.vipChart.model;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**资讯操作类**/
public class VipChatInfoListBlf implements NetRequestListener {
	/**
	 * Request and message codes. INFO_LIST is also the what of the list replies the fragment
	 * checks for. These are mutable statics, so every instance sees the same values.
	 */
	public static int INFO_LIST = 0;
	public static int INFO_DETAIL = 111;
	private DbUtils db;
	private Context context;
	private Handler handler;
	public static int BANNER_LIST = 222;
	/**
	 * type records the last pagenum passed to requestInfoList.
	 */
	private int type = 1;
	private int num = 1;
	public VipChatInfoListBlf(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		// Opens jmportal.db at schema version 18 with no upgrade listener; markRead and the
		// parsers created in onSuccess share this handle.
		db=DbUtils.create(context, "jmportal.db", 18, null);
		db.configAllowTransaction(true);
		db.configDebug(true);
		
	}
	/**
	 * 阅读过的资讯，设为已读，保存数据库中
	 * @param infoid
	 */
	public void markRead(String infoid) {
		// saveOrUpdate stores one row per infoid with read set to true. A DbException is printed
		// and otherwise ignored, so the caller is not told it failed.
		try {
			VipChatInfoReadEntity entity=new VipChatInfoReadEntity();
			entity.setInfoid(infoid);
			entity.setRead(true);
			db.saveOrUpdate(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 请求在线访谈列表
	 * @param pagesize
	 * @param pagenum
	 */
	public void requestInfoList(int pagesize, int pagenum) {
		// The URL builder takes pagenum first and pagesize second, the reverse of this method's
		// parameter order.
		String requestUrl=BaseRequestUrl.getInstance().getVipInfo(pagenum,pagesize);
		Log.i("sa", "在线访谈列表==="+requestUrl);
		Log.i("sa", "在线访谈列表pagenum==="+pagenum);
		type=pagenum;
		// INFO_LIST is the request code, so the reply comes back to this object's onSuccess or
		// onFail.
		NetRequestOnThread.getRequestOnThread(requestUrl, INFO_LIST, this);
	}
	
	
	/**
	 * 请求在线访谈正文
	 * @param titleid
	 * @param resourceid
	 */
	public void requestInfoContent(String titleid,String resourceid){
		String requestUrl=BaseRequestUrl.getInstance().getInfoContentlUrl(titleid,resourceid);
		Log.i("sa", "在线访谈正文==="+requestUrl);
		NetRequestOnThread.getRequestOnThread(requestUrl, INFO_DETAIL, this);
	}
	
	@Override
	public void onSuccess(Bundle values, int requestCode) {
		// The reply text is handed, with handler and db, to a new parser, which posts its own
		// message to the handler.
		String jsonBack=values.getString(Constant.JSON_BACK);
		VipChatInfoListParserJson vipChatInfoListParserJson =new VipChatInfoListParserJson(context,db);
		// Banner replies are parsed the same way as list replies and are also tagged INFO_LIST.
		if (requestCode == INFO_LIST|| requestCode == BANNER_LIST) {
			vipChatInfoListParserJson.parserInfo(jsonBack, handler, 1,INFO_LIST);
		} else if (requestCode == INFO_DETAIL) {
			jsonBack = values.getString(Constant.JSON_BACK);
			vipChatInfoListParserJson.parserInfodetail(handler,jsonBack);
		} 
	}
	
	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		// Every failure, whether a bad network, a server error or anything else, ends in the same
		// REQUEST_FAIL message with no payload.
		if (Constant.BAD_NetWork.equals(jsonBack)) {
			
		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
			
		}
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}
	
	/**
	 * Shared by the live and chat listeners; each successful parse assigns a new list here before
	 * sending it as the message obj.
	 */
	private ArrayList<VipLiveMessageEntity> VipLivelist;

	/**
	 * Code 1231 marks both the request and its success message; failures send 333.
	 */
	public void requestLiveUrl(String titleid,int pagesize, int pagenum,int showtype){
		String requestUrl=BaseRequestUrl.getInstance().getlivelist(titleid,pagenum,pagesize,showtype);
		Log.i("sa", "接受主持人发言接口requestUrl==="+requestUrl);
		NetRequestOnThread.getRequestOnThread(requestUrl, 1231, new NetRequestListener() {
			
			@Override
			public void onSuccess(Bundle values, int requestCode) {
				String jsonBack = values.getString(Constant.JSON_BACK);
				// A parse error sends 333, the same as a failed request. A reply without infolist
				// sends an empty list.
				try {
					// Text that is not a JSON object throws here and goes to the catch.
					JSONObject obj = new JSONObject(jsonBack);
					// A new list for each reply, so a list already sent is not changed by later
					// replies.
					VipLivelist=new ArrayList<VipLiveMessageEntity>();
					if(!obj.isNull("infolist")){
						JSONArray jsonArray = obj.getJSONArray("infolist");
						
						// Each key is copied only if it is present and not JSON null; a missing
						// key leaves that entity field as the entity sets it.
						for (int j = 0; j < jsonArray.length(); j++) {
							VipLiveMessageEntity entity = new VipLiveMessageEntity();
							JSONObject object = jsonArray.getJSONObject(j);
							if(!object.isNull("titleid")){
								entity.setTitleid(object.getString("titleid"));
							}
							if(!object.isNull("titletext")){
								entity.setTitletext(object.getString("titletext"));
							}
							if(!object.isNull("userheadimg")){
								entity.setUser_headimg(object.getString("userheadimg"));
							}
							if(!object.isNull("usernickname")){
								entity.setUser_nickname(object.getString("usernickname"));
							}
							if(!object.isNull("name")){
								entity.setName(object.getString("name"));
							}
							if(!object.isNull("time")){
								entity.setTime(object.getString("time"));
							}
							if(!object.isNull("showtype")){
								entity.setShowtype(object.getString("showtype"));
							}
							if(!object.isNull("mediapath")){
								entity.setMediapath(object.getString("mediapath"));
							}
							if(!object.isNull("imgs")){
								entity.setImgs(object.getString("imgs"));
							}
							
							VipLivelist.add(entity);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Message failMessage = new Message();
					failMessage.what = 333;
					handler.sendMessage(failMessage);
					return;
				}
				Message message = new Message();
				message.obj=VipLivelist;
				message.what=1231;
				handler.sendMessage(message);
			}
			
			@Override
			public void onFail(Bundle values, int requestCode) {
				String jsonBack = values.getString(Constant.JSON_BACK);
				if (Constant.BAD_NetWork.equals(jsonBack)) {
					
				} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
					
				}
				Message message = new Message();
				message.what = 333;
				handler.sendMessage(message);
			}
		});
	}
	
	/**
	 * Parses the reply the same way as requestLiveUrl but for a different URL. Success is sent as
	 * 1232 and failure as 333, so a receiver can tell live and chat replies apart only on success.
	 */
	public void requestChatList(String titleid,int pagesize, int pagenum,int showtype){
		String requestUrl=BaseRequestUrl.getInstance().getchatlistnone(titleid,pagenum,pagesize,showtype);
		Log.i("sa", "接受用户发言接口requestUrl==="+requestUrl);
		NetRequestOnThread.getRequestOnThread(requestUrl, 1232, new NetRequestListener() {
			@Override
			public void onSuccess(Bundle values, int requestCode) {
				String jsonBack = values.getString(Constant.JSON_BACK);
				try {
					JSONObject obj = new JSONObject(jsonBack);
					VipLivelist=new ArrayList<VipLiveMessageEntity>();
					if(!obj.isNull("infolist")){
						JSONArray jsonArray = obj.getJSONArray("infolist");
						
						for (int j = 0; j < jsonArray.length(); j++) {
							VipLiveMessageEntity entity = new VipLiveMessageEntity();
							JSONObject object = jsonArray.getJSONObject(j);
							if(!object.isNull("titleid")){
								entity.setTitleid(object.getString("titleid"));
							}
							if(!object.isNull("titletext")){
								entity.setTitletext(object.getString("titletext"));
							}
							if(!object.isNull("userheadimg")){
								entity.setUser_headimg(object.getString("userheadimg"));
							}
							if(!object.isNull("usernickname")){
								entity.setUser_nickname(object.getString("usernickname"));
							}
							if(!object.isNull("name")){
								entity.setName(object.getString("name"));
							}
							if(!object.isNull("time")){
								entity.setTime(object.getString("time"));
							}
							if(!object.isNull("showtype")){
								entity.setShowtype(object.getString("showtype"));
							}
							if(!object.isNull("mediapath")){
								entity.setMediapath(object.getString("mediapath"));
							}
							if(!object.isNull("imgs")){
								entity.setImgs(object.getString("imgs"));
							}
							
							VipLivelist.add(entity);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Message failMessage = new Message();
					failMessage.what = 333;
					handler.sendMessage(failMessage);
					return;
				}
				Message message = new Message();
				message.obj=VipLivelist;
				message.what=1232;
				handler.sendMessage(message);
			}
			
			@Override
			public void onFail(Bundle values, int requestCode) {
				String jsonBack = values.getString(Constant.JSON_BACK);
				if (Constant.BAD_NetWork.equals(jsonBack)) {
					
				} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
					
				}
				Message message = new Message();
				message.what = 333;
				handler.sendMessage(message);
			}
		});
	}
	
	/**
	 * These values persist across calls, so a reply that lacks a key resends the previous value,
	 * which is null the first time. A reply that is not JSON sends 333.
	 */
	private String strresult;
	private String strmessage;
	/**
	 * Submits one chat message whose text and user fields are carried in the URL. The reply's
	 * result and message strings go back under what 444.
	 */
	public void requestMysubmitChat(String titleid,String userid,String liveusertextchat,String headurl){
		String requestUrl=BaseRequestUrl.getInstance().getmysubmit(titleid,userid,liveusertextchat,headurl);
		Log.i("sa", "请求发言接口requestUrl==="+requestUrl);
		NetRequestOnThread.getRequestOnThread(requestUrl,1234, new NetRequestListener() {
			@Override
			public void onSuccess(Bundle values, int requestCode) {
				String jsonBack = values.getString(Constant.JSON_BACK);
				try {
					JSONObject obj = new JSONObject(jsonBack);
					if(!obj.isNull("result")){
						strresult=obj.getString("result");
					}
					if(!obj.isNull("message")){
						strmessage=obj.getString("message");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Message failMessage = new Message();
					failMessage.what = 333;
					handler.sendMessage(failMessage);
					return;
				}
				
				// The strings travel in the Message data Bundle under the same keys as the JSON,
				// not in obj.
				Message message = new Message();
				Bundle bd = new Bundle();
				bd.putString("result", strresult);
				bd.putString("message", strmessage);
				message.what=444;
				message.setData(bd);
				handler.sendMessage(message);
			}
			
			@Override
			public void onFail(Bundle values, int requestCode) {
				String jsonBack = values.getString(Constant.JSON_BACK);
				if (Constant.BAD_NetWork.equals(jsonBack)) {
					
				} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
					
				}
				Message message = new Message();
				message.what = 333;
				handler.sendMessage(message);
			}
		});
	}
}
