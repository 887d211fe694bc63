/*
 * Second registration step. The user enters a 6-digit code and a password twice, the screen
 * registers the number through UserBlf and, on success, logs in with the same number and password.
 * One handler serves three reply types: USER_REGISTER chains into requestLogin, USER_PHONECODE
 * restarts the resend countdown, and USER_LOGIN stores the user and finishes the login flow. The
 * three text watchers share boolean flags so that submit is enabled only when every field
 * qualifies. A 60-second countdown starts in initView and is cancelled in onDestroy.
 */
package com.eldero.android.gnribao.activity.product.components.base.user.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.mydefinedview.EditTextWithDelete;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.OtherUtil;

/**
 * 手机注册，输入验证码和密码页面
 */
public class UserPhoneRegisterSecond extends BaseActivity {

	/**
	 * Number passed from the previous screen; it is used as user id, phone and login name.
	 */
	private String phoneStr = "";
	private String codeStr = "";
	/**
	 * Read at submit time and reused by the handler for the automatic login, so it must still hold
	 * the submitted password when USER_REGISTER returns.
	 */
	private String passwordStr = "";
	private String confirmPwdStr = "";
	/**
	 * Each flag is written by one watcher and read by all three to decide whether submit is
	 * enabled.
	 */
	private boolean isInputCode = false;		//输入验证码
	private boolean isinputPassword = false;	//输入密码
	private boolean isinputConfirm = false;		//确认密码
	/**
	 * Forwarded unchanged to requestPhoneCode when the code is resent.
	 */
	private String radioStr = "";
	
	//top
	public RelativeLayout backRl;				//顶部返回按钮
	public ImageView backImg;					//返回按钮logo
	public TextView top_text;					//顶部文字
	//控件
	public Button sendcodeBtn;					//获取验证码
	public EditTextWithDelete codeEdit;			//验证码输入框
	public EditTextWithDelete passwordEdit;		//密码输入框
	public EditTextWithDelete confirmEdit;		//确认密码框
	public Button submitBtn;					//提交按钮
	//
	private UserBlf userService;						//逻辑层业务处理
	public ProgressDialog pDialog;				//等待框
	public Handler handler;
	private String tragetName;					//跳转类
	
	/**
	 * Static, so it is shared beyond one instance; onDestroy cancels and nulls it, and the handler
	 * restarts it only when it is non-null.
	 */
	public static MyCount myCount;			//倒计时
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_phone_register_writepass);
		// prepareParams must run first so phoneStr is set, and initHandle before initView because
		// UserBlf is built with the handler.
		prepareParams();
		findViewById();
		initHandle();
		initView();
	}

	@Override
	public void prepareParams() {
		Intent intent = getIntent();
		if(intent != null){
			phoneStr = intent.getStringExtra("phone");		//手机号
			tragetName = intent.getStringExtra("tragetName");
			radioStr = intent.getStringExtra("radioStr");
		}
	}
	private void findViewById() {
		backRl = (RelativeLayout) findViewById(R.id.top_back_rl);
		backImg = (ImageView) findViewById(R.id.top_arrow_back_img);
		top_text = (TextView) findViewById(R.id.top_title_txt);

		codeEdit = (EditTextWithDelete) findViewById(R.id.user_register_code);
		passwordEdit = (EditTextWithDelete) findViewById(R.id.user_register_password);
		confirmEdit = (EditTextWithDelete) findViewById(R.id.user_register_confirm_password);
		sendcodeBtn = (Button) findViewById(R.id.sendcode_btn);
		submitBtn = (Button) findViewById(R.id.user_register_submit);
		//
		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getString(R.string.please_wait));
		//
		top_text.setText(R.string.user_login_title);	//登录
		backImg.setVisibility(View.VISIBLE);
	}
	
	@SuppressLint("HandlerLeak")
	public void initHandle(){
		handler = new Handler(){
			public void handleMessage(Message msg) {
				if(msg.what==UserBlf.USER_REGISTER){
					Bundle bundle = (Bundle)msg.obj;
					if(bundle!=null){
						String result = bundle.getString("result");
						String message = bundle.getString("message");
						// On "true" the dialog stays shown while login runs, and the USER_LOGIN
						// branch dismisses it later.
						if("true".equals(result)){
							//注册成功后，同时登录
							userService.requestLogin(phoneStr, passwordStr, "1");
						}else{
							pDialog.dismiss();
							if(message!=null&&!"".equals(message)){
								MyToast.getInstance().showToast(message, UserPhoneRegisterSecond.this);
							}
						}
					}
				}else if(msg.what==UserBlf.USER_PHONECODE){
					// On success the button is greyed and the countdown restarts. On failure the
					// button, which the resend click disabled, is enabled again.
					String result = (String)msg.obj;
					pDialog.dismiss();
					if("true".equals(result)){
						sendcodeBtn.setTextColor(Color.parseColor("#C8CED4"));
						sendcodeBtn.setEnabled(false);
						sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_unclickable_selector);
						if(myCount != null){
							myCount.start();		//开始倒计时
						}
					}else{
						sendcodeBtn.setEnabled(true);
						MyToast.getInstance().showToast(getString(R.string.user_gain_code_fail), UserPhoneRegisterSecond.this);
					}
				}else if(msg.what==UserBlf.USER_LOGIN){
					pDialog.dismiss();
					Bundle bundle = (Bundle)msg.obj;
					String result = bundle.getString("result");
					String message = bundle.getString("message");
					UserInfoEntity userInfoEntity = new UserInfoEntity();
					userInfoEntity = (UserInfoEntity)bundle.getSerializable("userInfoEntity");
					if("true".equals(result)){
						//登录成功，SharedPreferences 保存登录信息
						SharedPreferences pref = getSharedPreferences("user_info", MODE_PRIVATE);
						SharedPreferences.Editor editor = pref.edit();
						// Builds a small JSON string by concatenation, e.g. id 12345 and name abc
						// give {"loginid":"12345","loginname":"abc"}.
						editor.putString("userinfo", "{\"loginid\":\"" + userInfoEntity.getUserId() + "\",\"loginname\":\"" + userInfoEntity.getUserName() + "\"}");
						editor.commit();
						//保存用户信息
						userService.saveUserInfo(userInfoEntity);
						UserBlf.isLogin = true;
						new OtherUtil().closeSoftInput(UserPhoneRegisterSecond.this);
						if(tragetName!=null && !"".equals(tragetName)){
							Intent intent = new Intent();
							// tragetName must be a full class name within this app's package,
							// because the component is built from getPackageName().
							intent.setComponent(new ComponentName(getPackageName(), new String(tragetName)));
							startActivity(intent);
						}
						// Finishing this screen and then any earlier screen still held in a static
						// instance field clears the whole register and login flow from the back
						// stack.
						finish();
						if(UserPhoneRegisterOne.instance != null){
							UserPhoneRegisterOne.instance.finish();
						}
						if(UserPhoneLogin.instance != null){
							UserPhoneLogin.instance.finish();
						}
						if(UserGroupLogin.instance != null){
							UserGroupLogin.instance.finish();
						}
					}else{
						if(message!=null&&!"".equals(message)){
							MyToast.getInstance().showToast(message, UserPhoneRegisterSecond.this);
						}
					}
				}else{
					// Any other message type only closes the wait dialog.
					pDialog.dismiss();
				}
			};
		};
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling before super stops later onTick and onFinish calls from writing to
		// sendcodeBtn after the screen is gone.
		if(myCount != null){
			myCount.cancel();
			myCount = null;
		}
		super.onDestroy();
	}

	public void initView() {	
		userService = new UserBlf(this,handler);		//初始化Service
		// Runs 60000 ms with 1000 ms ticks and starts at once, because the previous screen already
		// requested a code before opening this one.
		myCount = new MyCount(60000,1000);
		myCount.start();		//开始一次计时
		backRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		sendcodeBtn.setOnClickListener(sendClickListener);
		submitBtn.setOnClickListener(submitClickListener);
		codeEdit.addTextChangedListener(codeTextWatcher);
		passwordEdit.addTextChangedListener(passwordTextWatcher);
		confirmEdit.addTextChangedListener(confirmTextWatcher);
	}

	//重新获取验证码按钮
	public View.OnClickListener sendClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (OtherUtil.isFastDoubleClick()) {

			} else {
				// The button is disabled before the request so it cannot be pressed again while
				// waiting; the handler enables it again only on failure, and otherwise
				// MyCount.onFinish does.
				pDialog.show();
				sendcodeBtn.setEnabled(false);
				userService.requestPhoneCode(phoneStr, "0",radioStr);
			}
		}
	};
	//完成注册按钮
	public View.OnClickListener submitClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (OtherUtil.isFastDoubleClick()) {

			} else {
				new OtherUtil().closeSoftInput(UserPhoneRegisterSecond.this);
				codeStr = codeEdit.getText().toString();
				passwordStr = passwordEdit.getText().toString();
				confirmPwdStr = confirmEdit.getText().toString();
				
				// Only equality is checked here, because submit stays disabled by the watchers
				// until the code has 6 characters and both passwords are non-empty.
				if(!passwordStr.equals(confirmPwdStr)){		//不相等
					MyToast.getInstance().showToast(getString(R.string.user_confirm_password_fail), UserPhoneRegisterSecond.this);
				}else{
					//手机注册
					pDialog.show();
					UserInfoEntity userInfoEntity = new UserInfoEntity();
					// Type "1" marks a phone registration, and the phone number doubles as the
					// user id.
					userInfoEntity.setType("1");	
					userInfoEntity.setUserId(phoneStr);
					userInfoEntity.setPassword(passwordStr);
					userInfoEntity.setCode(codeStr);
					userInfoEntity.setPhone(phoneStr);
					userService.requestRegister(userInfoEntity);
				}
			}
		}
	};
	//输入验证码的监控
	public TextWatcher codeTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		}

		@Override
		public void afterTextChanged(Editable arg0) {
			// Exactly 6 characters counts as a code. Each watcher sets its own flag and then
			// recomputes submit from all three, so the button follows whichever field changed
			// last.
			if (arg0.length() == 6) {
				isInputCode = true;
			}else{
				isInputCode = false;
			}
			if(isInputCode&&isinputPassword&&isinputConfirm){
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			}else{
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}
		}
	};
	//输入密码的监控
	public TextWatcher passwordTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		}

		@Override
		public void afterTextChanged(Editable arg0) {
			int t = arg0.length();
			// Any non-empty password counts; length and content are not checked here.
			if (t > 0) {
				isinputPassword = true;
			}else{
				isinputPassword = false;
			}
			if(isInputCode&&isinputPassword&&isinputConfirm){
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			}else{
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}
		}
	};
	//确认密码的监控
	public TextWatcher confirmTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		}

		@Override
		public void afterTextChanged(Editable arg0) {
			int t = arg0.length();
			// Only presence is tracked; whether it matches the password is checked at submit time.
			if (t > 0) {
				isinputConfirm = true;
			}else{
				isinputConfirm = false;
			}
			if(isInputCode&&isinputPassword&&isinputConfirm){
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			}else{
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}
		}
	};
	/**
	 * Resend countdown. onTick shows whole seconds left, e.g. 42500 ms shows 42. onFinish restores
	 * the resend label, theme colour, background and enabled state.
	 */
	class MyCount extends CountDownTimer{ 
		public MyCount(long millisInFuture, long countDownInterval) { 
			super(millisInFuture, countDownInterval);
		} 
		@Override 
		public void onFinish() { 				//计时完毕时触发
			sendcodeBtn.setTextColor(getResources().getColor(R.color.app_theme_color));
			sendcodeBtn.setText(R.string.user_phone_register_regain_code);		//第二次获取验证码
			sendcodeBtn.setEnabled(true);
			sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
		} 
		@Override 
		public void onTick(long millisUntilFinished){ //计时过程显示 
			sendcodeBtn.setText((millisUntilFinished / 1000)+" 秒后重发"); 
		} 
    } 
}
