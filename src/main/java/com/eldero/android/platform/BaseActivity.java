/*
 * Base for the app's activities. onCreate injects the views and then calls three hooks in a fixed
 * order: prepareParams, initWidget and initData, which are empty here for subclasses to fill. The
 * static context is set on create and on each resume, so it points at the activity most recently
 * shown. handler holds the activity through a weak reference and passes each message to
 * handleMessage.
 */
package com.eldero.android.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.lidroid.xutils.ViewUtils;

import java.lang.ref.WeakReference;

/**
 * 基础Activity：injects the views, then runs prepareParams, initWidget and initData.
 * context is the activity in the foreground; messages sent to handler arrive in handleMessage.
 */
public class BaseActivity extends FragmentActivity {

    public static Context context;
    protected Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        handler = new MyHandler(this);
        // Injection runs before the hooks, so initWidget can already use the injected views.
        ViewUtils.inject(this);
        prepareParams();
        initWidget();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        context = this;
    }

    public void prepareParams() {
    }

    public void initWidget() {
    }

    public void initData() {
    }

    public void handleMessage(Message msg) {
    }

    /** 打开另一个页面 */
    public void showActivity(Activity aty, Class<?> cls) {
        aty.startActivity(new Intent(aty, cls));
    }

    public void showActivity(Activity aty, Intent intent) {
        aty.startActivity(intent);
    }

    protected static class MyHandler extends Handler {
        private final WeakReference<BaseActivity> activity;

        public MyHandler(BaseActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the activity has been collected, messages still queued are dropped instead of
            // delivered.
            BaseActivity a = activity.get();
            if (a != null) {
                a.handleMessage(msg);
            }
        }
    }
}
