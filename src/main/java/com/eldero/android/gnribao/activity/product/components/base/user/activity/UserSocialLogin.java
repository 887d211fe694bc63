/*
 * Logs a user in through a third-party account (Sina Weibo, Tencent Weibo, QQ or WeChat) using
 * ShareSDK authorization, then registers that identity with the app's own server. xUtils
 * annotations set the layout, inject views and bind the click methods. A platform button
 * authorizes through platfomLogin; its success callback fills the shared userInfoEntity and posts
 * message 0, and handleMessage then sends the register request and handles the USER_REGISTER
 * reply. On success the user is marked logged in and either a named target activity is opened or
 * RESULT_OK is returned to the caller.
 */
package com.eldero.android.gnribao.activity.product.components.base.user.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

@ContentView(R.layout.user_social_login)
public class UserSocialLogin extends BaseActivity {

	@ViewInject(R.id.top_title_txt)
	public TextView top_text;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;

	private Platform platform;

	/**
	 * Shared between the authorization callback, which fills it, and handleMessage, which
	 * registers and saves it.
	 */
	private UserInfoEntity userInfoEntity = new UserInfoEntity();

	private UserBlf userService;

	private MaterialDialog md;

	private String tragetName;

	private Bundle tragetBundle;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void prepareParams() {
		Intent intent = getIntent();
		if (intent != null) {
			tragetName = intent.getStringExtra("tragetName");
			// Carried through unchanged and attached to the target Intent after a successful
			// registration.
			tragetBundle = intent.getBundleExtra("tragetBundle");
		}
		super.prepareParams();
	}

	@Override
	public void initWidget() {
		top_text.setText(R.string.user_login_title);
		arrowbackbtn.setVisibility(View.VISIBLE);
		md = new MaterialDialog.Builder(this).theme(Theme.LIGHT).content(R.string.please_wait).progress(true, 0).progressIndeterminateStyle(false).build();// 加载进度条
		// Must be created before any click, since handleMessage uses it as soon as authorization
		// completes.
		userService = new UserBlf(this, handler);
		super.initWidget();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Code 0 is the one posted by the authorization callback; every other message first closes
		// the wait dialog.
		if (msg.what == (0)) {
			md.show();
			userService.requestRegister(userInfoEntity);
		} else {
			md.dismiss();
			if (msg.what == UserBlf.USER_REGISTER) {
				Bundle bundle = (Bundle) msg.obj;
				if (bundle != null) {
					String result = bundle.getString("result");
					String message = bundle.getString("message");
					if (message != null && !"".equals(message)) {
						MyToast.getInstance().showToast(message, this);
					}
					if ("true".equals(result)) {
						UserBlf.isLogin = true;
						userService.saveUserInfo(userInfoEntity);
						if (tragetName != null && !"".equals(tragetName)) {
							Intent intent = new Intent();
							intent.setComponent(new ComponentName(getPackageName(), tragetName));
							intent.putExtra("tragetBundle", tragetBundle);
							startActivity(intent);
						} else {
							// With no target, the caller that started this screen for a result
							// learns the login succeeded.
							setResult(Activity.RESULT_OK, new Intent());
						}
						finish();
					} else {
						// Clears the stored authorization after a failed registration so the next
						// tap authorizes again.
						if (platform.isValid()) {
							platform.removeAccount();
						}
					}
				}
			}
		}
	}

	@OnClick(R.id.top_back_rl)
	public void backClick(View view) {
		onBackPressed();
	}

	@OnClick(R.id.weibo_login)
	public void sinaClick(View view) {
		// The second argument is the login type code stored in userInfoEntity and sent with the
		// register request.
		platfomLogin(SinaWeibo.NAME, "3");
	}

	@OnClick(R.id.tencent_weibo_login)
	public void tencentClick(View view) {
		platfomLogin(TencentWeibo.NAME, "4");
	}

	@OnClick(R.id.qq_login)
	public void qqClick(View view) {
		platfomLogin(QQ.NAME, "2");
	}

	@OnClick(R.id.wechat_login)
	public void wechatClick(View view) {
		try {
			// getPackageInfo throws when the package is absent, so the catch below shows the same
			// not-installed message as the null case.
			PackageInfo packageInfo = getPackageManager().getPackageInfo("com.tencent.mm", 0);
			if (packageInfo == null) {
				MyToast.getInstance().showToast("您当前手机暂无安装微信客户端！", this);
			} else {
				platfomLogin(Wechat.NAME, "5");
				Log.i("fpp123", "wechat");
			}
		} catch (Exception e) {
			MyToast.getInstance().showToast("您当前手机暂无安装微信客户端！", this);
		}
	}

	private void platfomLogin(String weiboName, final String type) {
		ShareSDK.initSDK(this);
		platform = ShareSDK.getPlatform(this, weiboName);
		if (platform.isValid()) {
			// When the platform already holds an authorization, cookies are cleared so authorize()
			// asks again.
			ShareSDK.removeCookieOnAuthorize(true);
		}
		platform.SSOSetting(false);
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
			}

			@Override
			public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
				// Reads id, nickname and avatar from the platform's stored data once authorization
				// completes.
				userInfoEntity.setUserId(platform.getDb().getUserId());
				userInfoEntity.setUserName(platform.getDb().get("nickname"));
				userInfoEntity.setHeadUrl(platform.getDb().getUserIcon());
				userInfoEntity.setType(type);
				// Hands control to handleMessage instead of calling the service directly from this
				// callback; onError and onCancel post nothing, so no registration follows them.
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onCancel(Platform platform, int action) {
			}
		});
		platform.authorize();
	}

}
