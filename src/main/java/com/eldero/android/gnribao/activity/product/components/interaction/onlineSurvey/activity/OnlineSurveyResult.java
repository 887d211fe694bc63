/*
 * Shows the results of one online survey. The survey id comes from the launching intent, and
 * OnlineSurveyBlf fetches the result on a background request and posts it back through a Handler.
 * The handler then hands the parsed question list to OnlineSurveyResultAdapter for the ListView.
 * initWidget sets up the title bar and back button, and initData starts the request, so the
 * handler and service exist only once initData has run.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.onlineSurvey.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.interaction.onlineSurvey.adapter.OnlineSurveyResultAdapter;
import com.eldero.android.gnribao.activity.product.components.interaction.onlineSurvey.model.OnlineSurveyBlf;
import com.eldero.android.gnribao.activity.product.components.interaction.onlineSurvey.model.OnlineSurveyDetailEntity;
import com.eldero.android.platform.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 网上调查结果展示
 */
@ContentView(R.layout.online_survey_result) @SuppressLint("HandlerLeak")
public class OnlineSurveyResult extends BaseActivity implements View.OnClickListener{

	
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.top_title_txt)
	private TextView titleTxt;
	@ViewInject(R.id.online_result_listview)
	private ListView listView;
	
	private OnlineSurveyBlf onlineService;
	private OnlineSurveyResultAdapter resultAdapter;
	private Handler handler;
	private String surveyid;//调查id
	/**
	 * Starts empty; a failure message leaves it unchanged, so showView then binds an empty list.
	 */
	private ArrayList<OnlineSurveyDetailEntity> list= new ArrayList<OnlineSurveyDetailEntity>();//调查结果的集合

	@Override
	public void initWidget() {
		super.initWidget();
		titleTxt.setText("网上调查");
		arrowbackbtn.setVisibility(View.VISIBLE);
		backRl.setOnClickListener(this);
	}
	@Override
	public void initData() {
		super.initData();
		// The value goes straight into the result URL built by the service.
		surveyid=getIntent().getStringExtra("surveyid");
		handler= new Handler(){

			@Override
			public void handleMessage(Message msg) {
				// Every message ends in showView, but only ONLINE_RESULT replaces the list; a
				// REQUEST_FAIL message from onFail redraws with whatever list was there, the empty
				// one at first.
				if(msg.what == OnlineSurveyBlf.ONLINE_RESULT){
					list =(ArrayList<OnlineSurveyDetailEntity>) msg.obj;
				}
				showView();
			}
			
		};
		// The service keeps this handler and posts to it from onSuccess or onFail, so the handler
		// must be created before the request starts.
		onlineService=new OnlineSurveyBlf(this, handler);
		onlineService.requestOnlineResult(surveyid);
	}
	
	private void showView(){
		// A new adapter is built on every message rather than the old one being refreshed.
		resultAdapter=new OnlineSurveyResultAdapter(this, list);
		listView.setAdapter(resultAdapter);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.top_back_rl){
			finish();
			// Called right after finish so the closing transition uses no enter animation and
			// activity_out as the exit animation.
			overridePendingTransition(0, R.anim.activity_out);
		}
	}
	
	
}
