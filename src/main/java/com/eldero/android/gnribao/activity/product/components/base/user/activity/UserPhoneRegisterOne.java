/*
 * Collects a phone number and a required radio choice, asks UserBlf for a verification code, and
 * opens the next step when the handler gets a "true" USER_PHONECODE result. The intent extras read
 * in prepareParams pick the mode. A non-empty accountnum pre-fills and locks the number and sends
 * success to UserPhoneUpdatePass; otherwise success goes to UserPhoneRegisterSecond. onCreate must
 * run prepareParams before findViewById and initView, and initHandle before initView, because
 * UserBlf is built with the handler. The static instance lets UserPhoneRegisterSecond finish this
 * screen after a successful login.
 */
package com.eldero.android.gnribao.activity.product.components.base.user.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.mydefinedview.EditTextWithDelete;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.OtherUtil;

import java.util.regex.Pattern;

/**
 * 手机注册功能
 */
public class UserPhoneRegisterOne extends BaseActivity {

	/**
	 * Filled from the field at click time; the handler forwards this saved value, not the live
	 * field text, to the next screen.
	 */
	private String phonenum = "";
	/**
	 * Becomes "0" or "1" from the radio group; while it is still empty, the click listener refuses
	 * to request a code.
	 */
	private String radioStr = "";  //单选
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points to this object, so
	 * destroying an older copy never clears a newer one.
	 */
	public static  UserPhoneRegisterOne instance = null;
	//top
	public RelativeLayout backRl;				//顶部返回按钮
	public ImageView backImg;					//返回按钮logo
	public TextView top_text;					//顶部文字
	//控件
	public Button sendcodeBtn;					//获取验证码
	public EditTextWithDelete phoneEdit;		//手机号输入框
	//
	private UserBlf userService;						//逻辑层业务处理
	public ProgressDialog pDialog;				//等待框
	public Handler handler;
	private RadioGroup radioGroup;				//radiogroup
	private RadioButton radioBtn1,radioBtn2,radioBtn3;
	private String tragetName;					//跳转类
	private Bundle tragetBundle;
	/**
	 * A non-null, non-empty value selects the fixed-number mode, tested the same way in
	 * findViewById, initView and the handler.
	 */
	private String accountnum;					//防止用户修改手机号
	/**
	 * Passed unchanged as the second argument of requestPhoneCode.
	 */
	private String type = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_phone_register_writephone);
		instance = this;
		prepareParams();
		findViewById();
		initHandle();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void prepareParams() {
		Intent intent = getIntent();
		if(intent != null){
			tragetName = intent.getStringExtra("tragetName");
			accountnum = intent.getStringExtra("accountnum");
			tragetBundle = intent.getBundleExtra("tragetBundle");
			type = intent.getStringExtra("type");
		}
	}
	private void findViewById() {
		backRl = (RelativeLayout) findViewById(R.id.top_back_rl);
		backImg = (ImageView) findViewById(R.id.top_arrow_back_img);
		top_text = (TextView) findViewById(R.id.top_title_txt);

		phoneEdit = (EditTextWithDelete) findViewById(R.id.user_register_phone);
		sendcodeBtn = (Button) findViewById(R.id.user_sendcode_btn);
		radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
		radioBtn1 = (RadioButton)findViewById(R.id.radio1);		
		radioBtn2 = (RadioButton)findViewById(R.id.radio2);
		radioBtn3 = (RadioButton)findViewById(R.id.radio3);

		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getString(R.string.please_wait));
		
		// Removing the key listener makes the pre-filled number read-only from the keyboard.
		if(!"".equals(accountnum)&&accountnum!=null){
			top_text.setText("获 取");								//若有账号，则弹出忘记密码
			phoneEdit.setText(accountnum);
			phoneEdit.setKeyListener(null);
		}else{
			top_text.setText(getString(R.string.user_register_title));	//手机注册
		}
		backImg.setVisibility(View.VISIBLE);
	}
	
	@SuppressLint("HandlerLeak")
	public void initHandle(){
		handler = new Handler(){
			public void handleMessage(Message msg) {
				// The dialog is dismissed for every message before its type is checked, so any
				// reply closes the wait box the click opened.
				pDialog.dismiss();
				if(msg.what==UserBlf.USER_PHONECODE){
					String result = (String)msg.obj;
					// Only the exact string "true" moves on; any other result leaves the user here
					// with no message.
					if("true".equals(result)){
						Intent intent;
						if(!"".equals(accountnum)&&accountnum!=null){
							intent = new Intent(UserPhoneRegisterOne.this,UserPhoneUpdatePass.class);
						}else{
							intent = new Intent(UserPhoneRegisterOne.this,UserPhoneRegisterSecond.class);
						}
						intent.putExtra("phone", phonenum);
						intent.putExtra("tragetName", tragetName);
						intent.putExtra("tragetBundle", tragetBundle);
						intent.putExtra("radioStr", radioStr);
						startActivity(intent);
					}
				}
			};
		};
	}
	
	private void initView() {	
		userService = new UserBlf(this,handler);		//初始化Service
		
		backRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		
		if(!"".equals(accountnum)&&accountnum!=null){
			// No text watcher is added in this mode, so the button is enabled here only when the
			// pre-filled number has exactly 11 characters.
			if(phoneEdit.length()==11){
				phoneEdit.setFocusable(false);   					//设置不能获得焦点
				phoneEdit.setEnabled(false); 
				phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				sendcodeBtn.setBackgroundResource(R.drawable.general_btn_selector);
				sendcodeBtn.setEnabled(true);
			}
		}else{
			phoneEdit.addTextChangedListener(phoneTextWatcher);
		}
		sendcodeBtn.setOnClickListener(sendcodeClickListener);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The third option maps to the same "1" as the second, so only two values reach
				// requestPhoneCode.
				if(checkedId == radioBtn1.getId()){//选项0
					radioStr = "0";
				}else if(checkedId == radioBtn2.getId()){//选项1
					radioStr = "1";
				}else if(checkedId == radioBtn3.getId()){//选项1
					radioStr = "1";
				}
			}
		});
		
	}

	//输入手机时候的监控
	public TextWatcher phoneTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		}

		@Override
		public void afterTextChanged(Editable arg0) {
			// Exactly 11 characters enables the button, and 10 or 12 disables it again; whether
			// they are digits is checked only at click time.
			if (arg0.length() == 11) {
				sendcodeBtn.setBackgroundResource(R.drawable.general_btn_selector);
				sendcodeBtn.setEnabled(true);
			} else {
				sendcodeBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				sendcodeBtn.setEnabled(false);
			}
		}
	};
	// 获取验证码按钮
	public View.OnClickListener sendcodeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// A fast repeat click does nothing.
			if (OtherUtil.isFastDoubleClick()) {

			} else {
				new OtherUtil().closeSoftInput(UserPhoneRegisterOne.this);
				phonenum = phoneEdit.getText().toString();
				String str = phonenum.subSequence(0, 2) + "";
				// The radio check comes first, so a missing choice shows register_toast even when
				// the number is also invalid.
				if(TextUtils.isEmpty(radioStr)){
					MyToast.getInstance().showToast(getString(R.string.register_toast), UserPhoneRegisterOne.this);
				}else{
					//如果手机号为11位，先判断是不是数字
					if (phonenum.length() == 11 && Pattern.compile("[0-9]*").matcher(phonenum).matches()) {
						// Reached only for 11 digits, e.g. "12345678901" passes while
						// "1234567890a" fails the pattern; the dialog stays up until the handler
						// dismisses it.
						pDialog.show();
						userService.requestPhoneCode(phonenum, type,radioStr);
					} else {
						MyToast.getInstance().showToast(getString(R.string.user_phone_error), UserPhoneRegisterOne.this);
					}
				}
			}
		}
	};
}
