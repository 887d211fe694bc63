/*
 * Requests a social-search record for a local code and id number through BaseRequestUrl and a
 * threaded request. A successful reply is passed as JSON text to SocialParserJson, which posts the
 * result to the handler. Any failure posts REQUEST_FAIL.
 */
package com.eldero.android.gnribao.activity.product.application.model.blf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.gnribao.activity.product.config.BaseRequestUrl;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;

public class SocialBlf implements NetRequestListener {

	private Activity activity;
	private Handler handler;

	/**
	 * Request code given to the request thread and passed back unchecked to both callbacks.
	 */
	public static int RESOURCE_INFO = 0;

	public SocialBlf(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/** request the data from server **/
	public void requestSocial(int local, String idnum) {
		String strUrl = BaseRequestUrl.getInstance()
				.getsocialsearch(local, idnum);
		// This instance is the listener, so the reply arrives in onSuccess or onFail.
		NetRequestOnThread.getRequestOnThread(strUrl, RESOURCE_INFO,
				SocialBlf.this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
	
		SocialParserJson socialParserJson = new SocialParserJson();
		socialParserJson.parserInfo(jsonBack, handler);
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		if (Constant.BAD_NetWork.equals(jsonBack)
				|| !Constant.SERVER_ERROR.equals(jsonBack)) {
		}
		// Every failure ends here with REQUEST_FAIL, whatever jsonBack holds.
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}

}
