/*
 * Bridges calls from a Cordova web page into native login flows: execute maps each action string
 * to a ShareSDK third-party login or logout, the app's own login screens, or a web view for
 * registration and password recovery. The "userinfo" entry of the "user_info" preferences acts as
 * the shared login marker. Third-party login writes the user name there, the logout paths blank
 * it, and islogin and loginMyApp read it to decide whether someone is signed in. Native login
 * screens are started for a result with request code 1122, and onActivityResult turns that result
 * into a reply on the stored CallbackContext.
 */
package com.eldero.android.gnribao.activity.product.application.util.jssdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.eldero.android.gnribao.activity.product.application.util.jssdk.intent.NoTitleWebview;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserCommonLogin;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserGroupLogin;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserPhoneLogin;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserSocialLogin;
import com.eldero.android.platform.utils.StringUtil;

import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS调用本地登录plugin，用来支持完全走jssdk
 *
 */
public class LoginPlugin extends CordovaPlugin {

    /**
     * Overwritten on every execute call, so any later reply from a listener or an activity result
     * goes to whichever page call arrived last.
     */
    public CallbackContext callbackContext;

    private SharedPreferences sharedPreferences, sharedPreference;
    /**
     * Login mode read from "config_info": "1" phone, "2" common, "3" social, "4" combined; an
     * empty value becomes "4".
     */
    private String sharepre_logintype;

    @Override
    public boolean execute(String action, JSONArray args,
                           CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        // Both preference files are reopened on each call, so a login type changed elsewhere is
        // seen by the next action.
        sharedPreferences = this.cordova.getActivity().getSharedPreferences(
                "user_info", Context.MODE_PRIVATE);
        sharedPreference = this.cordova.getActivity().getSharedPreferences(
                "config_info", Context.MODE_PRIVATE);

        // getString returns the "" default when the key is absent, and the next check turns that
        // into the combined mode "4".
        sharepre_logintype = sharedPreference.getString("login_type", "");
        //进入这判断类型
        if ("".equals(sharepre_logintype) || sharepre_logintype == null) {
            sharepre_logintype = "4";
        }
        // Actions are compared exactly; an action that matches no branch does nothing and gets no
        // callback.
        if ("loginSinaWeibo".equals(action)) {
            // 新浪微博登录
            platfomLogin(SinaWeibo.NAME);
        } else if ("loginTencentWeibo".equals(action)) {
            // 腾讯微博登录
            platfomLogin(TencentWeibo.NAME);
        } else if ("loginQQ".equals(action)) {
            // QQ登录
            platfomLogin(QQ.NAME);
        } else if ("logoutSinaWeibo".equals(action)) {
            // 新浪微博退出
            platfomLogout(SinaWeibo.NAME);
        } else if ("logoutTencentWeibo".equals(action)) {
            // 腾讯微博退出
            platfomLogout(TencentWeibo.NAME);
        } else if ("logoutQQ".equals(action)) {
            // QQ退出
            platfomLogout(QQ.NAME);
        } else if ("loginApp".equals(action)) {
            // 普通应用登录
            String username = "";
            String password = "";
            loginMyApp(username, password);
        } else if ("logout".equals(action)) {
            logoutMyApp();
        } else if ("getUserInfo".equals(action)) {
            // 获取用户信息
            islogin();
        } else if ("registerUser".equals(action)) {
            // 注册
            toRegister();
        } else if ("modifyPassword".equals(action)) {
            // 忘记密码
            toUpdatePass();
        }
        // True is returned for every action, so Cordova never reports an action as unknown.
        return true;
    }

    /**
     * 用第三方平台登录
     */
    private void platfomLogin(String weiboName) {
        Platform platform = ShareSDK.getPlatform(this.cordova.getActivity(),
                weiboName);
        // An already authorized account is removed first, so authorize below always runs a fresh
        // sign-in instead of reusing stored credentials.
        if (platform.isValid()) {
            platform.removeAccount();
            ShareSDK.removeCookieOnAuthorize(true);
        }
        platform.SSOSetting(false);
        // The listener reads the callbackContext field when it fires, not when it is registered,
        // so it answers the latest execute call.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable t) {
                callbackContext.error("登录失败");
            }

            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> res) {
                try {

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", platform.getDb().getUserId());
                    jsonObject.put("userName", platform.getDb().getUserName());
                    // The platform user name becomes the login marker that getUserInfo and
                    // loginApp later return unchanged.
                    sharedPreferences.edit()
                            .putString("userinfo", platform.getDb().getUserName())
                            .commit();
                    jsonObject.put("userIcon", platform.getDb().getUserIcon());
                    callbackContext.success(jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Cancelling the authorization sends no reply to the page.
            @Override
            public void onCancel(Platform platform, int action) {
            }

        });
        // Authorization runs asynchronously; its outcome arrives only through the listener above.
        platform.authorize();
    }

    /**
     * 跳转到注册页面
     */
    private void toRegister() {
        String url = "http://puser.zjzwfw.gov.cn/sso/usp.do?action=mobileRegisterUser&type=1";
        CordovaInterface cordova = this.cordova;

        // Opens the registration page in NoTitleWebview; the page receives no callback for this
        // action.
        Intent intent = new Intent(cordova.getActivity(), NoTitleWebview.class);
        intent.putExtra("webviewurl", url);
        cordova.getActivity().startActivity(intent);

    }

    /**
     * 跳转到修改密码或忘记密码页面
     */
    private void toUpdatePass() {
        String url = "http://puser.zjzwfw.gov.cn/sso/usp.do?action=findPwd&type=1";
        CordovaInterface cordova = this.cordova;

        Intent intent = new Intent(cordova.getActivity(), NoTitleWebview.class);
        intent.putExtra("webviewurl", url);
        cordova.getActivity().startActivity(intent);
    }

    /**
     * 第三方平台退出
     */
    private void platfomLogout(String weiboName) {
        Platform platform = ShareSDK.getPlatform(this.cordova.getActivity(),
                weiboName);
        // If no account is authorized for that platform there is nothing to clear, and no reply is
        // sent.
        if (platform == null || !platform.isValid()) {
            return;
        }
        platform.removeAccount();
        ShareSDK.removeCookieOnAuthorize(true);
        // Blanks the shared marker so islogin reports the user as logged out.
        sharedPreferences.edit().putString("userinfo", "").commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // RESULT_OK from the 1122 login screen makes islogin reply with the current "userinfo"
        // value, or with "未登录" if it is still empty.
        if (requestCode == 1122 && resultCode == Activity.RESULT_OK) {
            islogin();
        } else {
            // Any other request code, or a cancelled screen, is reported as a login failure.
            this.callbackContext.error("登录失败！");
        }

    }

    /**
     * 普通应用登录
     */
    private void loginMyApp(String loginname, String password) {
        CordovaInterface cordova = this.cordova;
        String userinfostring = sharedPreferences.getString("userinfo", "");

        // A non-empty marker short-circuits: the stored value is returned and no login screen
        // opens.
        if (!StringUtil.isEmpty(userinfostring)) {
            this.callbackContext.success(userinfostring);
        } else {
            Intent intent = new Intent();
            // 判断登录方式
            if ("2".equals(sharepre_logintype)) {
                // 普通登录
                intent.setClass(this.cordova.getActivity(), UserCommonLogin.class);
            } else if ("1".equals(sharepre_logintype)) {
                // 手机登录
                intent.setClass(this.cordova.getActivity(), UserPhoneLogin.class);
            } else if ("3".equals(sharepre_logintype)) {
                // 社交登录
                intent.setClass(this.cordova.getActivity(), UserSocialLogin.class);
            } else if ("4".equals(sharepre_logintype)) {
                // 组合登录
                intent.setClass(this.cordova.getActivity(), UserGroupLogin.class);
            }
            // Passing this plugin makes Cordova deliver the result to onActivityResult above, with
            // code 1122.
            cordova.startActivityForResult(this, intent, 1122);
        }
    }

    /**
     * 普通应用退出
     */
    private void logoutMyApp() {
        // Two separate edits, each written synchronously by commit; the page gets no reply for
        // logout.
        sharedPreferences.edit().putString("userinfo", "").commit();
        sharedPreferences.edit().putString("userinfo_username", "").commit();
    }

    /**
     * 判断是否登录
     */
    private void islogin() {
        String userinfostring = sharedPreferences.getString("userinfo", "");
        if (StringUtil.isEmpty(userinfostring)) {
            // The not-logged-in case is still a success, so the page must compare against the
            // string "未登录" rather than rely on the error path.
            this.callbackContext.success("未登录");
        } else {
            this.callbackContext.success(userinfostring);
        }
    }
}
