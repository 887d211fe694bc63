/*
 * Runs a simpler phone-number login screen with no third-party options, binding its views by hand
 * in onCreate. onCreate needs a fixed order: prepareParams reads the target extras, findViewById
 * binds views and builds the progress dialog, initHandle creates the handler, and initView then
 * hands that handler to UserBlf and attaches the listeners. Login replies arrive in the handler
 * under UserBlf.USER_LOGIN; on success the user is stored in "userinfo" and through UserBlf,
 * UserBlf.isLogin is set, then the target screen opens or RESULT_OK is set before finishing. The
 * register and password-change buttons open UserPhoneRegisterOne with type "0" or "1".
 */
package com.eldero.android.gnribao.activity.product.components.base.user.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

public class UserPhoneLogin extends BaseActivity{


    /**
     * Set in onCreate; onDestroy clears it only while it still points at this object.
     */
    public static UserPhoneLogin instance =null;
    public RelativeLayout backRl;     //返回键
    /**顶部左键**/
    public ImageView  backImg;
    /**顶部标题**/
    public  TextView top_text;
    /**输入账号**/
    private EditTextWithDelete accountEdit;
    /**输入密码**/
    private EditTextWithDelete passwordEdit;
    /**登录按钮**/
    private Button loginBtn;

    private TextView updatepassBtn;

    /**注册按钮**/
    private TextView registerBtn;

    /**等待加载框对话框**/
    public ProgressDialog pDialog;

    /**
     * Created in initHandle; onDestroy uses it to drop pending messages.
     */
    public Handler handler;

    /**注册-登录网络请求**/
    private UserBlf userService;
    /**用户实体类**/
    private UserInfoEntity userInfoEntity = new UserInfoEntity();

    /**跳转至其他页面所需参数**/
    private String tragetName;
    private Bundle tragetBundle;

    /**是否输入账号**/
    private boolean isInputAccount = false;
    /**是否输入密码**/
    private boolean isinputPassword = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_phone_login);
        instance = this;
        this.prepareParams();
        this.findViewById();
        // initHandle must run before initView, because UserBlf is built with the handler field and
        // would otherwise get null.
        this.initHandle();
        this.initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages keeps a late login reply from dismissing the dialog or starting
        // screens after destruction.
        handler.removeCallbacksAndMessages(null);     //将队列中所有信息移除
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void prepareParams() {
        Intent intent = this.getIntent();
        if(intent!=null){
            tragetName = intent.getStringExtra("tragetName");
            tragetBundle = intent.getBundleExtra("tragetBundle");
            Log.i("fpp123", "tragetName" + tragetName+"tragetBundle"+tragetBundle);
        }
    }

    /**
     * Takes no arguments, so the calls inside reach Activity.findViewById(int); the dialog is
     * built here and shown by the login click.
     */
    private void findViewById() {
        backRl = (RelativeLayout) this.findViewById(R.id.top_back_rl);
        backImg = (ImageView) this.findViewById(R.id.top_arrow_back_img);
        top_text = (TextView) this.findViewById(R.id.top_title_txt);
        accountEdit = (EditTextWithDelete) this.findViewById(R.id.user_login_account);
        passwordEdit = (EditTextWithDelete) this.findViewById(R.id.user_login_password);
        loginBtn = (Button) this.findViewById(R.id.user_login_btn);
        registerBtn = (TextView) this.findViewById(R.id.user_register_txt);
        updatepassBtn = (TextView) this.findViewById(R.id.user_updatepass_txt);
        pDialog = new ProgressDialog(this);  //创建进度对话框
        pDialog.setMessage(getString(R.string.please_wait));

        top_text.setText(R.string.user_login_title);
        backImg.setVisibility(View.VISIBLE);
    }

    @SuppressLint("HandlerLeak")
    public void initHandle(){
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // The dialog is dismissed for every message, before its what is checked.
                pDialog.dismiss();
                if(msg.what==UserBlf.USER_LOGIN){
                    Bundle bundle = (Bundle) msg.obj;
                    // No null check here, so a USER_LOGIN message must carry a Bundle in obj.
                    String result = bundle.getString("result");
                    String message  = bundle.getString("message");
                    userInfoEntity =(UserInfoEntity)bundle.getSerializable("userInfoEntity");
                    if(message != null && !"".equals(message)){    //如果返回了提示信息
                        MyToast.getInstance().showToast(message, UserPhoneLogin.this);
                    }
                    // Unlike UserGroupLogin, a failed login leaves the stored userinfo unchanged.
                    // When there is no target, RESULT_OK is set for a caller that waits for one.
                    if("true".equals(result)){    //登录成功
                        // Same file and "userinfo" key as UserGroupLogin, so either screen's login
                        // is seen the same way.
                        SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);    //第二个参数是操作模式，MODE_PRIVATE表示只允许在本应用中访问
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // For user id 42 and name Tom this stores
                        // {"loginid":"42","loginname":"Tom"}.
                        editor.putString("userinfo","{\"loginid\":\""+userInfoEntity.getUserId()+"\",\"loginname\":\""+userInfoEntity.getUserName()+"\"}");
                        editor.commit();
                        userService.saveUserInfo(userInfoEntity);
                        UserBlf.isLogin = true;
                        new OtherUtil().closeSoftInput(UserPhoneLogin.this);
                        // A non-empty target is started by class name with tragetBundle passed on;
                        // otherwise the screen returns RESULT_OK.
                        if(tragetName!=null && !"".equals(tragetName)){
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(getPackageName(), new String(tragetName)));
                            intent.putExtra("tragetBundle", tragetBundle);
                            startActivity(intent);
                        } else {
                            setResult(Activity.RESULT_OK, new Intent());
                        }
                        finish();
                    }

                }


            }
        };
    }
    private void initView(){
        userService = new UserBlf(this,handler);
        loginBtn.setOnClickListener(loginClickListener);
        registerBtn.setOnClickListener(registerClickListener);
        updatepassBtn.setOnClickListener(updatepassClickListener);
        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OtherUtil().closeSoftInput(UserPhoneLogin.this);
                onBackPressed();
            }
        });

        accountEdit.addTextChangedListener(accountTextWatcher);
        passwordEdit.addTextChangedListener(passwordTextWatcher);
    }
    /**
     * No input check here: the watchers enable the button only for an 11-character account and a
     * non-empty password.
     */
    public View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String account = accountEdit.getText().toString();
            String password = passwordEdit.getText().toString();
            pDialog.show();
            // "1" is the same type code UserGroupLogin sends for phone login.
            userService.requestLogin(account, password, "1");
        }
    };

    /**
     * Registration opens with type "0" and an empty accountnum, carrying the target so that screen
     * can forward it.
     */
    public View.OnClickListener registerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(UserPhoneLogin.this, UserPhoneRegisterOne.class);
            intent.putExtra("tragetName", tragetName);
            intent.putExtra("tragetBundle",tragetBundle);        //传递想到达页面所需的参数
            intent.putExtra("type", "0");
            intent.putExtra("accountnum","");
            startActivity(intent);
        }
    };

    /**
     * Only the length is checked here: any 11-character account opens the password-change screen
     * with type "1".
     */
    public View.OnClickListener updatepassClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String account = accountEdit.getText().toString();
            if (!"".equals(account) && account != null) {
                if (account.length() != 11) {
                    MyToast.getInstance().showToast("手机号长度应为11位！",context);
                } else {
                    Intent intent = new Intent(UserPhoneLogin.this, UserPhoneRegisterOne.class);
                    intent.putExtra("tragetName", tragetName);
                    intent.putExtra("tragetBundle",tragetBundle);        //传递想到达页面所需的参数
                    intent.putExtra("type", "1");
                    intent.putExtra("accountnum",account);
                    startActivity(intent);
                }
            } else {
                MyToast.getInstance().showToast("请输入手机号！",context);
            }
        }
    };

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
            if(e.length() == 11){
                isInputAccount = true;
            }else{
                isInputAccount = false;
            }
            // Both watchers recompute the shared button state, since either field may be edited
            // last; for example, 10 characters keep it disabled.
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
            if(isInputAccount && isinputPassword){
                loginBtn.setBackgroundResource(R.drawable.general_btn_selector);
                loginBtn.setEnabled(true);
            }else{
                loginBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
                loginBtn.setEnabled(false);
            }
        }
    };
}
