// Stand-in for the BeeCloud payment SDK (cn.beecloud): no payment service is reached, so every request
// answers unpaid (CANCEL; UnionPay: FAIL_PLUGIN_NOT_INSTALLED, as this device has no UnionPay plugin),
// reported off the UI thread as the SDK does. Only code among the tests sets `paidForTest`.
package cn.beecloud;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Map;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;

public class BCPay {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static Context appContext;
    private static String wechatAppId;
    /** Set only by tests: then every request reports SUCCESS. */
    private static boolean paidForTest;

    private BCPay() { }

    public static BCPay getInstance(Context context) {
        appContext = context.getApplicationContext();
        return new BCPay();
    }

    public static void initWechatPay(Context context, String appId) {
        appContext = context.getApplicationContext();
        wechatAppId = appId;
    }

    /** True only when the WeChat app is installed on this device. */
    public static boolean isWXAppInstalledAndSupported() {
        if (appContext == null) return false;
        try {
            appContext.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWXPaySupported() {
        return wechatAppId != null && isWXAppInstalledAndSupported();
    }

    public void reqAliPaymentAsync(String title, int totalFee, String billNum, Map<String, String> optional, BCCallback callback) {
        report(callback, unpaid("CANCEL", "", "用户未完成支付"));
    }

    public void reqWXPaymentAsync(String title, int totalFee, String billNum, Map<String, String> optional, BCCallback callback) {
        report(callback, unpaid("CANCEL", "", "用户未完成支付"));
    }

    public void reqUnionPaymentAsync(String title, int totalFee, String billNum, Map<String, String> optional, BCCallback callback) {
        report(callback, unpaid("FAIL", "FAIL_PLUGIN_NOT_INSTALLED", "未安装银联支付控件"));
    }

    private static BCPayResult unpaid(String result, String errMsg, String detail) {
        return paidForTest ? new BCPayResult("SUCCESS", "", "") : new BCPayResult(result, errMsg, detail);
    }

    private static void report(final BCCallback callback, final BCPayResult result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.done(result);
            }
        }, "bcpay").start();
    }
}
