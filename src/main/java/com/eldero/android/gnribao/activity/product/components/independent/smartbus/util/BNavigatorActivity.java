/*
 * Hosts the navigation SDK's guidance screen. The view comes from BNavigator, initialised with
 * this activity's intent extras, and the activity finishes on any page jump the navigator reports.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.util;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.navisdk.ui.routeguide.BNavigator;
import com.baidu.navisdk.ui.routeguide.IBNavigatorListener;

/**
 * 导航页：显示导航SDK按MyNavi传来的路线参数生成的导航界面
 */
public class BNavigatorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(BNavigator.getInstance().init(this, getIntent().getExtras()));
        BNavigator.getInstance().setListener(new IBNavigatorListener() {
            @Override
            public void onPageJump(int jumpTiming, Object arg) {
                // 导航结束或返回，关闭导航页
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the navigator instead of finishing the activity directly. The activity
        // closes only through onPageJump or the system.
        BNavigator.getInstance().onBackPressed();
    }

    @Override
    protected void onDestroy() {
        BNavigator.getInstance().destory();
        super.onDestroy();
    }
}
