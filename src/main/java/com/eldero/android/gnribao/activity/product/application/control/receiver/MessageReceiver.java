/*
 * Receives XG push SDK callbacks and, when the user taps a notification, fetches and opens the
 * matching item. The showed, clicked and text-message callbacks first read the boolean
 * "issetting_pushopen" from the "config_info" preferences, defaulting to true, and only log when
 * it is false. On a click with action type 0, the "id" from the notification's custom JSON goes to
 * InfoListBlf.requestInfodetail along with this receiver's handler. When the detail arrives as an
 * INFO_DETAIL message, the handler builds an Intent through ListIntentMethod and starts it with
 * the Context saved in mContext by the callback.
 */
package com.eldero.android.gnribao.activity.product.application.control.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eldero.android.gnribao.activity.product.components.ListIntentMethod;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListBlf;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MessageReceiver extends XGPushBaseReceiver {
	/**
	 * Set by each callback when pushes are enabled and read later by the handler to build and
	 * start the Intent, so the click path stores it before issuing the request.
	 */
	Context mContext;
	private String titleid;
	private SharedPreferences sharedPreferences;
	/**
	 * Boxed flag reread from preferences on every callback, so a change in settings applies to the
	 * next notification without restarting anything.
	 */
	private Boolean ispushopen;
	InfoListEntity infoEntity= new InfoListEntity();

	// 通知展示
	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
		sharedPreferences = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
		// A missing key yields true, so pushes count as enabled until the setting is explicitly
		// saved as false.
		ispushopen = sharedPreferences.getBoolean("issetting_pushopen",true);
		if(ispushopen){
			Log.i("fpp123", "ispushopen onNotifactionShowedResult");
			mContext = context;
		}else{
			Log.i("fpp123", "ispushopen onNotifactionShowedResult return");
		}
	}

	/**
	 * 通知点击回调 actionType=0为该消息被点击
	 */
	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		sharedPreferences = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
		ispushopen = sharedPreferences.getBoolean("issetting_pushopen",true);
		Log.i("fpp123", "messageopen=="+ispushopen);
		if(ispushopen){
			mContext = context;
			// 获取自定义key-value
			if (message.getActionType() == 0L) {
				String customContent = message.getCustomContent();
				try {
					JSONObject json = new JSONObject(customContent);
					// isNull is true both for an absent key and for a JSON null, so custom content
					// without a usable id starts no request and nothing opens.
					if (!json.isNull("id")) {
						 titleid = json.getString("id");
						 InfoListBlf messageBlf = new InfoListBlf(mContext, handler);
						 messageBlf.requestInfodetail(titleid,"");
					}
				} catch (JSONException e) {
					// Malformed or empty custom content is only printed; the tap then opens
					// nothing from this code.
					e.printStackTrace();
				}

			}
		}else{
			Log.i("fpp123", "屏蔽消息");
		}

	}

	/**
	 * 反注册成功
	 */
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
	}

	/**
	 * 设置标签回调
	 */
	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
	}

	/**
	 * 删除标签回调
	 */
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
	}

	/**
	 * 信鸽推送服务注册的回调
	 */
	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
	}

	/**
	 * 信鸽推送消息的回调
	 */
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		sharedPreferences = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
		ispushopen = sharedPreferences.getBoolean("issetting_pushopen",true);
		if(ispushopen){
			Log.i("fpp123", "ispushopen onTextMessage");
			mContext = context;
		}else{
			Log.i("fpp123", "ispushopen onTextMessage return");
		}
	}
	/**
	 * Reacts only to InfoListBlf.INFO_DETAIL, the what value the detail request replies with; any
	 * other what is ignored.
	 */
	public Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {

			if(msg.what== InfoListBlf.INFO_DETAIL){
				infoEntity = (InfoListEntity) msg.obj;
				// The reply's obj is cast to InfoListEntity; intentActivity may return null, in
				// which case no activity is started.
				Intent intent =ListIntentMethod.intentActivity(mContext, infoEntity,"push", BaseConfig.HOME_PACKAGE_URL);
				if (intent!=null){
					// NEW_TASK is required by Android when starting an activity from a
					// non-Activity Context such as the one a receiver gets; CLEAR_TOP removes
					// activities above an existing instance of the target.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(intent);
				}
			}
		}
	};
}
