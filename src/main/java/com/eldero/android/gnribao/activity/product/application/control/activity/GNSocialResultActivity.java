/*
 * Shows the result of a lookup by ID number: name, payment status, ID, month, company, location
 * and amount. onCreate reads the "code" and "idnum" extras, binds the views and title bar, then
 * builds a Handler and passes it to SocialBlf before calling requestSocial and showing the
 * progress bar. Every reply hides the bar. REQUEST_FAIL fills each field with "无", and what 999
 * casts obj to SocialEntity and fills the fields from it.
 */
package com.eldero.android.gnribao.activity.product.application.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.model.blf.SocialBlf;
import com.eldero.android.gnribao.activity.product.application.model.entity.SocialEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;

public class GNSocialResultActivity extends Activity implements View.OnClickListener {

	private Handler handler;
	private SocialBlf socialBlf;
	private ProgressBar gn_progressbar;
	private RelativeLayout back;
	private ImageView content_back;
	private TextView title;
	private int code=0;
	private String idnum;

	private TextView user_name,user_type,user_idnum,user_month,company_name,user_local,user_money;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gn_social_result);
		prepareParams();
		findviewById();
		initView();
		
	}
	
	private void prepareParams() {
		Intent intent = getIntent();
		// A missing extra yields 0 for code and null for idnum, and both are passed to
		// requestSocial unchanged.
		code = intent.getIntExtra("code", 0);
		idnum = intent.getStringExtra("idnum");
	}
	
	
	private void findviewById(){
		user_name=(TextView)findViewById(R.id.user_name);
		user_type=(TextView)findViewById(R.id.user_type);
		user_idnum=(TextView)findViewById(R.id.user_idnum);
		user_month=(TextView)findViewById(R.id.user_month);
		company_name=(TextView)findViewById(R.id.company_name);
		user_local=(TextView)findViewById(R.id.user_local);
		user_money=(TextView)findViewById(R.id.user_money);
		gn_progressbar=(ProgressBar)findViewById(R.id.gn_progressbar);
		back=(RelativeLayout)findViewById(R.id.top_back_rl);
		content_back=(ImageView)findViewById(R.id.top_arrow_back_img);
		title=(TextView)findViewById(R.id.top_title_txt);
		content_back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		title.setText("查询结果");
	}
	
	private void initView() {

		// Built before SocialBlf because the constructor takes this handler; replies with other
		// what values only hide the progress bar.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				gn_progressbar.setVisibility(View.GONE);
				if (msg.what == BaseConfig.REQUEST_FAIL) {
					showView(null);
				}else if(msg.what ==999){
					SocialEntity socialEntity = (SocialEntity) msg.obj;
					showView(socialEntity);
				}
				
			};
		};
		socialBlf = new SocialBlf(this, handler);
		
		socialBlf.requestSocial(code, idnum);
		gn_progressbar.setVisibility(View.VISIBLE);				
		
	}
	
	
	/**
	 * A null entity stands for the failure case and sets all seven fields to "无".
	 */
	private void showView(SocialEntity s){
		if(s==null){
			user_name.setText("无");
			user_type.setText("无");
			user_idnum.setText("无");
			user_month.setText("无");
			company_name.setText("无");
			user_local.setText("无");
			user_money.setText("无");
		}else{
			user_name.setText(s.getName());
			// Status "1" shows normal payment and "0" paused payment; any other value leaves
			// user_type with its layout text.
			if(s.getStatus().equals("1")){
				user_type.setText("正常缴费");
			}else if(s.getStatus().equals("0")){
				user_type.setText("暂停缴费");
			}
			user_idnum.setText(s.getIdcard());
			user_month.setText(s.getMonth());
			company_name.setText(s.getCompanyname());
			user_local.setText(s.getLocal());
			user_money.setText(s.getMoney());
		}
	}


	@Override
	public void onClick(View v) {
		// Only the top back row is registered with this listener, so the default branch is never
		// hit by the shown views.
		switch (v.getId()) {
		case R.id.top_back_rl:
			finish();
			break;

		default:
			break;
		}
	}

	

}
