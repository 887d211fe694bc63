/*
 * Switches XG push registration on and off and reports the outcome through a Handler. The
 * constructor stores the Handler and Context in static fields that both static methods read, so an
 * instance must be created before either method runs. Every callback saves the resulting state
 * under the "issuccess" preference and sends a message whose what is 0 when the device ends up
 * registered and 111 when it ends up unregistered. The value read into registerSuccessed before
 * each call is only logged.
 */
package com.eldero.android.gnribao.activity.product.application.control.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

public class XGPushSwitch {
	/**
	 * Static, so each new instance overwrites the handler and context used by every later call.
	 */
	private static Handler handler;
	public static Context context;
	private static boolean registerSuccessed;
	private static boolean issuccess;

	public XGPushSwitch(Handler mhandler, Context mcontext){
		context = mcontext;
		handler = mhandler;
	}
	//注册

	public  static void initXGPush(){
		// SharedPrefsUtil.get returns Object, cast to boolean; false is the default when the key
		// has never been saved.
		registerSuccessed = (boolean) SharedPrefsUtil.get(context, "issuccess", false);
			Log.i("fpp123"," XGPushSwitch registerSuccessed"+registerSuccessed);
			XGPushManager.registerPush(context, new XGIOperateCallback() {
				@Override
				public void onSuccess(Object data, int flag) {
					// Saved before messaging so a handler that rereads "issuccess" sees the new
					// state.
					SharedPrefsUtil.put(context, "issuccess",true);
					Log.i("fpp123","initXGPush success==="+data);
					Message message=new Message();
					message.what=0;
					message.obj="success";
					handler.sendMessage(message);
				}
				@Override
				public void onFail(Object data, int errCode, String msg) {
					SharedPrefsUtil.put(context, "issuccess",false);
					Log.i("fpp123","initXGPush false==="+errCode);
					Message message=new Message();
					message.what=111;
					message.obj="fail";
					handler.sendMessage(message);
				}
			});
	}
	//卸载
	public static void uninitXGPush(){
		registerSuccessed= (boolean) SharedPrefsUtil.get(context,"issuccess",false);
		Log.i("fpp123"," 反 XGPushSwitch registerSuccessed"+registerSuccessed);

       XGPushManager.unregisterPush(context, new XGIOperateCallback() {
           @Override
           public void onSuccess(Object data, int flag) {
               SharedPrefsUtil.put(context, "issuccess",false);
               Message message=new Message();
               message.what=111;
               message.obj="success";
               handler.sendMessage(message);
           }
           @Override
           public void onFail(Object data, int errCode, String msg) {
               // Unregistering failed, so the device is taken as still registered: "issuccess"
               // returns to true and what is 0, the same value a successful registration sends.
               SharedPrefsUtil.put(context, "issuccess",true);
               Message message=new Message();
               message.what=0;
               message.obj="success";
               handler.sendMessage(message);
           }
       });

	}


}
