/*
 * Lets a user reset the password for a phone number passed in the starting Intent, by requesting
 * an SMS code and submitting the code with a new password. Click listeners start requests on a
 * UserBlf service built around this activity's Handler, and the service's replies come back as
 * messages that drive the next step. A successful update triggers an automatic login with the same
 * phone and new password; a successful login stores the user, opens an optional target screen and
 * closes this and the other login screens. A static countdown timer controls when the send-code
 * button can be pressed again.
 */
package com.eldero.android.gnribao.activity.product.components.base.user.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

public class UserPhoneUpdatePass extends BaseActivity {
    public TextView top_text;
    public RelativeLayout backRl;
    public ImageView backImg;
    public ProgressDialog pDialog;
    public EditTextWithDelete codeEdit;
    public EditTextWithDelete passwordEdit;
    public Button sendcodeBtn;
    public Button submitBtn;
    /**
     * Static so it outlives a single instance; onDestroy cancels it only when the destroyed
     * activity is still the current instance.
     */
    public static MyCount myCount;
    public Handler handler;
    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this object, so
     * destroying an older copy does not clear a newer one.
     */
    public static UserPhoneUpdatePass instance = null;
    private UserBlf userService;
    private String phoneStr = "";
    private String codeStr = "";
    private String passwordStr = "";
    private boolean isInputCode = false;
    private boolean isinputPassword = false;
    private String tragetName;
    private String radioStr= "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_phone_update_pass);
        instance = this;
        // Order matters: the extras must be read before any request uses phoneStr, and the handler
        // must exist before initView hands it to UserBlf.
        prepareParams();
        findViewById();
        initHandle();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending replies so none arrive on views of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (instance == this) {
            instance = null;
            if (myCount != null) {
                myCount.cancel();
                myCount = null;
            }
        }
    }

    @Override
    public void prepareParams() {
        Intent intent = getIntent();
        if (intent != null) {
            // Any missing extra yields null, which then replaces the empty-string default.
            phoneStr = intent.getStringExtra("phone");
            tragetName = intent.getStringExtra("tragetName");
            radioStr = intent.getStringExtra("radioStr");
            Log.i("fpp123", "phoneStr" + phoneStr + "tragetName" + tragetName);
        }
    }

    private void findViewById() {
        backRl = (RelativeLayout) findViewById(R.id.top_back_rl);
        backImg = (ImageView) findViewById(R.id.top_arrow_back_img);
        top_text = (TextView) findViewById(R.id.top_title_txt);
        codeEdit = (EditTextWithDelete) findViewById(R.id.user_register_code);
        passwordEdit = (EditTextWithDelete) findViewById(R.id.user_register_password);
        sendcodeBtn = (Button) findViewById(R.id.sendcode_btn);
        submitBtn = (Button) findViewById(R.id.user_register_submit);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.please_wait));
        top_text.setText(R.string.user_phone_updatepass);
        backImg.setVisibility(View.VISIBLE);
    }

    @SuppressLint("HandlerLeak")
    public void initHandle() {
        // Runs on the main thread and is the only place service results are handled, so every
        // request started below ends up in one of these branches.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == UserBlf.USER_UPDATE) {
                    Bundle bundle = (Bundle) msg.obj;
                    if (bundle != null) {
                        String result = bundle.getString("result");
                        String message = bundle.getString("message");
                        if ("true".equals(result)) {
                            MyToast.getInstance().showToast("修改密码成功", context);
                            // The progress dialog stays up here; it is dismissed only when the
                            // login reply arrives in the USER_LOGIN branch. passwordStr is the
                            // value stored by the submit listener.
                            userService.requestLogin(phoneStr, passwordStr, "1");
                        } else {
                            pDialog.dismiss();
                            if (message != null && !"".equals(message)) {
                                MyToast.getInstance().showToast(message, UserPhoneUpdatePass.this);
                            }
                        }
                    }
                } else if (msg.what == UserBlf.USER_PHONECODE) {//获取验证码
                    // For this reply obj is a plain String, not a Bundle as in the other branches.
                    String result = (String) msg.obj;
                    pDialog.dismiss();
                    if ("true".equals(result)) {
                        sendcodeBtn.setTextColor(Color.parseColor("#C8CED4"));
                        sendcodeBtn.setEnabled(false);
                        sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_unclickable_selector);
                        // Restarts the 60-second countdown; MyCount.onFinish re-enables the
                        // button.
                        myCount.start();
                    } else {
                        // Undoes the disable done in sendClickListener so the user can retry at
                        // once.
                        sendcodeBtn.setEnabled(true);
                        MyToast.getInstance().showToast(getString(R.string.user_gain_code_fail), UserPhoneUpdatePass.this);
                    }

                } else if (msg.what == UserBlf.USER_LOGIN) {
                    pDialog.dismiss();
                    Bundle bundle = (Bundle) msg.obj;
                    final String result = bundle.getString("result");
                    final String message = bundle.getString("message");
                    UserInfoEntity userInfoEntity = new UserInfoEntity();
                    userInfoEntity = (UserInfoEntity) bundle.getSerializable("userInfoEntity");
                    if ("true".equals(result)) {
                        SharedPreferences preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        // Writes a small JSON string by concatenation, e.g. id 42 and name amy
                        // give {"loginid":"42","loginname":"amy"}.
                        editor.putString("userinfo", "{\"loginid\":\"" + userInfoEntity.getUserId() + "\",\"loginname\":\"" + userInfoEntity.getUserName() + "\"}");
                        editor.commit();
                        userService.saveUserInfo(userInfoEntity);
                        UserBlf.isLogin = true;
                        new OtherUtil().closeSoftInput(UserPhoneUpdatePass.this);
                        if (tragetName != null && !"".equals(tragetName)) {
                            Intent intent = new Intent();
                            // tragetName must be a full class name of an activity in this package,
                            // as ComponentName pairs it with getPackageName().
                            intent.setComponent(new ComponentName(getPackageName(), new String(tragetName)));
                            startActivity(intent);
                        }
                        finish();
                        // Closes the other login and registration screens still on the back stack
                        // through their static instance fields.
                        if (UserPhoneRegisterOne.instance != null) {
                            UserPhoneRegisterOne.instance.finish();
                        }
                        if (UserPhoneLogin.instance != null) {
                            UserPhoneLogin.instance.finish();
                        }
                        if (UserGroupLogin.instance != null) {
                            UserGroupLogin.instance.finish();
                        }
                    } else {
                        if (message != null && !"".equals(message)) {
                            MyToast.getInstance().showToast(message, UserPhoneUpdatePass.this);
                        }
                    }
                } else {
                    // Any other message code only ends the wait dialog.
                    pDialog.dismiss();
                }
            }
        };
    }

    public void initView() {
        userService = new UserBlf(this, handler);
        // 60000 ms total with a 1000 ms tick, so onTick shows 59 down to 0 seconds remaining; it
        // starts as soon as the screen opens.
        myCount = new MyCount(60000, 1000);
        myCount.start();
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
    }

    public View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!OtherUtil.isFastDoubleClick()) {
                pDialog.show();
                // Disabled before the request so repeated taps cannot send more codes; the
                // USER_PHONECODE branch decides whether it stays disabled.
                sendcodeBtn.setEnabled(false);
                userService.requestPhoneCode(phoneStr, "1",radioStr);
            }
        }
    };

    public View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!OtherUtil.isFastDoubleClick()) {
                // Stored in fields rather than locals because the USER_UPDATE branch reuses
                // passwordStr for the follow-up login.
                codeStr = codeEdit.getText().toString();
                passwordStr = passwordEdit.getText().toString();
                pDialog.show();
                UserInfoEntity userInfoEntity = new UserInfoEntity();
                userInfoEntity.setType("1");//密码修改成功之后 再登录
                // The phone number serves as both user id and phone for this request.
                userInfoEntity.setUserId(phoneStr);
                userInfoEntity.setPassword(passwordStr);
                userInfoEntity.setCode(codeStr);
                userInfoEntity.setPhone(phoneStr);
                userService.requestUpdate(userInfoEntity);
            }
        }
    };
    public TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only exactly six characters count as a complete code; 5 or 7 characters keep submit
            // disabled.
            if (s.length() == 6) {
                isInputCode = true;
            } else {
                isInputCode = false;
            }
            // Both watchers recompute the submit state from both flags, so editing either field
            // can enable or disable the button.
            if (isInputCode == true && isinputPassword == true) {
                submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
                submitBtn.setEnabled(true);
            } else {
                submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
                submitBtn.setEnabled(false);
            }
        }
    };
    public TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int num = s.length();
            // Any non-empty password is accepted; no length or content rule is applied here.
            if (num > 0) {
                isinputPassword = true;
            } else {
                isinputPassword = false;
            }
            if (isInputCode == true && isinputPassword == true) {
                submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
                submitBtn.setEnabled(true);
            } else {
                submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
                submitBtn.setEnabled(false);
            }
        }
    };

    /**
     * Drives the send-code button's label while it is locked and restores its enabled look when
     * time runs out.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendcodeBtn.setTextColor(UserPhoneUpdatePass.this.getResources().getColor(R.color.app_theme_color));
            sendcodeBtn.setText(R.string.user_phone_register_regain_code);
            sendcodeBtn.setEnabled(true);
            sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished / 1000 truncates, e.g. 59400 ms shows 59.
            sendcodeBtn.setText(millisUntilFinished / 1000 + " 秒后重发");
        }
    }
}
