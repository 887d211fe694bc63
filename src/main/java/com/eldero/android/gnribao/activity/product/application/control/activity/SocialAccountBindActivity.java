/*
 * Lets the user link or unlink two social platform accounts, shown as a two-row list backed by
 * SocialAccountAdapter. Tapping a row looks up that platform through ShareSDK. If the platform is
 * not yet valid, authorization starts; if it is, a confirmation dialog offers to remove the stored
 * account. A successful bind or a confirmed unbind sends a message to the handler created in
 * initData. handleMessage then shows a toast and refreshes the adapter, which reads each
 * platform's state again.
 */
package com.eldero.android.gnribao.activity.product.application.control.activity;

import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.adapter.SocialAccountAdapter;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

/**
 *类名：社交账号绑定Activity
 */
@ContentView(R.layout.product_social_number_bind)
public class SocialAccountBindActivity extends BaseActivity {
    //绑定成功
    private static final int BIND_OK = 0;
    //取消绑定
    private static final int BIND_OFF = 1;
    /**
     * Filled from the layout through the xUtils ViewInject annotation, not by an explicit lookup.
     */
    @ViewInject(R.id.bindaccount_list)
    private ListView listView;
    private SocialAccountAdapter socialAdapter;
    /**
     * Holds the platform from the most recent row tap; the dialog's positive button unbinds this
     * one, so changeBindStatu must set it before showDialog runs.
     */
    private Platform platform;

    @OnClick(R.id.top_back_rl)
    public void backClick(View view) {
        onBackPressed();
    }

    /**
     * Receives BIND_OK from the authorize callback and BIND_OFF from the unbind dialog; any other
     * value skips the toast but still refreshes the list, since the adapter queries each
     * platform's validity on every redraw.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case BIND_OK:
                Toast.makeText(this, R.string.social_bind_success, Toast.LENGTH_SHORT).show();
                break;
            case BIND_OFF:
                Toast.makeText(this, R.string.social_bind_cancle, Toast.LENGTH_SHORT).show();
                break;
        }
        socialAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        ShareSDK.initSDK(this);
        // Both the authorize callback and the dialog send to this handler, so it must exist before
        // any row can be tapped.
        handler = new MyHandler(this);
        socialAdapter = new SocialAccountAdapter(this);
        listView.setAdapter(socialAdapter);
        // Row positions follow SocialAccountAdapter's order, 0 for Sina Weibo and 1 for QZone; any
        // other position does nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long id) {
                switch (position) {
                    case 0:
                        changeBindStatu(SinaWeibo.NAME);
                        break;
                    case 1:
                        changeBindStatu(QZone.NAME);
                        break;
                }
            }
        });
        super.initData();
    }

    /**
     * 提示取消绑定窗口
     */
    public void showDialog() {
        // Only reached from changeBindStatu when the platform is already valid; confirming removes
        // the stored account, clears authorization cookies, then sends BIND_OFF so the row redraws
        // as unbound.
        new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .title(R.string.social_dialog_title)
                .positiveText(R.string.sure)
                .negativeText(R.string.cancle)
                .negativeColor(Color.parseColor("#444344"))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                        platform.removeAccount();
                        ShareSDK.removeCookieOnAuthorize(true);
                        Message message = new Message();
                        message.what = BIND_OFF;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 改变绑定状态
     *
     * @param weiboName 平台名称
     */
    public void changeBindStatu(String weiboName) {
        // Looked up on every tap, so platform always matches the row just tapped.
        platform = ShareSDK.getPlatform(this, weiboName);
        if (!platform.isValid()) {//平台未验证成功，进行授权流程
            platform.SSOSetting(false);
            platform.authorize();
            //设置授权事件回调
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onError(Platform arg0, int arg1, Throwable arg2) {

                }

                @Override
                public void onComplete(Platform arg0, int arg1,
                                       HashMap<String, Object> arg2) {
                    Message message = new Message();
                    message.what = BIND_OK;
                    handler.sendMessage(message);
                }

                @Override
                public void onCancel(Platform arg0, int arg1) {

                }
            });

        } else {
            showDialog();
        }
    }

    /**
     * Refreshing here makes the rows show each platform's current validity whenever the activity
     * comes back to the foreground.
     */
    @Override
    protected void onResume() {
        socialAdapter.notifyDataSetChanged();
        super.onResume();
    }

}
