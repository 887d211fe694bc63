/*
 * Turns server JSON into VipInfoListEntity objects and reports results to the caller's Handler,
 * not by return value. parserInfo builds one entity for each "infolist" element. It marks an
 * entity read when its id has a row in inforead through db, then posts the list under the caller's
 * code. parserInfodetail fills one entity from a detail response and posts INFO_DETAIL or
 * REQUEST_FAIL. Both methods turn any exception into REQUEST_FAIL.
 */
package com.eldero.android.gnribao.activity.product.components.independent.vipChart.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析信息列表及直播详情的JSON
 *
 */
public class VipChatInfoListParserJson {
	private Context context;
	private DbUtils db;
	
	
	/**
	 * With this constructor db stays null, but parserInfo looks up read state through db, so that
	 * method needs the two-argument constructor.
	 */
	public VipChatInfoListParserJson(Context context) {
		super();
		this.context = context;
	}
	
	public VipChatInfoListParserJson(Context context,DbUtils db){
		super();
		this.context = context;
		this.db = db;
	}

	/**
	 * 解析信息列表
	 * @param msg
	 * @param handler
	 * @param page
	 * @param type
	 */
	public void parserInfo(String msg,Handler handler,int page,int type){
		// The list is posted even when "infolist" is missing or empty, so the handler then gets
		// what = type with an empty list, not a failure.
		ArrayList<VipInfoListEntity> list = new ArrayList<VipInfoListEntity>();
		try {
			JSONObject jsonObject = new JSONObject(msg);
			JSONArray mJsonArray = jsonObject.optJSONArray("infolist");
			if (mJsonArray != null && mJsonArray.length() > 0) {
				for (int j = 0; j < mJsonArray.length(); j++) {  
					VipInfoListEntity infoEntity = new VipInfoListEntity();
				    // Each element is parsed again from its string form. An element that is not a
				    // JSON object throws, so the whole call reports REQUEST_FAIL and drops items
				    // already built.
				    JSONObject infoObject = new JSONObject(mJsonArray.get(j).toString());
				      infoEntity.setInfoId(infoObject.optString("id", ""));
				      infoEntity.setInfotitle(infoObject.optString("title", ""));
				      // Missing keys fall back to "", and all spaces are stripped from the
				      // subtitle, e.g. "a b c" becomes "abc".
				      infoEntity.setTitleSubtext(infoObject.optString("subtext", "").replaceAll(" ", ""));
				      infoEntity.setTime(infoObject.optString("time", ""));
				      // Switches to the medium image, e.g. "pic_source.jpg" becomes
				      // "pic_middle.jpg"; URLs without "_source" stay unchanged.
				      String imageurl = infoObject.optString("imgurl", "").replaceAll("_source", "_middle");
				      infoEntity.setImageurl(imageurl);
				      infoEntity.setInfoType(infoObject.optString("type", ""));
					  String imageurlattr= infoObject.optString("imgarr", "").replaceAll("_source", "_middle");
					  infoEntity.setImageurlattr(imageurlattr);
					  infoEntity.setVideourl(infoObject.optString("video", ""));
					  
					  // Any inforead row with this info id counts as read; that row's own isRead
					  // value is not checked.
					  VipChatInfoReadEntity isread = db.findById(VipChatInfoReadEntity.class, infoEntity.getInfoId());
					  if (isread != null) {
						  infoEntity.setRead(true);
					  }else{
						  infoEntity.setRead(false);
					  }
					  list.add(infoEntity);
				}
				 
			}
			Message msg1 = new Message();
			msg1.what = type;
			msg1.obj = list;
			handler.sendMessage(msg1);

		} catch (Exception e) {
			e.printStackTrace();
			Message msg1 = new Message();
			msg1.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(msg1);
		}		
	}
	
	/**
	 * 直播信息详情
	 * @param handler
	 * @param msg
	 * @return
	 */
	public VipInfoListEntity parserInfodetail(Handler handler,String msg){
		VipInfoListEntity infoEntity = new VipInfoListEntity();
		try {
			 JSONObject jsonObject1 = new JSONObject(msg);
			 // A non-null "modecode" means a server error. The handler gets REQUEST_FAIL first,
			 // and then the "message" text, or "服务器异常" when it is absent, is shown as a toast.
			 if (!jsonObject1.isNull("modecode")) {
					 Message msg1 = new Message();
					 msg1.what = BaseConfig.REQUEST_FAIL;
					 handler.sendMessage(msg1);
					 
					 String errMsg = jsonObject1.optString("message", "服务器异常");
					 MyToast.getInstance().showToast(errMsg, context);
				} else {
					// getJSONArray throws when "infolist" is absent, which lands in the catch and
					// sends REQUEST_FAIL.
					JSONArray  mJsonArray = jsonObject1.getJSONArray("infolist");
					if (mJsonArray != null && mJsonArray.length() > 0) {
						for (int j = 0; j < mJsonArray.length(); j++) {  
						    // Every element writes into the same entity, so the last element's
						    // values win. The one exception is imgurls, which keeps the pics of
						    // the last element that had any.
						    JSONObject jsonObject = mJsonArray.getJSONObject(j);
							infoEntity.setImageurl(jsonObject.optString("bigimg", ""));
							infoEntity.setNumber(jsonObject.optString("number", ""));
							infoEntity.setVideourl(jsonObject.optString("video", ""));
							infoEntity.setTitleSubtext(jsonObject.optString("subtext", "").replaceAll(" ", ""));
							infoEntity.setInfoType(jsonObject.optString("type", ""));
							infoEntity.setTime(jsonObject.optString("time", ""));
							infoEntity.setLivetype(jsonObject.optString("livetype", ""));
							if(!jsonObject.isNull("pics")){
								JSONArray imgUrls = jsonObject.getJSONArray("pics");
								ArrayList<String[]> strs = new ArrayList<>();
								// Each picture becomes a three-slot array of picUrl, titleText and
								// titleSubtext, each "" when missing.
								for(int k = 0;k<imgUrls.length();k++){
									String[] arr = new String[3];
									JSONObject img = imgUrls.getJSONObject(k);
									arr[0] = img.optString("picUrl", "");
									arr[1] = img.optString("titleText", "");
									arr[2] = img.optString("titleSubtext", "");
									strs.add(arr);
								}
								infoEntity.setImgurls(strs);
							}
						}

							// INFO_DETAIL is sent only for a non-empty list. An empty "infolist"
							// sends REQUEST_FAIL.
							Message msg1 = new Message();
							msg1.what = VipChatInfoListBlf.INFO_DETAIL;
							msg1.obj = infoEntity;
							handler.sendMessage(msg1);
					  } else {
							Message msg1 = new Message();
							msg1.what = BaseConfig.REQUEST_FAIL;
							handler.sendMessage(msg1);
					  }
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg1 = new Message();
			msg1.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(msg1);
		}		
		// Returned on every path, failures included, when it may be empty or only partly filled,
		// so the handler message is what tells success from failure.
		return infoEntity;
		
	}
	
	
}
