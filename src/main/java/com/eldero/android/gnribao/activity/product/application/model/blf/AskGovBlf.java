/*
 * Sends the HTTP requests of the AskGov feature and routes each reply to AskGovParserJson. Each
 * request method builds its URL through BaseRequestUrl and starts it with NetRequestOnThread,
 * passing one of the flag constants and this object as listener. onSuccess reads the JSON text
 * from the Bundle and chooses the parser method by that flag. Results and failures reach the
 * caller only as Messages on the Handler given to the constructor.
 */
package com.eldero.android.gnribao.activity.product.application.model.blf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.gnribao.activity.product.config.BaseRequestUrl;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;

/**
 * 问政接口
 */
public class AskGovBlf implements NetRequestListener {
	private Handler handler;
	private Activity activity;

	/**
	 * These values come back as the flag in onSuccess and then as Message.what, alongside
	 * BaseConfig.REQUEST_FAIL, so they must stay distinct from one another for the routing and the
	 * handler to tell replies apart.
	 */
	public static int LISTINFO_SUCCEED=111;
	public static int MESSAGE_SUCCEEDBYID=333;
	public static int MESSAGE_SUCCEEDBYCODE=444;
	public static int DEPT_SUCCEED=555;
	public static int TYPE_SUCCEED=666;
	public static int SUB_SUCCEED=777;

	public   AskGovBlf(Activity activity, Handler handler){
		this.activity=activity;
		this.handler=handler;
	}
	/**
	 * pagenum and num are passed unchanged into the list URL; the parsed list arrives with what
	 * equal to LISTINFO_SUCCEED.
	 */
	public  void requestList(int pagenum,int num){
		String requestUrl= BaseRequestUrl.getInstance().getAskgovList(pagenum,num);
		Log.i("sa","问政全部列表requestUrl==="+requestUrl);
		NetRequestOnThread.getRequestOnThread(requestUrl, LISTINFO_SUCCEED, this);
	}
	/**
	 * transactid matches the id that parserList stores through setTransactId on each list entry.
	 */
	public  void requestMessgeById(String transactid ){
		String requestUrl= BaseRequestUrl.getInstance().getAskgovMessage(transactid);
		Log.i("sa","问政获取详情idrequestUrl==="+requestUrl);
		NetRequestOnThread.getRequestOnThread(requestUrl, MESSAGE_SUCCEEDBYID, this);
	}
	public  void requestMessgeByCode(String mailnumber,String querycode ){
		String requestUrl= BaseRequestUrl.getInstance().searchAskgovMessage(mailnumber,querycode);
		Log.i("sa","问政获取详情编码requestUrl==="+requestUrl);
		NetRequestOnThread.getRequestOnThread(requestUrl, MESSAGE_SUCCEEDBYCODE, this);
	}
	public  void requestsubObject( ){
		String requestUrl= BaseRequestUrl.getInstance().getAskgovDept();
		Log.i("sa","问政获取提交对象requestUrl==="+requestUrl);
		NetRequestOnThread.getRequestOnThread(requestUrl, DEPT_SUCCEED, this);
	}
	public  void requestsubType( ){
		String requestUrl= BaseRequestUrl.getInstance().getAskgovType();
		Log.i("sa","问政获取提交类型requestUrl==="+requestUrl);
		NetRequestOnThread.getRequestOnThread(requestUrl, TYPE_SUCCEED, this);
	}
	public  void requestSubmit(String title,String dept,String type,String content,String username,String phone){
		String requestUrl= BaseRequestUrl.getInstance().getAskgovSub(title,dept,type,content,username,phone);
		Log.i("sa","问政提交requestUrl==="+requestUrl);
		NetRequestOnThread.getRequestOnThread(requestUrl, SUB_SUCCEED, this);
	}


	/**
	 * 解析json返回成功
	 */
	@Override
	public void onSuccess(Bundle bundle, int flag) {

		String json= bundle.getString(Constant.JSON_BACK);
		// A fresh parser per reply, given the same activity and handler, so replies keep no
		// parsing state between them.
		AskGovParserJson parserJson=new AskGovParserJson(activity, handler);
		// A flag not matched below is dropped: nothing is parsed and the handler gets no message.
		if (flag==LISTINFO_SUCCEED){
			parserJson.parserList(json,flag);
		}else  if(flag==MESSAGE_SUCCEEDBYID||flag==MESSAGE_SUCCEEDBYCODE){
			parserJson.parserMessage(json,flag);
		}else  if(flag==DEPT_SUCCEED){
			parserJson.parserDept(json,flag);
		}else  if(flag==TYPE_SUCCEED){
			parserJson.parserType(json,flag);
		}else  if(flag==SUB_SUCCEED){
			parserJson.parserSub(json,flag);
		}
	}

	/**
	 * 解析json返回失败
	 */
	@Override
	public void onFail(Bundle bundle, int flag) {
		String info= bundle.getString(Constant.JSON_BACK);
		if (Constant.BAD_NetWork.equals(info)) {
		} else if (Constant.SERVER_ERROR.equals(info)) {

		}
		// Whatever text the failure carried, a single REQUEST_FAIL message with no obj is sent, so
		// the handler cannot tell a network problem from a server error.
		Message message=new Message();
		message.what=BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);

	}


}
