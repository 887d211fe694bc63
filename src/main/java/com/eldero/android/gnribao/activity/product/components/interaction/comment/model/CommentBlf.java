/*
 * Sends the comment-list and comment-post requests for an article on a background network helper,
 * then routes each reply by its request code. Both request methods pass this object to
 * NetRequestOnThread as the listener, so the reply comes back to onSuccess or onFail. A successful
 * body goes to CommentParserJson, which posts the parsed result to the Handler given to the
 * constructor. On failure, BaseConfig.REQUEST_FAIL is posted to that same Handler. The Context and
 * Handler set in the constructor are used by every request.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.comment.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.gnribao.activity.product.config.BaseRequestUrl;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;

import java.util.Date;
import java.util.HashMap;

/**
 * 
 * 阅读评论
 */
public class CommentBlf implements NetRequestListener{

	private Handler handler;
	/**
	 * Request codes passed to the network helper and given back in the listener callbacks.
	 * CommentParserJson also uses them as Message.what, so a Handler can tell a posted comment
	 * (COMMENT) from a loaded list (COMMENT_LIST). They are public static but not final, so
	 * reassigning one changes both routes.
	 */
	public static int  COMMENT_LIST = 111,
	                   COMMENT = 222;
	private Context context;
	public CommentBlf(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
	}
	
	/**
	 * 请求评论列表
	 * @param titleid  文章ID
	 * @param resourceid 系统应用标识号
	 * @param commentid 主评论ID
	 * @param ctype 显示类型
	 * @param type 1：刷新  2：更多
	 */
	public void requestCommentList(String titleid,String resourceid,
			String commentid,
			String ctype,int type){
		// The URL builder puts every parameter, including the refresh/more type, into the query of
		// a GET URL; no body is sent.
		String strUrl = BaseRequestUrl.getInstance().getCommentListUrl(titleid, resourceid, commentid, ctype, type);
		Log.i("sa", "评论列表strUrl==="+strUrl);
		
		NetRequestOnThread.getRequestOnThread(strUrl, COMMENT_LIST, this);
	}
	
	/**
	 * 评论
	 * @param titleid 文章ID
	 * @param resourceid 系统应用标识号
	 * @param content 	评论内容
	 * @param address 地址文字
	 * @param lgname 昵称
	 * @param ctype 类别
	 */
	public void requestComment(String titleid,String resourceid,
			String content,String address,
			String lgname,String ctype){
		String strUrl = BaseRequestUrl.getInstance().getCommentUrl();
		
		// POST form fields: first the four BaseConfig site and device values, then the comment
		// fields. The comment text goes under the key "context", the same key the list parser
		// reads back.
		HashMap<String,String> hashMap = new HashMap<String,String>();
		hashMap.put("siteid", BaseConfig.SITEID);
		hashMap.put("clienttype", BaseConfig.CLIENTTYPE);
		hashMap.put("uuid", BaseConfig.UUID);
		hashMap.put("version", BaseConfig.VERSION);
		
		hashMap.put("titleid", titleid);
		hashMap.put("resourceid", resourceid);
		hashMap.put("context", content);
		hashMap.put("address", address);
		hashMap.put("lgname", lgname);
		hashMap.put("ctype", ctype);
		
		// One Date is read so that uniquecode and tokenuuid come from the same millisecond value.
		// tokenuuid is the MD5 of that value, a fixed string and BaseConfig.UUID.
		Date date = new Date();
		hashMap.put("uniquecode",date.getTime()+"");
		hashMap.put("tokenuuid", StringUtil.md5(date.getTime()+"<TOKEN_SALT>"+BaseConfig.UUID));
		
		NetRequestOnThread.postRequestOnThread(strUrl, hashMap, COMMENT, this);
	}
	
	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		// A new parser is made for each response and posts its own message to the handler, so this
		// method sends nothing itself.
		CommentParserJson parserJson = new CommentParserJson(context);
		if(requestCode == COMMENT){
			parserJson.parserComment(jsonBack, handler);
		}else if(requestCode == COMMENT_LIST){
			parserJson.parserCommentList(jsonBack, handler);
		}
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		// A toast appears only for a failed comment post whose body equals the server-error
		// marker; bad-network replies and list failures show nothing. The REQUEST_FAIL message
		// below is sent in every case.
		if(!Constant.BAD_NetWork.equals(jsonBack)){
			if(Constant.SERVER_ERROR.equals(jsonBack)){
				if(requestCode == COMMENT ){
					MyToast.getInstance().showToast("评论失败", context);
				}
			}
		}
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}

}
