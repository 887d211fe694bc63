/*
 * Sends praise and praise-count requests through NetRequestOnThread and turns their JSON replies
 * into Handler messages or toasts. Each request is tagged with PARISE or NUMS, and the same code
 * comes back to onSuccess or onFail, where it picks the branch. A successful praise posts an empty
 * PARISE message, and a count reply posts NUMS with a PariseNumEntity in obj. The Handler given to
 * the constructor receives both kinds, so it must tell them apart by what.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.praise;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.config.BaseRequestUrl;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点赞的blf
 */
public class PariseBlf implements NetRequestListener
{
	private  Context context;
	private Handler handler;
	/**
	 * These codes tag the request passed to NetRequestOnThread and are reused as Message.what.
	 * They are constants, as the comment adapters' switch on PARISE needs.
	 */
	public static final int PARISE = 111;
	public static final int NUMS = 222;
	/**
	 * Replaced by a new instance on every showToast call.
	 */
	PariseToastView toastView;

	public PariseBlf(Context context,Handler handler)
	{
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 点赞请求
	 * @param titleid
	 * @param resourceid
	 * @param type
	 */
	public void requestParise(String titleid, String resourceid,int type)
	{
		String strUrl = BaseRequestUrl.getInstance().getPraiseUrl(titleid, resourceid,type);
		// The request code is what routes the reply to the PARISE branch of onSuccess.
		NetRequestOnThread.getRequestOnThread(strUrl, PARISE, this);
	}

	/**
	 * 点赞数目请求
	 * @param titleid
	 * @param resourceid
	 * @param type
	 */
	public void requestNums(String titleid,String resourceid,int type)
	{
		String strUrl =  BaseRequestUrl.getInstance().getNumUrl(titleid,resourceid,type);
		Log.i("sa","评论数strUrl==="+strUrl);
		NetRequestOnThread.getRequestOnThread(strUrl,NUMS, this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode)
	{
		// Both request codes read their reply body from the same Constant.JSON_BACK entry.
		String jsonBack = values.getString(Constant.JSON_BACK);
		if (requestCode == PARISE)
		{
			try
			{
				JSONObject jsonObject = new JSONObject(jsonBack);
				if(!jsonObject.isNull("result")){
					String result = jsonObject.getString("result");
					// result is compared as text, and a missing result or any value other than
					// "true" or "false" does nothing.
					if("true".equals(result)){
						if(handler!=null){
							Message message =new  Message();
							message.what = PARISE;
							handler.sendMessage(message);
						}
					}else if("false".equals(result)){
						String message = "";
						if(!jsonObject.isNull("message")){
							message = jsonObject.getString("message");
						}
						// The server's message is shown when non-empty; otherwise the parise_fail
						// string is used.
						if(message!=null&&!"".equals(message)){
							MyToast.getInstance().showToast(message,context);
						}else{
							MyToast.getInstance().showToast(context.getString(R.string.parise_fail),context);
						}
					}
				}
			}catch (JSONException e)
			{
				e.printStackTrace();
			}


		} else if(requestCode == NUMS){
			 try
			{
				JSONObject jsonObject = new JSONObject(jsonBack);
				PariseNumEntity entity = new PariseNumEntity();
				// The counts are posted when modecode or message is absent or null, and a reply
				// that carries both posts nothing. Missing count fields become "" through
				// optString.
				if(jsonObject.isNull("modecode")||jsonObject.isNull("message")){
					entity.setVisitnum(jsonObject.optString("visitnum",""));
					entity.setCommentnum(jsonObject.optString("commentnum",""));
					entity.setGoodnum(jsonObject.optString("goodnum",""));
					entity.setIsgood(jsonObject.optString("isgood",""));
					Message msg = new Message();
					msg.what = NUMS;
					msg.obj = entity;
					handler.sendMessage(msg);
				}
			}catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onFail(Bundle values, int requestCode)
	{
		 // Neither request code produces a message or a toast on failure.
		 if(requestCode == NUMS){

		}else{
			 String jsonBack = values.getString(Constant.JSON_BACK);
			 if (Constant.BAD_NetWork.equals(jsonBack))
			 {
			 } else if (Constant.SERVER_ERROR.equals(jsonBack))
			 {

			 }
			 if(requestCode == PARISE){

			 }
		 }

	}

	/**
	 * Inflates parise_toast_layout, puts str into its tip view and shows it through a new
	 * PariseToastView with duration 2000 and the PariseToast animation style. setAnimation returns
	 * the view, so show() is chained onto it.
	 */
	public void showToast(String str){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.parise_toast_layout, null);
	 	TextView textView = (TextView) layout.findViewById(R.id.tip);
	 	textView.setText(str);
		/* 实例化对象 */
        toastView = new PariseToastView(context);
        toastView.setView(layout);
        toastView.setDuration(2000);
        toastView.setAnimation(R.style.PariseToast).show();
	}

}
