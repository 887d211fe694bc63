/*
 * Requests a special-topic list over the network and turns the outcome into a message for the
 * Handler given at construction. requestInfoList builds the URL from a resource ID and starts a
 * threaded request tagged with Special_INFO_LIST; the request library then calls onSuccess or
 * onFail on this listener. onSuccess hands the returned JSON to SpecialParserJson, which posts to
 * the same handler, while onFail posts REQUEST_FAIL.
 */
package com.eldero.android.gnribao.activity.product.components.base.infoList.model;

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

/**
 * 请求专题列表数据
 */
public class SpecialInfoBlf implements NetRequestListener
{
	private Context context;
	private Handler handler;
	/**
	 * Tags the outgoing request and selects the parser branch in onSuccess; the parser also uses
	 * it as the what of its success message.
	 */
	public static int Special_INFO_LIST = 101;

	public SpecialInfoBlf(Context context, Handler handler)
	{
		this.context = context;
		this.handler = handler;
	}

	/*
	 * resourceid:请求栏目资源ID
	 */
	public void requestInfoList(String resourceid)
	{

		String strUrl = BaseRequestUrl.getInstance().getSpecialInfo(
				resourceid);
		Log.i("sa", "专题列表strUrl===" + strUrl);
		NetRequestOnThread.getRequestOnThread(strUrl, Special_INFO_LIST, this);
	}

	public void onSuccess(Bundle values, int requestCode)
	{
		String jsonBack = values.getString(Constant.JSON_BACK);
		SpecialParserJson specialparserJson = new SpecialParserJson(context);
		if (requestCode == Special_INFO_LIST)
		{
			specialparserJson.parserInfo(jsonBack, handler, requestCode);

		}
	}

	public void onFail(Bundle values, int requestCode)
	{
		String jsonBack = values.getString(Constant.JSON_BACK);
		if (Constant.BAD_NetWork.equals(jsonBack))
		{
			// 本地网络异常
		}
		else if (Constant.SERVER_ERROR.equals(jsonBack))
		{
			// 请求服务器异常
		}
		// Failure is reported the same way whatever JSON_BACK holds, so the handler only ever sees
		// REQUEST_FAIL.
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}

}
