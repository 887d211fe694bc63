/*
 * Runs a login screen offering phone-number/password login plus third-party sign-in through
 * ShareSDK (Sina Weibo, QQ, WeChat). The two text watchers share the
 * isInputAccount/isinputPassword flags to enable the login button. A phone login goes to
 * UserBlf.requestLogin, whose reply is handled in handleMessage under UserBlf.USER_LOGIN. A
 * third-party sign-in fills userInfoEntity in the platform listener and posts what 0, which
 * handleMessage turns into a register request answered under UserBlf.USER_REGISTER. Either success
 * saves the user, writes the "userinfo" JSON text, sets UserBlf.isLogin, then opens the target
 * screen or sets RESULT_OK, and finishes.
 */
package com.eldero.android.gnribao.activity.product.components.base.user.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.mydefinedview.EditTextWithDelete;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

@ContentView(R.layout.user_group_login)
public class UserGroupLogin extends BaseActivity{

    /**
     * Set in prepareParams; onDestroy clears it only while it still points at this object, so an
     * older screen being destroyed never nulls a newer one.
     */
    public static UserGroupLogin instance = null;

    /**顶部标题**/
    @ViewInject(R.id.top_text)
    public  TextView top_text;
    /**顶部左键**/
    @ViewInject(R.id.top_arrow_back_img)
    private ImageView  arrowbackbtn;
    /**输入账号**/
    @ViewInject(R.id.user_login_account)
    private EditTextWithDelete accountEdit;
    /**输入密码**/
    @ViewInject(R.id.user_login_password)
    private EditTextWithDelete passwordEdit;
    /**登录按钮**/
    @ViewInject(R.id.user_login_btn)
    private Button loginBtn;
    /**注册按钮**/
    @ViewInject(R.id.user_register_txt)
    private TextView registerBtn;

    /**是否输入账号**/
    private boolean isInputAccount = false;
    /**是否输入密码**/
    private boolean isinputPassword = false;
    /**加载中圈**/
    private MaterialDialog md;

    /**用户登录相关**/
    private UserBlf userService;
    /**用户登录实体信息**/
    private UserInfoEntity userInfoEntity = new UserInfoEntity();

    /**是否手机号登录**/
    public boolean isPhoneLogin = false;
    /**
     * config_info preferences holding is_phone_login: the phone actions write true and
     * platfomLogin writes false, each before its request is made.
     */
    private SharedPreferences sharedPreference;
    /**
     * user_info preferences whose "userinfo" entry holds a small JSON text with loginid and
     * loginname, or an empty string after a failed phone login.
     */
    private SharedPreferences sharedPreferences;

    /**跳转至其他页面所需参数**/
    private String tragetName;
    private Bundle tragetBundle;

    /**
     * Set by platfomLogin before authorization, and read again when registration fails so that
     * platform's stored account can be dropped.
     */
    private Platform  platform;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages keeps a late reply from reaching handleMessage and touching the
        // dialog or starting screens after destruction.
        handler.removeCallbacksAndMessages(null);     //将队列中所有信息移除
        if (instance == this) {
            instance = null;
        }

    }

    @Override
    public void prepareParams() {
        sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);

        sharedPreference = getSharedPreferences("config_info", Context.MODE_PRIVATE);
        isPhoneLogin = sharedPreference.getBoolean("is_phone_login", false);       //取得相关的值，如果没有该值，说明还未写入，用false作为默认值
        instance = this;

        Intent intent = getIntent();
        if(intent!=null){
            tragetName = intent.getStringExtra("tragetName");
            tragetBundle = intent.getBundleExtra("tragetBundle");
        }
        super.prepareParams();
    }

    @Override
    public void initWidget() {
        top_text.setText(R.string.user_login_title);
        arrowbackbtn.setVisibility(View.VISIBLE);
        accountEdit.addTextChangedListener(accountTextWatcher);
        passwordEdit.addTextChangedListener(passwordTextWatcher);
        // Indeterminate wait dialog, shown before each network request and dismissed when a reply
        // is handled.
        md = new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .content(R.string.please_wait)
                .progress(true, 0).progressIndeterminateStyle(false)
                .build();
        // UserBlf gets this screen's handler, which is how its replies reach handleMessage below.
        userService = new UserBlf(this, handler);

        super.initWidget();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // what 0 is posted by the platform listener after userInfoEntity holds the third-party
        // identity; that identity is then registered with the server.
        if (msg.what == 0) {
            // The dialog is skipped on a finishing activity, but the register request is still
            // sent.
            if (this != null && !this.isFinishing()) {
                md.show();
            }
            userService.requestRegister(userInfoEntity);
        } else if (msg.what == UserBlf.USER_LOGIN) {
            // With a null bundle, result stays "" and the failure branch runs, clearing stored
            // userinfo while userInfoEntity keeps its old value.
            Bundle bundle = (Bundle) msg.obj;
            String result = "";
            String message = "";
            if (bundle != null) {
                result = bundle.getString("result");
                message = bundle.getString("message");
                // The server's entity replaces the local one and is what gets saved below.
                userInfoEntity = (UserInfoEntity) bundle.getSerializable("userInfoEntity");
                }
            md.dismiss();
            if (message != null && !"".equals(message)) {    //如果返回了提示信息
                MyToast.getInstance().showToast(message,this);
            }
            // Only the exact string "true" is success; null, "false" or "TRUE" all take the
            // failure branch.
            if ("true".equals(result)) {    //登录成功
                userService.saveUserInfo(userInfoEntity);
                // For user id 42 and name Tom this stores {"loginid":"42","loginname":"Tom"}.
                sharedPreferences.edit().putString("userinfo",
                        "{\"loginid\":\"" + userInfoEntity.getUserId() + "\",\"loginname\":\"" + userInfoEntity.getUserName() + "\"}").commit();
                UserBlf.isLogin = true;
                new OtherUtil().closeSoftInput(UserGroupLogin.this);
                Log.i("fpp123", "logintragetName" + tragetName);
                // A non-empty target is started by class name; otherwise RESULT_OK goes back to a
                // caller that opened this screen for a result.
                if (tragetName != null && !"".equals(tragetName)) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(getPackageName(), new String(tragetName)));
                    intent.putExtra("tragetBundle", tragetBundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
            } else {
                // A failed phone login blanks the stored userinfo so no earlier identity remains.
                sharedPreferences.edit().putString("userinfo", "").commit();
            }
        } else {
            // Every other message dismisses the dialog; only USER_REGISTER is acted on further.
            md.dismiss();
            if (msg.what == UserBlf.USER_REGISTER) {
                Bundle bundle = (Bundle) msg.obj;
                if (bundle != null) {
                    String result = bundle.getString("result");
                    String message = bundle.getString("message");
                    if (message != null && !"".equals(message)) {    //如果返回了提示信息
                        MyToast.getInstance().showToast(message,this);
                    }
                    // Stores the same data as a successful login. When there is no target, it
                    // sets RESULT_OK before finishing, as a login does.
                    if ("true".equals(result)) {    //注册成功
                        UserBlf.isLogin = true;
                        // Saves the entity filled by the platform listener, since this branch
                        // reads no entity from the reply bundle.
                        userService.saveUserInfo(userInfoEntity);
                        sharedPreferences.edit().putString("userinfo",
                                "{\"loginid\":\"" + userInfoEntity.getUserId() + "\",\"loginname\":\"" + userInfoEntity.getUserName() + "\"}").commit();
                        if (tragetName != null && !"".equals(tragetName)) {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(getPackageName(), tragetName));
                            intent.putExtra("tragetBundle", tragetBundle);
                            startActivity(intent);
                        } else {
                            setResult(Activity.RESULT_OK, new Intent());
                        }
                        finish();
                    } else {    //注册失败
                        // A refused registration drops the platform's stored authorization when
                        // one exists, so the next try authorizes again; the userinfo written by
                        // the listener is left in place.
                        if (platform.isValid()) {
                            platform.removeAccount();
                        }
                    }
                }
            }
        }
    }

    /**
     * 返回键点击事件
     */
    @OnClick(R.id.top_arrow_back_img)
    public void backClick (View v) {
        // The keyboard is closed first so it does not stay open over the previous screen.
        new OtherUtil().closeSoftInput(UserGroupLogin.this);
        onBackPressed();
    }

    /**
     * 登录按钮点击事件
     * @param view
     */
    @OnClick(R.id.user_login_btn)
    public void userLoginClick(View view){
        String account = accountEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // No input check here: the watchers enable the button only for an 11-character account and
        // a non-empty password; "1" is the type code sent for phone login.
        md.show();
        // The phone-login flag is written before the request, whatever its outcome.
        sharedPreference.edit().putBoolean("is_phone_login", true).commit();
        userService.requestLogin(account, password, "1");
    }

    /**
     * 注册按钮点击事件
     * @param view
     */
    @OnClick(R.id.user_register_txt)
    public void registerClick(View view){
        // Registration is opened with type "0" and the same target and bundle, so that screen can
        // forward them.
        sharedPreference.edit().putBoolean("is_phone_login", true).commit();
        new OtherUtil().closeSoftInput(UserGroupLogin.this);
        Intent intent = new Intent(this, UserPhoneRegisterOne.class);
        intent.putExtra("tragetName", tragetName);
        intent.putExtra("type", "0");
        intent.putExtra("tragetBundle", tragetBundle);        //传递想到达页面所需的参数
        startActivity(intent);
    }

    /**
     * 修改密码按钮点击事件
     * @param view
     */
    @OnClick(R.id.user_updatepass_txt)
    public void upPassClick(View view){
        sharedPreference.edit().putBoolean("is_phone_login", true).commit();
        String account = accountEdit.getText().toString();
        // The password-change screen opens only for a non-empty, exactly 11-character account that
        // StringUtil.isPhone accepts; it gets type "1" and the number as accountnum.
        if (!"".equals(account) && account != null) {
            if (account.length() != 11) {
                MyToast.getInstance().showToast("手机号长度应为11位！",context);
            } else {
                if(StringUtil.isPhone(account)){
                    Intent intent = new Intent(this, UserPhoneRegisterOne.class);
                    intent.putExtra("tragetName", tragetName);
                    intent.putExtra("tragetBundle", tragetBundle);        //传递想到达页面所需的参数
                    intent.putExtra("type", "1");
                    intent.putExtra("accountnum", account);
                    startActivity(intent);
                }else{
                    MyToast.getInstance().showToast(getString(R.string.user_phone_error), UserGroupLogin.this);
                }
            }
        } else {
            MyToast.getInstance().showToast("请输入手机号！",context);
        }
    }

    /**
     * 新浪微博点击事件
     * @param view
     */
    @OnClick(R.id.sina_login_layout)
    public void sinaClick(View view){
        new OtherUtil().closeSoftInput(UserGroupLogin.this);
        // Each platform button passes its own type code ("3", "2" or "5"), stored on the entity
        // and sent on registration.
        platfomLogin(SinaWeibo.NAME,"3");
    }

    /**
     * QQ点击事件
     * @param view
     */
    @OnClick(R.id.qq_login_layout)
    public void qqClick(View view){
        new OtherUtil().closeSoftInput(UserGroupLogin.this);
        // Type "2" also turns on the avatar URL rewrite in the platform listener.
        platfomLogin(QQ.NAME,"2");
    }

    /**
     * 微信点击事件
     * @param view
     */
    @OnClick(R.id.wechat_login_layout)
    public void wechatClick(View view){
        new OtherUtil().closeSoftInput(UserGroupLogin.this);
        try {
            // getPackageInfo throws when the package is absent, so the catch shows the same
            // not-installed message as the null check.
            PackageInfo packageInfo = getPackageManager().getPackageInfo("com.tencent.mm", 0);
            if (packageInfo == null) {
                MyToast.getInstance().showToast("您当前手机暂无安装微信客户端！",UserGroupLogin.this);
            } else {
                platfomLogin(Wechat.NAME,"5");
                Log.i("fpp123","wechat");
            }
        } catch (Exception e) {
            MyToast.getInstance().showToast("您当前手机暂无安装微信客户端！",UserGroupLogin.this);
        }

    }

    /**
     * Account watcher: the account counts as entered only at exactly 11 characters.
     */
    public TextWatcher accountTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable e) {
            // For example, 10 or 12 characters leave the button disabled even with a password
            // typed.
            if(e.length() == 11){
                isInputAccount = true;
            }else{
                isInputAccount = false;
            }
            if(isInputAccount && isinputPassword){
                loginBtn.setBackgroundResource(R.drawable.general_btn_selector);
                loginBtn.setEnabled(true);
            }else{
                loginBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
                loginBtn.setEnabled(false);
            }
        }
    };

    /**
     * Password watcher: any non-empty password counts as entered.
     */
    public TextWatcher passwordTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable e) {
            int num = e.length();
            if(num<=0){
                isinputPassword = false;
            }else{
                isinputPassword = true;
            }
            // Both watchers recompute the shared button state, since either field may be edited
            // last.
            if(isInputAccount && isinputPassword){
                loginBtn.setBackgroundResource(R.drawable.general_btn_selector);
                loginBtn.setEnabled(true);
            }else{
                loginBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
                loginBtn.setEnabled(false);
            }
        }
    };


    /***
     * 平台登录
     * @param weiboName
     * @param type
     */
    private void platfomLogin(String weiboName,final String type){
        // The SDK is initialised on every attempt, before any platform is looked up.
        ShareSDK.initSDK(this);

        sharedPreference.edit().putBoolean("is_phone_login", false).commit();

        platform = ShareSDK.getPlatform(this, weiboName);
        // When an authorization already exists, the SDK is asked to remove cookies on authorize.
        if (platform.isValid()) {
            ShareSDK.removeCookieOnAuthorize(true);
        }
        platform.SSOSetting(false);

        // onError and onCancel do nothing: the dialog is not shown until what 0 arrives, so there
        // is nothing to dismiss and the user sees no message.
        platform.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {

            }

            @Override
            public void onComplete(Platform plat, int arg1,
                                   HashMap<String, Object> arg2) {
                // The identity comes from the platform's stored data, not from the callback's map.
                userInfoEntity.setUserId(plat.getDb().getUserId());
                userInfoEntity.setUserName(plat.getDb().get("nickname"));
                String UserIcon = plat.getDb().getUserIcon();
                // QQ only: an icon URL ending in "40" gets those two characters replaced with
                // "100", so ".../40" becomes ".../100".
                if ("2".equals(type) && !TextUtils.isEmpty(UserIcon) && UserIcon.endsWith("40")
                        && UserIcon.length() > 2) {
                    UserIcon = UserIcon.substring(0, UserIcon.length() - 2) + "100";
                }
                userInfoEntity.setHeadUrl(UserIcon);
                userInfoEntity.setType(type);
                // userinfo is written before the server registration; a successful registration
                // writes the same fields again.
                sharedPreferences.edit().putString("userinfo",
                        "{\"loginid\":\"" + plat.getDb().getUserId() + "\",\"loginname\":\"" + plat.getDb().get("nickname") + "\"}").commit();
                // The register request is not made here; what 0 makes handleMessage show the
                // dialog and call requestRegister.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {

            }
        });

        // Authorization runs asynchronously; its result arrives only through the listener set
        // above.
        platform.authorize();// 单独授权
    }
}
