/*
 * Shows the splash screen and reports page lifecycle to the Umeng analytics agent. onCreate first
 * points the shared BaseActivity.context at this activity, then calls getSingInfo. Only if the
 * app's own package info can be read does getSingInfo add a SplashFragment aimed at
 * BaseConfig.HOME_PACKAGE_URL, start a version check and begin location lookup. onDestroy stops
 * the static location client and closes any dialog still showing.
 */
package com.eldero.android.gnribao.activity.product.application.control.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.splash.fragment.SplashFragment;
import com.eldero.android.gnribao.activity.product.components.base.versionUpdate.CheckVersion;
import com.eldero.android.gnribao.activity.product.components.traffic.lbsMap.GetLocation;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 闪屏页
 */
public class SplashActivity extends FragmentActivity{

    //定位
    private GetLocation getLocation;
    private MaterialDialog md;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity.context=this;
        setContentView(R.layout.slidingmenu_frame_center);
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);

        // All further setup depends on this lookup succeeding.
        getSingInfo();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    /**
     * 销毁资源
     */
    protected void onDestroy() {
        // mLocClient is static on GetLocation, so it is stopped here, when present, to keep it
        // from running after this screen is gone.
        if (GetLocation.mLocClient != null) {
            GetLocation.mLocClient.stop();
        }
        if(md!=null&&md.isShowing()){
            md.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 检查版本升级
     */
    private void checkVersion() {
        CheckVersion checkVersion = CheckVersion.getInstance();
        checkVersion.requestNewVersion("splash", this, null);
    }

    public void getSingInfo() {
        PackageInfo packageInfo = null;
        try {
            // GET_SIGNATURES is what fills packageInfo.signatures; only the first signature is
            // read, and its hash code is computed without being stored.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            Signature sign = signs[0];
            sign.hashCode();

            // The fragment receives the home destination in its arguments under the key
            // targetActivity.
            SplashFragment splashFragment = new SplashFragment();
            Bundle bundle = new Bundle();
            bundle.putString("targetActivity", BaseConfig.HOME_PACKAGE_URL);
            splashFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.main_fram, splashFragment).commit();
            checkVersion();
            //开始定位
            getLocation = new GetLocation(this);
            getLocation.locate();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
