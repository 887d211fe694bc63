/*
 * Turns the JSON bodies of comment requests into Handler messages and shows toasts along the way.
 * parserComment reads a post result and sends CommentBlf.COMMENT with a Boolean that says whether
 * to reload the list; otherwise it sends BaseConfig.REQUEST_FAIL. parserCommentList builds an
 * ArrayList of CommentListEntity and sends it as CommentBlf.COMMENT_LIST. Each method sends
 * exactly one message on every path, including when parsing throws.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.comment.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.mydefinedview.MyToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentParserJson {
	private Context context;
	public CommentParserJson(Context context){
		this.context = context;
	}
	
	public void parserComment(String jsonBack,Handler handler){
		try {
			boolean isRefresh = false;
			String message = "";
			Message msg = new Message();
			JSONObject jsonObject = new JSONObject(jsonBack);
			// result and autoaudit are compared with the strings "true" and "false", so only
			// string values in the JSON match these branches.
			if("true".equals(jsonObject.get("result"))){
				if("true".equals(jsonObject.get("autoaudit") )){//提交成功，刷新评论列表
					MyToast.getInstance().showToast("评论成功", context);
					isRefresh = true;
				}else if("false".equals(jsonObject.get("autoaudit"))){
					MyToast.getInstance().showToast("评论成功，待审核", context);
					isRefresh = false;
				}
				// obj carries a Boolean: true when the comment was published at once and the list
				// should reload, false when it waits for review.
				msg.obj = isRefresh;
				msg.what = CommentBlf.COMMENT;
			}else{
				// The server's message is shown when present; a missing, null or empty message
				// falls back to the generic failure toast.
				if(!jsonObject.isNull("message")){
					message = jsonObject.getString("message");
				}
				if(message == null||"".equals(message)){
					MyToast.getInstance().showToast("评论失败", context);
				}else{
					MyToast.getInstance().showToast(message, context);
				}
				msg.what = BaseConfig.REQUEST_FAIL;
			}
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(BaseConfig.REQUEST_FAIL);
		}
	}
	
	/**
	 * 评论列表解析
	 * @param jsonBack
	 * @param handler
	 */
	public void parserCommentList(String jsonBack,Handler handler){
		try {
			ArrayList<CommentListEntity> arrayList = new ArrayList<CommentListEntity>();
			Message msg = new Message();
			JSONObject jsonObject = new JSONObject(jsonBack);
			// A toast appears only when both modecode and message are present. Parsing then goes
			// on, so the same response can still deliver a list.
			if((!jsonObject.isNull("modecode"))&&(!jsonObject.isNull("message"))){
				MyToast.getInstance().showToast(jsonObject.getString("message"), context);
			}
			// A missing or null infolist gives an empty list, which is still sent as COMMENT_LIST.
			if(!jsonObject.isNull("infolist")){
				JSONArray array = jsonObject.getJSONArray("infolist");
				for(int i=0;i<array.length();i++){
					JSONObject object = array.getJSONObject(i);
					
					CommentListEntity commentListEntity = new CommentListEntity();
					if(!object.isNull("commentid")){
						commentListEntity.setCommentId(object.getString("commentid"));
					}
					if(!object.isNull("clienttype")){
						commentListEntity.setClientType(object.getString("clienttype"));
					}
					if(!object.isNull("context")){
						commentListEntity.setContext(object.getString("context"));
					}
					if(!object.isNull("infotime")){
						commentListEntity.setInfoTime(object.getString("infotime"));
					}
					if(!object.isNull("address")){
						commentListEntity.setAddress(object.getString("address"));
					}
					if(!object.isNull("nameimage")){
						commentListEntity.setNameImage(object.getString("nameimage"));
					}
					if(!object.isNull("name")){
						commentListEntity.setName(object.getString("name"));
					}
					if(!object.isNull("loginid")){
						commentListEntity.setLoginid(object.getString("loginid"));
					}
					// Counts arrive as strings. "12" gives 12 and "" gives 0. "abc" throws
					// NumberFormatException, and the catch then sends REQUEST_FAIL instead of the
					// whole list.
					if(!object.isNull("commentcount")){
						String commentcount = object.getString("commentcount");
						if(commentcount == null || "".equals(commentcount)){
							commentListEntity.setCommentcount(0);
						}else{
							commentListEntity.setCommentcount(Integer.parseInt(commentcount));
						}
					}
					if(!object.isNull("goodnum")){
						String goodnum = object.getString("goodnum");
						if(goodnum == null || "".equals(goodnum)){
							commentListEntity.setGoodNum(0);
						}else{
							commentListEntity.setGoodNum(Integer.parseInt(goodnum));
						}
					}
					if(!object.isNull("isgood")){
						commentListEntity.setIsgood(object.getString("isgood"));
					}
					
					arrayList.add(commentListEntity);
				}
			}
			msg.what = CommentBlf.COMMENT_LIST;
			msg.obj = arrayList;
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(BaseConfig.REQUEST_FAIL);
		}
	}
}
