/*
 * Receives image taps from JavaScript in the offline article page and opens the OfflinePhoto
 * browser. getUrl turns the semicolon-separated image list into a list without the divider image,
 * finds where the tapped image sits in that list, and passes the list, that position, and the
 * summary and title to the new activity in a bundle.
 */
package com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.activity.OfflinePhoto;

import java.util.ArrayList;

public class OfflineWebViewInterfaceMethods {

    private Activity Cactivity;
    private String cur_url;
    private boolean isline=false;
    private int curPos;
    private String subContent;
    private String title;

    public OfflineWebViewInterfaceMethods(Activity mactivity) {
    	Cactivity = mactivity;
    }

    @JavascriptInterface
    public void getUrl(String urls, String img_url,String picBrowseNeed) {
    	cur_url = img_url;
    	isline = false;

		// picBrowseNeed is "summary;title". String.split drops trailing empty parts, so "abc;"
		// yields one part and title keeps the value from the previous call.
		String[] need = picBrowseNeed.split(";");
		if(need.length>0){
		subContent = need[0];
		}
		if(need.length>1){
		title = need[1];
		}

		Intent picIntent = new Intent(Cactivity, OfflinePhoto.class);
		String[] strs = urls.split(";");
		ArrayList<String> arrayList = new ArrayList<String>();
		for (int i = 0; i < strs.length; i++) {
			// 分隔线图片不参与浏览
			if(!"file:///android_asset/images/line.png".equals(strs[i])){
				arrayList.add(strs[i]);
			}else{
				isline = true;
			}
			// After the divider has been skipped, indexes in arrayList trail strs by one. For
			// example, with "a.jpg;line.png;b.jpg" and b.jpg tapped at i=2, curPos is 1, which is
			// b.jpg's index in [a.jpg, b.jpg]. If nothing matches, curPos keeps its previous
			// value.
			if(cur_url.equals(strs[i])){
				if(isline){
					curPos = i -1;
				}else{
					curPos = i;
				}
				
			}
		}

		Bundle bundle = new Bundle();
		bundle.putStringArrayList("pic_imgs", arrayList);
		bundle.putInt("curPos",curPos);
		bundle.putString("picture_text",subContent);
		bundle.putString("picture_title",title);
		picIntent.putExtra("bundle", bundle);
		picIntent.putExtra("type", 13);
		Cactivity.startActivity(picIntent);
        
    }
}
