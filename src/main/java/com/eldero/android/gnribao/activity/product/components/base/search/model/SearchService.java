/*
 * Fetches one page of search results and hands the outcome to the handler given by its caller.
 * requestInfoList builds the search URL and starts the request, with INFO_LIST as request code and
 * this object as listener. onSuccess parses the reply with SearchParserJson and sends the entity
 * list in obj; onFail may show a network toast and then sends a REQUEST_FAIL message. Each
 * callback sends exactly one message.
 */
package com.eldero.android.gnribao.activity.product.components.base.search.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.gnribao.activity.product.config.BaseRequestUrl;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;

import java.util.ArrayList;

public class SearchService implements NetRequestListener {
	private Activity activity;
	private Handler handler;
	/**
	 * Request code given to the network layer, and reused as the what of the success message.
	 */
	public static int INFO_LIST = 111;

	public SearchService(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void requestInfoList(String keyword, String resourceid, int nowpage) {
		String url = BaseRequestUrl.getInstance().getSearchInfoUrl(keyword,
				resourceid, nowpage);
		NetRequestOnThread.getRequestOnThread(url, INFO_LIST, this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		SearchParserJson searchParserJson = new SearchParserJson(activity);
		Message msg = new Message();
		// A reply for any other request code still sends a message, with what left at zero and obj
		// null.
		if (requestCode == INFO_LIST) {
			ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
			arrayList = searchParserJson.parserInfo(jsonBack);
			msg.what = INFO_LIST;
			msg.obj = arrayList;
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		// Only the bad-network case shows a toast; server errors and other failures just send the
		// failure message.
		if (Constant.BAD_NetWork.equals(jsonBack)) {
			MyToast.getInstance().showToast(activity.getString(R.string.bad_net),
					activity);
		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
		}
		Message msg = new Message();
		msg.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(msg);
	}
}
