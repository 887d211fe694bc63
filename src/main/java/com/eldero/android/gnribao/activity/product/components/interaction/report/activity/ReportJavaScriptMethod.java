/*
 * Bridges JavaScript calls from a report web page to native screens. The constructor stores the
 * host activity and the title and resource ids. method opens the comment list for those ids,
 * method1 plays the video address and method2 the audio address held in BaseConfig, and getUrl
 * turns a semicolon-separated image list into a gallery launch. Every method starts its screen
 * from the stored activity, and getUrl keeps its results in fields that persist between calls.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.report.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.eldero.android.gnribao.activity.product.application.control.activity.OnlyHorizonActivity;
import com.eldero.android.gnribao.activity.product.components.WrapFragmentActivity;
import com.eldero.android.gnribao.activity.product.components.interaction.comment.activity.CommentListActivity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.httpRequest.NetStateUtil;

import java.util.ArrayList;

public class ReportJavaScriptMethod {

	/**
	 * Set again on each getUrl call; becomes true once an asset URL has been met while scanning
	 * the list.
	 */
	private boolean isline = false;
	private Activity Cactivity;
	private String resourceid , titleid;
	private int curPos;
	private String cur_url;
	private String subContent , title;

	public ReportJavaScriptMethod(Activity activity, String tid, String resid) {
		Cactivity = activity;
		resourceid = resid;
		titleid = tid;
	}

	@JavascriptInterface
	public void method() {
		Intent intent = new Intent();
		intent.setClass(Cactivity, CommentListActivity.class);
		intent.putExtra("titleid", titleid);
		intent.putExtra("resourceid", resourceid);
		intent.putExtra("ctype", "2");
		Cactivity.startActivity(intent);
	}

	@JavascriptInterface
	public void method1() {
		// The video screen opens only when the network check passes; otherwise a toast is shown
		// and nothing starts.
		if (NetStateUtil.NetworkIsAvailable(Cactivity)) {
			OnlyHorizonActivity.Action2HorizonVideo(Cactivity, "视频",BaseConfig.videourl);
		} else {
			MyToast.getInstance().showToast("网络连接异常", Cactivity);
		}
	}

	@JavascriptInterface
	public void method2() {
		Intent it = new Intent(Intent.ACTION_VIEW);
		// Uses a generic view intent, so whichever installed app accepts audio/MP3 handles it; the
		// address comes from BaseConfig, not from the page.
		it.setDataAndType(Uri.parse(BaseConfig.autiourl), "audio/MP3");
		Cactivity.startActivity(it);
	}
	
	@JavascriptInterface
	public void getUrl(String urls, String img_url, String picBrowseNeed){
		cur_url = img_url;
		isline = false;
		
		// picBrowseNeed is read as "text;title". A missing part leaves subContent or title holding
		// its value from an earlier call.
		String[] need = picBrowseNeed.split(";");
		
		if(need.length > 0){
			subContent = need[0];
		}
		
		if(need.length > 1){
			title = need[1];
		}
		
		Intent picIntent = new Intent(Cactivity, WrapFragmentActivity.class);
		String[] strs = urls.split(";");
		ArrayList<String> arrayList = new ArrayList<String>();
		for(int i = 0 ; i < strs.length ; i++) {
			// Asset URLs are left out of the gallery list. Once one is seen, isline stays true for this call,
			// and a later match shifts back by one.
			if(!strs[i].contains("file:///android_asset")) {
				arrayList.add(strs[i]);
			}
			else {
				isline = true;
			}
			if(cur_url.equals(strs[i])) {
				if(isline) {
					curPos = i -1;
				} else {
					curPos = i;
				}
				
			}
		}
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("pic_imgs", arrayList);
		bundle.putInt("curPos", curPos);
		bundle.putString("picture_text", subContent);
		bundle.putString("picture_title", title);
		picIntent.putExtra("bundle", bundle);
		picIntent.putExtra("type", 13);
        Cactivity.startActivity(picIntent);
	}

}
