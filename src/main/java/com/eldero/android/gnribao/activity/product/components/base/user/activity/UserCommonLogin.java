/*
 * Runs an account and password login screen. onCreate reads the target screen from the intent,
 * finds the views and builds the reply handler before initView creates UserBlf with that handler.
 * The login button sends the request and shows a progress dialog. The handler ends the wait on any
 * reply, and on a "true" login result it saves the user to preferences and the database, sets
 * UserBlf.isLogin, and then opens the target or returns RESULT_OK.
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
 * 普通登录：account and password (login type "2" in config_info). The user is stored with type "0",
 * the row UserBlf.getUserInfo reads for this login type. On success it opens the activity named by
 * tragetName with tragetBundle, or returns RESULT_OK to the caller when no target was given.
 */
public class UserCommonLogin extends BaseActivity {

    /**
     * Points at the live screen from onCreate until its own onDestroy.
     */
    public static UserCommonLogin instance = null;
    public RelativeLayout backRl;     //返回键
    /**顶部左键**/
    public ImageView backImg;
    /**顶部标题**/
    public TextView top_text;
    /**输入账号**/
    private EditTextWithDelete accountEdit;
    /**输入密码**/
    private EditTextWithDelete passwordEdit;
    /**登录按钮**/
    private Button loginBtn;

    /**等待加载框对话框**/
    public ProgressDialog pDialog;

    /**
     * Receives UserBlf replies on the main thread; its queue is emptied in onDestroy.
     */
    public Handler handler;

    /**登录网络请求**/
    private UserBlf userService;
    /**用户实体类**/
    private UserInfoEntity userInfoEntity = new UserInfoEntity();

    /**跳转至其他页面所需参数**/
    private String tragetName;
    /**
     * Passed on unchanged to the target screen under the same key; may be null.
     */
    private Bundle tragetBundle;

    /**是否输入账号**/
    private boolean isInputAccount = false;
    /**是否输入密码**/
    private boolean isinputPassword = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_common_login);
        // Set before the rest of setup, so the field refers to this screen even while it is still
        // being built.
        instance = this;
        // initHandle runs before initView: UserBlf is created there with the handler.
        this.prepareParams();
        // Must run before initView, which sets listeners on the views found here, and before any
        // reply, since the handler dismisses the pDialog made here.
        this.findViewById();
        this.initHandle();
        this.initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);     //将队列中所有信息移除
        // Clears the field only if it still refers to this screen, so destroying an older screen
        // leaves a newer one in place.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void prepareParams() {
        // Without the extras both fields stay null, and a null tragetName later selects the
        // RESULT_OK path.
        Intent intent = this.getIntent();
        if (intent != null) {
            tragetName = intent.getStringExtra("tragetName");
            tragetBundle = intent.getBundleExtra("tragetBundle");
        }
    }

    /**
     * An overload, not an override, of Activity.findViewById(int): the call without arguments in
     * onCreate runs this method, and the calls with an id inside it run the platform lookup.
     */
    private void findViewById() {
        backRl = (RelativeLayout) this.findViewById(R.id.top_back_rl);
        backImg = (ImageView) this.findViewById(R.id.top_arrow_back_img);
        top_text = (TextView) this.findViewById(R.id.top_title_txt);
        accountEdit = (EditTextWithDelete) this.findViewById(R.id.user_login_account);
        passwordEdit = (EditTextWithDelete) this.findViewById(R.id.user_login_password);
        loginBtn = (Button) this.findViewById(R.id.user_login_btn);
        pDialog = new ProgressDialog(this);  //创建进度对话框
        // The dialog is made once here and reused for every login attempt.
        pDialog.setMessage(getString(R.string.please_wait));

        top_text.setText(R.string.user_login_title);
        backImg.setVisibility(View.VISIBLE);
    }

    @SuppressLint("HandlerLeak")
    public void initHandle() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Every reply (login or REQUEST_FAIL) ends the wait.
                pDialog.dismiss();
                // Other codes, such as REQUEST_FAIL, stop after the dismiss with no toast.
                if (msg.what == UserBlf.USER_LOGIN) {
                    // A reply that is not JSON gives a null bundle: treated as a failed login.
                    Bundle bundle = (Bundle) msg.obj;
                    if (bundle == null) {
                        MyToast.getInstance().showToast(getString(R.string.user_login_fail), UserCommonLogin.this);
                        return;
                    }
                    // Compared as a string: a missing or "false" result leaves the user on this
                    // screen, after any server message has been shown.
                    String result = bundle.getString("result");
                    String message = bundle.getString("message");
                    if (message != null && !"".equals(message)) {    //如果返回了提示信息
                        MyToast.getInstance().showToast(message, UserCommonLogin.this);
                    }
                    if ("true".equals(result)) {    //登录成功
                        userInfoEntity = (UserInfoEntity) bundle.getSerializable("userInfoEntity");
                        // Stored as type "0" whatever the reply says, so that getUserInfo finds it
                        // for login type "2".
                        userInfoEntity.setType("0");
                        SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Same JSON format as the sibling logins, e.g. {"loginid":"42","loginname":"Tom"}.
                        editor.putString("userinfo", "{\"loginid\":\"" + userInfoEntity.getUserId() + "\",\"loginname\":\"" + userInfoEntity.getUserName() + "\"}");
                        // commit writes synchronously, so the entry exists before the next screen
                        // starts.
                        editor.commit();
                        userService.saveUserInfo(userInfoEntity);
                        // A static flag, read elsewhere without going through the preferences.
                        UserBlf.isLogin = true;
                        new OtherUtil().closeSoftInput(UserCommonLogin.this);
                        if (tragetName != null && !"".equals(tragetName)) {
                            Intent intent = new Intent();
                            // The target is looked up by class name inside this app's own package.
                            intent.setComponent(new ComponentName(getPackageName(), tragetName));
                            intent.putExtra("tragetBundle", tragetBundle);
                            startActivity(intent);
                        } else {
                            setResult(Activity.RESULT_OK, new Intent());
                        }
                        // Runs on both paths, so a successful login always closes this screen.
                        finish();
                    }
                }
            }
        };
    }

    private void initView() {
        userService = new UserBlf(this, handler);
        loginBtn.setOnClickListener(loginClickListener);
        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed first so it does not remain over the previous screen.
                new OtherUtil().closeSoftInput(UserCommonLogin.this);
                onBackPressed();
            }
        });
        accountEdit.addTextChangedListener(accountTextWatcher);
        passwordEdit.addTextChangedListener(passwordTextWatcher);
    }

    public View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button is enabled only when both fields hold something.
            String account = accountEdit.getText().toString();
            String password = passwordEdit.getText().toString();
            new OtherUtil().closeSoftInput(UserCommonLogin.this);
            // Shown until the handler receives any reply.
            pDialog.show();
            // Type "0" marks an account login.
            userService.requestLogin(account, password, "0");
        }
    };

    /** The login button is enabled only when the account (blanks aside) and the password are non-empty. */
    public TextWatcher accountTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable e) {
            // Blanks are trimmed for this check only; an account of spaces alone counts as empty.
            isInputAccount = e.toString().trim().length() > 0;
            updateLoginBtn();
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
        public void afterTextChanged(Editable e) {
            // Not trimmed, so a password of only spaces enables the button.
            isinputPassword = e.length() > 0;
            updateLoginBtn();
        }
    };

    /**
     * Called by both watchers on every edit; it changes the background and the enabled state
     * together so the two always match.
     */
    private void updateLoginBtn() {
        if (isInputAccount && isinputPassword) {
            loginBtn.setBackgroundResource(R.drawable.general_btn_selector);
            loginBtn.setEnabled(true);
        } else {
            loginBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
            loginBtn.setEnabled(false);
        }
    }
}
