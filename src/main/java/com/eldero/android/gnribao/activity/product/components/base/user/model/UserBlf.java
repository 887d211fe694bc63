/*
 * Keeps track of the signed-in user and sends the account requests. It decides who is logged in
 * from the SharedPreferences file and a local xUtils SQLite table of UserInfoEntity rows. It saves
 * and deletes those rows, and on logout it clears ShareSDK authorization. Login, register, update
 * and the three code requests are posted through NetRequestOnThread, with this object as the
 * listener. onSuccess parses each reply with UserParserJson and forwards it to the caller's
 * Handler, using the request constant as msg.what; onFail always sends BaseConfig.REQUEST_FAIL
 * instead. The static sharedPreference is shared by every instance.
 */
package com.eldero.android.gnribao.activity.product.components.base.user.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.gnribao.activity.product.config.BaseRequestUrl;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.Date;
import java.util.HashMap;

public class UserBlf implements NetRequestListener {
    private static final String PREFERENCE_NAME = "config_info";
    public static boolean isLogin = false;
    private Context context;
    private Handler handler;
    private DbUtils db;
    /**
     * Within this class it is assigned only in getUserInfo, and each call there replaces it with
     * the same "config_info" file.
     */
    public static SharedPreferences sharedPreference;
    /**
     * getUserInfo refreshes this from "is_phone_login"; it only matters when login_type is "4",
     * where it picks row type 1 over the third-party types.
     */
    public boolean isPhoneLogin=false;
    private String sharepre_logintype;
    /**
     * Each code is passed to NetRequestOnThread, comes back as requestCode in onSuccess or onFail,
     * and is reused as msg.what for the Handler.
     */
    public static int USER_REGISTER = 111, USER_LOGIN = 222, USER_PHONECODE = 333,
            USER_MAILCODE = 444, USER_UPDATE = 555,USER_RECOMMEND=666;

    /**
     * The handler receives the outcome of every request this instance starts; each instance opens
     * its own DbUtils on "jmportal.db" at schema version 18 with no upgrade listener.
     */
    public UserBlf(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        db = DbUtils.create(context, "jmportal.db", 18, null);
        db.configAllowTransaction(true);
        db.configDebug(true);
    }

    // 读项目配置好的xml文件，能登录就返回一个用户实体，不能登就返回一个null
    // 如果是本地登录就从数据库里面拿出记住用户的那条信息
    // 如果是qq或者微博我们根据用户登录的类型去查询数据库是否有值
    // 如果查询数据库里有值那么就登录，没有就不登录
    // 这个方法判断用户是否登录，如果登录了他应该返回用户的userInfoEntity信息，如果没有登录就返回null，程序就知道用户当前有没有登录
    public UserInfoEntity getUserInfo() {
        UserInfoEntity userInfoEntity = null;
        sharedPreference = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE); // 读SharedPreferences数据
        // A missing key defaults to "4"; with "is_phone_login" also defaulting to false, a fresh
        // install looks for any third-party row of types 2 to 5.
        sharepre_logintype = sharedPreference.getString("login_type", "4");
        isPhoneLogin = sharedPreference.getBoolean("is_phone_login", false);
        try {
            // Mapping of login_type to stored type: "1" compares with the string "1", "2" looks
            // for 0, "3" looks for 2 to 5, and "4" looks for 1 or 2 to 5 depending on
            // isPhoneLogin. Any other value leaves the result null.
            if ("1".equals(sharepre_logintype)) {
                userInfoEntity = db.findFirst(Selector
                        .from(UserInfoEntity.class)
                        .where("type", "=", sharepre_logintype));
            } else if ("2".equals(sharepre_logintype)) {
                userInfoEntity = db.findFirst(Selector
                        .from(UserInfoEntity.class).where("type", "=", Integer.valueOf(0)));
            } else if ("3".equals(sharepre_logintype)) {
                // findFirst returns only the first matching row, so if rows for several platforms
                // are stored, one of them is picked without further ordering.
                userInfoEntity = db.findFirst(Selector
                        .from(UserInfoEntity.class).where("type", "in", new int[] { 2, 3, 4, 5 }));
            } else if ("4".equals(sharepre_logintype)) {
                Log.i("fpp123", "UserGroupLogin.isPhone==" + isPhoneLogin);
                if(isPhoneLogin==false){
                    userInfoEntity = db.findFirst(Selector
                            .from(UserInfoEntity.class).where("type", "in", new int[] { 2, 3, 4, 5 }));
                }else {
                    userInfoEntity = db.findFirst(Selector
                            .from(UserInfoEntity.class)
                            .where("type", "=", Integer.valueOf(1)));
                }
            }
        } catch (DbException e) {
            // A query error is only printed, and the method then returns null as if nobody were
            // logged in.
            e.printStackTrace();
        }
        return userInfoEntity;
    }

    // 将用户信息保存到数据库
    public void saveUserInfo(UserInfoEntity userInfoEntity) {
        try {
            db.save(userInfoEntity);
        } catch (DbException e) {
            // The caller is not told that the save failed; a later getUserInfo will just not find
            // the row.
            e.printStackTrace();
        }
    }

    // 从数据库中删除数据并且清除第三方登陆的缓存
    public void loginout(String type) {
        // Every row whose type equals the given string is deleted. Types "2" to "5" also revoke
        // the matching ShareSDK platform, while "1" or any other value only deletes rows. The
        // "login_type" preference is not changed here.
        try {
            db.delete(UserInfoEntity.class,
                    WhereBuilder.b("type", "=", type));// 数据库中删除数据
            // initSDK runs before getPlatform so the platform lookup has an initialized SDK.
            ShareSDK.initSDK(context);
            Platform plat = null;
            if ("3".equals(type)) {
                plat = ShareSDK.getPlatform(context, SinaWeibo.NAME);
            } else if ("4".equals(type)) {
                plat = ShareSDK.getPlatform(context, TencentWeibo.NAME);
            } else if ("2".equals(type)) {
                plat = ShareSDK.getPlatform(context, QQ.NAME);
            } else if ("5".equals(type)) {
                plat = ShareSDK.getPlatform(context, Wechat.NAME);
            }
            // 判断指定平台是否已经完成授权
            if (plat != null) {
                // isValid is true only when the platform holds a stored authorization;
                // removeAccount drops it, and removeCookieOnAuthorize(true) makes the next
                // authorization clear cookies.
                if (plat.isValid()) {
                    // 移除授权，并在授权时移除cookie
                    plat.removeAccount();
                    ShareSDK.removeCookieOnAuthorize(true);
                }
            }
        } catch (DbException e) {
            // If the delete throws, the ShareSDK revocation is skipped as well.
            e.printStackTrace();
        }
    }

    // 登录
    public void requestLogin(String loginid, String password, String type) {
        // loginid must not be null, because trim dereferences it; its spaces are removed and the
        // password goes out as its StringUtil.md5 hash.
        String url = BaseRequestUrl.getInstance().getUserLoginUrl();
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("siteid", BaseConfig.SITEID);
        headers.put("clienttype", BaseConfig.CLIENTTYPE);
        headers.put("uuid", BaseConfig.UUID);
        headers.put("version", BaseConfig.VERSION);
        headers.put("loginid", trim(loginid));
        headers.put("password", StringUtil.md5(password));
        headers.put("type", type);

        // uniquecode and tokenuuid come from the same Date, so they agree: at 1000 ms, uniquecode
        // is "1000" and tokenuuid is md5("1000" + "318qwe" + BaseConfig.UUID).
        Date date = new Date();
        headers.put("uniquecode", date.getTime() + "");
        headers.put("tokenuuid", StringUtil.md5(date.getTime() + "318qwe"
                + BaseConfig.UUID));
        // The reply arrives later in onSuccess or onFail with USER_LOGIN as requestCode.
        NetRequestOnThread.postRequestOnThread(url, headers, USER_LOGIN, this);
    }

    /**
     * The entity's fields are sent unchanged, including the password, with no md5 or trim step
     * here.
     */
    public void requestRegister(UserInfoEntity userInfoEntity) {
        String url = BaseRequestUrl.getInstance().getUserRegisterUrl();
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("siteid", BaseConfig.SITEID);
        headers.put("clienttype", BaseConfig.CLIENTTYPE);
        headers.put("uuid", BaseConfig.UUID);
        headers.put("version", BaseConfig.VERSION);
        headers.put("loginid", userInfoEntity.getUserId());
        headers.put("type", userInfoEntity.getType());
        headers.put("name", userInfoEntity.getUserName());
        headers.put("headurl", userInfoEntity.getHeadUrl());
        headers.put("phone", userInfoEntity.getPhone());
        headers.put("password", userInfoEntity.getPassword());
        headers.put("phonecode", userInfoEntity.getCode());
        headers.put("email", userInfoEntity.getEmail());

        Date date = new Date();
        headers.put("uniquecode", date.getTime() + "");
        headers.put("tokenuuid", StringUtil.md5(date.getTime() + "318qwe"
                + BaseConfig.UUID));
        NetRequestOnThread.postRequestOnThread(url, headers, USER_REGISTER,
                this);
    }

    // 修改密码
    public void requestUpdate(UserInfoEntity userInfoEntity) {
        // Sends the same field set as requestRegister, but to the update URL and under
        // USER_UPDATE.
        String url = BaseRequestUrl.getInstance().getUserUpdateUrl();
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("siteid", BaseConfig.SITEID);
        headers.put("clienttype", BaseConfig.CLIENTTYPE);
        headers.put("uuid", BaseConfig.UUID);
        headers.put("version", BaseConfig.VERSION);
        headers.put("loginid", userInfoEntity.getUserId());
        headers.put("type", userInfoEntity.getType());
        headers.put("name", userInfoEntity.getUserName());
        headers.put("headurl", userInfoEntity.getHeadUrl());
        headers.put("phone", userInfoEntity.getPhone());
        headers.put("password", userInfoEntity.getPassword());
        headers.put("phonecode", userInfoEntity.getCode());
        headers.put("email", userInfoEntity.getEmail());

        Date date = new Date();
        headers.put("uniquecode", date.getTime() + "");
        headers.put("tokenuuid", StringUtil.md5(date.getTime() + "318qwe"
                + BaseConfig.UUID));
        NetRequestOnThread.postRequestOnThread(url, headers, USER_UPDATE, this);
    }

    public void requestPhoneCode(String phonenum, String type, String operator) {
        // The phone number and operator lose all spaces before BaseRequestUrl builds them into the
        // URL; the request is a GET with no extra parameters.
        String url = BaseRequestUrl.getInstance().getPhoneCode(
                trim(phonenum), type, trim(operator));
        Log.i("fpp123", "手机验证码===" + url);
        NetRequestOnThread.getRequestOnThread(url, USER_PHONECODE, this);
    }

    public void requestMailCode(String mailnum) {
        // Only spaces are stripped from the address; the result comes back under USER_MAILCODE.
        String url = BaseRequestUrl.getInstance().getMailCode(trim(mailnum));
        Log.i("fpp123", "邮箱验证码"
                + url);
        NetRequestOnThread.getRequestOnThread(url, USER_MAILCODE, this);
    }
    public void requestRecommendCode(String recommendnum) {
        // The reply is parsed by parserRecommend, which also hands back the server's "code".
        String url = BaseRequestUrl.getInstance().getRecommendCode(trim(recommendnum));
        Log.i("fpp123",
                "推荐码提交====" + url);
        NetRequestOnThread.getRequestOnThread(url, USER_RECOMMEND, this);
    }
    @Override
    public void onSuccess(Bundle values, int requestCode) {
        String jsonBack = values.getString(Constant.JSON_BACK);
        Log.i("fpp123", "jsoonback" + jsonBack);
        UserParserJson userParserJson = new UserParserJson(context);
        if (requestCode == USER_REGISTER) {
            Bundle bundle = userParserJson.parserUserRegister(jsonBack);
            Message msg = new Message();
            msg.what = USER_REGISTER;
            msg.obj = bundle;
            handler.sendMessage(msg);
        } else if (requestCode == USER_LOGIN) {
            Log.i("sa", "jsonBack===" + jsonBack);
            Bundle bundle = userParserJson.parserUserLogin(jsonBack);
            Message msg = new Message();
            msg.what = USER_LOGIN;
            msg.obj = bundle;
            handler.sendMessage(msg);
        } else if (requestCode == USER_PHONECODE) {
            // msg.obj here is a String, the "result" text or "" on failure, not a Bundle; the
            // parser may already have shown the server message as a Toast.
            String back = userParserJson.parserSendCode(jsonBack);
            Message msg = new Message();
            msg.what = USER_PHONECODE;
            msg.obj = back;
            handler.sendMessage(msg);
        } else if (requestCode == USER_MAILCODE) {
            String back = userParserJson.parserSendCode(jsonBack);
            Log.i("fpp123", "USER_MAILCODE" + back);
            Message msg = new Message();
            msg.what = USER_MAILCODE;
            msg.obj = back;
            handler.sendMessage(msg);
        } else if (requestCode == USER_UPDATE) {
            Log.i("fpp123", "改密结果" + jsonBack);
            // The password-update reply has the same "result"/"message" shape, so it reuses the
            // register parser.
            Bundle bundle = userParserJson.parserUserRegister(jsonBack);
            Message msg = new Message();
            msg.what = USER_UPDATE;
            msg.obj = bundle;
            handler.sendMessage(msg);
        }else if(requestCode==USER_RECOMMEND){
            Log.i("sa", "jsonBack===" + jsonBack);
            Bundle bundle = userParserJson.parserRecommend(jsonBack);
            Message msg = new Message();
            msg.what = USER_RECOMMEND;
            msg.obj = bundle;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onFail(Bundle values, int requestCode) {
        String jsonBack = values.getString(Constant.JSON_BACK);
        // A toast is shown only when the text equals SERVER_ERROR, and only for register and
        // login; a BAD_NetWork text or any other request code shows nothing.
        if (!Constant.BAD_NetWork.equals(jsonBack) && Constant.SERVER_ERROR.equals(jsonBack)) {
            if (requestCode == USER_REGISTER) {
                MyToast.getInstance().showToast(
                        context.getString(R.string.user_register_fail), context);
            } else if (requestCode == USER_LOGIN) {
                MyToast.getInstance().showToast(
                        context.getString(R.string.user_login_fail), context);
            }
        }
        // The failure message carries no request code or obj, so the Handler gets the same
        // REQUEST_FAIL whichever request failed.
        Message message = new Message();
        message.what = BaseConfig.REQUEST_FAIL;
        handler.sendMessage(message);
    }

    public String trim(String str) {
        // Removes every ASCII space, not just the ends, so " 138 0000 " becomes "1380000"; tabs
        // inside the text stay, and null input throws NullPointerException.
        str = str.trim().replaceAll(" ", "");
        return str;
    }
}
