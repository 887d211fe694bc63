/*
 * Fetches related-reading items for a site and attribute and reports them through the caller's
 * Handler. requestSocial builds the URL with BaseRequestUrl and starts a threaded request with
 * this object as listener. On success the returned JSON text goes to RelatedParserJson, which
 * posts the parsed list to the same handler. On failure a REQUEST_FAIL message is posted, after a
 * toast when the network is reported bad.
 */
package com.eldero.android.gnribao.activity.product.application.model.blf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.gnribao.activity.product.config.BaseRequestUrl;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;

/***
 *********************************************************** 相关阅读的逻辑类
 */

public class RelatedBlf implements NetRequestListener {

	private Activity activity;
	private Handler handler;

	/**
	 * Request code handed to NetRequestOnThread; it returns as requestCode in both callbacks,
	 * which do not read it.
	 */
	public static int RESOURCE_INFO = 0;

	public RelatedBlf(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;

	}

	/** request the data from server **/
	public void requestSocial(String siteid, String attrid, int count) {
		String strUrl = BaseRequestUrl.getInstance().getRelatedSearch(siteid,
				attrid, count);
		// Passing this instance as listener routes the reply into onSuccess or onFail below.
		NetRequestOnThread.getRequestOnThread(strUrl, RESOURCE_INFO,
				RelatedBlf.this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		RelatedParserJson parserJson = new RelatedParserJson();
		parserJson.parserInfo(jsonBack, handler);
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		// Calling equals on the constant keeps a null jsonBack from throwing here.
		if (Constant.BAD_NetWork.equals(jsonBack)) {
			MyToast.getInstance().showToast(
					activity.getString(R.string.bad_net), activity);
		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
		}
		// Sent on every failure, whichever branch ran above.
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}

}
