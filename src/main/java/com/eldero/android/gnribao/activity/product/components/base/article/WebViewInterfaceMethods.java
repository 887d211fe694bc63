/*
 * Bridge methods that page script in a WebView calls to open media outside the page: a video goes
 * to a landscape player when the network is up, otherwise a toast is shown, and a tapped image
 * opens a gallery screen with the page's image list. It holds the host activity from construction
 * and keeps the last title, summary and position in fields, so each call overwrites what the
 * previous one left.
 */
package com.eldero.android.gnribao.activity.product.components.base.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.eldero.android.gnribao.activity.product.application.control.activity.OnlyHorizonActivity;
import com.eldero.android.gnribao.activity.product.components.WrapFragmentActivity;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.httpRequest.NetStateUtil;

import java.util.ArrayList;

/**
 * webView 与js交互接口的方法
 *
 */
public class WebViewInterfaceMethods {




    private boolean isline = false;

    private String cur_url;// 当前点击图片的url
    private Activity Cactivity;
    private String subContent, title;// 摘要，题目
    private int curPos;// 当前展示图片的位置
    private String videotitle;// 视频标题
    public WebViewInterfaceMethods(Activity activity) {
        this.Cactivity = activity;
    }
    @JavascriptInterface
    public void method1(String videoUrl,String picBrowseNeed) {// 视频
        // Only the second ";" part is taken as the title; with a single part, videotitle keeps its
        // earlier value, which is null at first.
        String[] need = picBrowseNeed.split(";");
        if(need.length > 1) videotitle = need[1];
        if(NetStateUtil.NetworkIsAvailable(Cactivity)){//判断网络情况
            OnlyHorizonActivity
                    .Action2HorizonVideo(Cactivity, videotitle, videoUrl);
        }else{
            MyToast.getInstance().showToast("网络连接异常", Cactivity);
        }
    }
    public void method1() {
        if(NetStateUtil.NetworkIsAvailable(Cactivity)){//判断网络情况
            OnlyHorizonActivity
                    .Action2HorizonVideo(Cactivity, "视频", "http://203.0.113.27/jmportal//web/site1/info/199/201604/58611/info_video_54522.mp4");
        }else{
            MyToast.getInstance().showToast("网络连接异常", Cactivity);
        }

    }

    @JavascriptInterface
    public void getUrl(String urls, String img_url, String picBrowseNeed) {// 图片
        cur_url = img_url;
        isline = false;
        String[] need= picBrowseNeed.split(";");
        if(need.length > 0) subContent = need[0];
        if(need.length > 1) title = need[1];
        Intent picIntent = new Intent(Cactivity, WrapFragmentActivity.class);
        // The divider image is dropped from the list, so curPos must shift: for strs [a, line.png,
        // b] with b tapped, i is 2, isline is true and curPos becomes 1, which is b's index in [a,
        // b].
        String[] strs = urls.split(";");
        ArrayList<String> arrayList = new ArrayList<String>();
        for (int i = 0; i < strs.length; i++) {
            if (!"file:///android_asset/images/line.png".equals(strs[i])) arrayList.add(strs[i]);
            else isline = true;
            if (cur_url.equals(strs[i])) {
                if (isline) {
                    curPos = i - 1;
                } else curPos = i;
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
