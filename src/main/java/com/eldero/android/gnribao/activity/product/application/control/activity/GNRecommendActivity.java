/*
 * Lets the user submit a recommender code (a number or phone) once, and afterwards shows the
 * stored code in place of the form. onCreate binds the views and opens the "config_info"
 * preferences, picks which panel to show from the saved "isrecommend" flag, builds the Handler,
 * and then creates UserBlf with that Handler. A tap on the send button shows the progress dialog
 * and calls requestRecommendCode. The reply comes back to the Handler as USER_RECOMMEND, and on
 * success the flag and code are saved and the panels are switched.
 */
package com.eldero.android.gnribao.activity.product.application.control.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.mydefinedview.EditTextWithDelete;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.OtherUtil;

public class GNRecommendActivity extends BaseActivity {
	
	public RelativeLayout backRl;
	public EditTextWithDelete codeEdit;
	public Button sendcodeBtn;
	private TextView codeText;
	private String codeStr;
	public LinearLayout submitLinear;
	public LinearLayout resultlinear;
	public ProgressDialog pDialog;

	
	public Handler handler;
    private boolean isrecommend=false;
    private SharedPreferences sharedPreferences;
    private UserBlf userService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.gn_recommend);
		findViewById();
		// Needs the preferences and the two panels that findViewById has just set, so it must
		// follow that call.
		IsRecommend();
		// Must run before initView, which passes handler into the UserBlf constructor; swapped,
		// UserBlf would get null.
		initHandle();
		initView();
		
	}
	
	private void findViewById() {
		sharedPreferences = getSharedPreferences("config_info",MODE_PRIVATE);
		
		backRl=(RelativeLayout) findViewById(R.id.back_rl);
		codeEdit=(EditTextWithDelete) findViewById(R.id.recomend_codeedit);
		sendcodeBtn=(Button) findViewById(R.id.user_sendcode_btn);
		codeText=(TextView) findViewById(R.id.code_text);
		submitLinear=(LinearLayout) findViewById(R.id.submitll);
		resultlinear=(LinearLayout) findViewById(R.id.resultll);
		
		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getString(R.string.please_wait));

	}
	
	/**
	 * Reads the saved flag and shows either the result panel with the stored code or the entry
	 * form; a missing code shows "000".
	 */
	private void IsRecommend() {
		isrecommend=sharedPreferences.getBoolean("isrecommend", false);
		if(isrecommend){
			resultlinear.setVisibility(View.VISIBLE);
			submitLinear.setVisibility(View.GONE);
			codeText.setText(sharedPreferences.getString("recomcode", "000"));
		}else{
			resultlinear.setVisibility(View.GONE);
			submitLinear.setVisibility(View.VISIBLE);
		}
	}
	
	
	private void initView() {
		
		userService = new UserBlf(this, handler);
		backRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		sendcodeBtn.setOnClickListener(sendcodeClickListener);
	}
	
	
	public View.OnClickListener sendcodeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A tap that OtherUtil.isFastDoubleClick flags is dropped, so a quick double tap does
			// not send the request twice.
			if (!OtherUtil.isFastDoubleClick()) {
				new OtherUtil().closeSoftInput(GNRecommendActivity.this);
				codeStr = codeEdit.getText().toString();
				// Empty input shows a toast and sends nothing, so the dialog never opens without a
				// request behind it.
				if (!TextUtils.isEmpty(codeStr)) {
					pDialog.show();
					userService.requestRecommendCode(codeStr);
				} else {
					MyToast.getInstance().showToast("请输入编号或手机号！",
							GNRecommendActivity.this);
				}
			}
		}

	};
	
	
	@SuppressLint("HandlerLeak")
	public void initHandle() {
		handler = new Handler() {

			public void handleMessage(android.os.Message msg) {
				// The dialog is dismissed for every message, including what values other than
				// USER_RECOMMEND.
				pDialog.dismiss();
				if (msg.what == UserBlf.USER_RECOMMEND) {
					Bundle b = (Bundle) msg.obj;
					String result = b.getString("result");
					String message = b.getString("message");
					String recomcode = b.getString("recomcode");
					if("true".equals(result)){
						sharedPreferences.edit().putBoolean("isrecommend", true).commit();
						// The server's code wins; if it is empty, the typed text is stored
						// instead, e.g. typed "A12" with an empty recomcode saves "A12".
						if(!TextUtils.isEmpty(recomcode)){
							sharedPreferences.edit().putString("recomcode", recomcode).commit();
						}else{
							sharedPreferences.edit().putString("recomcode", codeStr).commit();
						}
						// Re-reading the flag just saved swaps the form for the result panel
						// without restarting the screen.
						IsRecommend();
					} 
					// The server message is shown for failure and success alike.
					MyToast.getInstance().showToast(message,
							GNRecommendActivity.this);
				}
			}

		};
	}
	
	
}
