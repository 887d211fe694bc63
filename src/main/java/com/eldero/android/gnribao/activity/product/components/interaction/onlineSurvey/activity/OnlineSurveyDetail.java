/*
 * Shows one survey's HTML form in a WebView and submits the answers. initData reads surveyid from
 * the intent and asks OnlineSurveyBlf for the detail. The Handler receives ONLINE_DETAIL with the
 * HTML string and loads it. The top button runs the page's getinputvalues() script. The answer
 * string reaches submitResult through the "method" JavaScript bridge, which wraps it with the
 * survey id and submits it. An ONLINE_SUBMIT reply of "success" opens the results screen; any
 * other reply shows the server message.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.onlineSurvey.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.interaction.onlineSurvey.model.OnlineSurveyBlf;
import com.eldero.android.platform.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 
 * 网上调查详细页
 */
@SuppressLint("HandlerLeak")
@ContentView(R.layout.online_survey_detail)
public class OnlineSurveyDetail extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.online_detail_webview)
	private WebView webView;
	@ViewInject(R.id.top_submit_btn)
	private ImageView commit_btn;
	@ViewInject(R.id.top_title_txt)
	private TextView titleTxt;//标题文字
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;	
	@ViewInject(R.id.top_btn_rl)
	public RelativeLayout btn_rl;

	
	private String surveyid;//调查id
	private String content;
	private OnlineSurveyBlf onlineService;
	private Handler handler;
	/**
	 * Created with the activity so it exists before initWidget registers it under the name
	 * "method", the object name page scripts call.
	 */
	private WebViewJSInterface webViewJSInterface = new WebViewJSInterface();
	
	@Override
	public void initWidget() {
		super.initWidget();
		//网页设置
		WebSettings webSettings = webView.getSettings();
		
		webSettings.setUseWideViewPort(true);  								
		webSettings.setLoadWithOverviewMode(true); 
		webSettings.setLoadsImagesAutomatically(true);   //支持自动加载图片  
        // JavaScript must be enabled for both the injected getinputvalues() call and the bridge
        // callback.
        webSettings.setJavaScriptEnabled(true);   //设置支持JavaScript脚本  
		webSettings.setBlockNetworkImage(false);
        webView.addJavascriptInterface(webViewJSInterface, "method");
		webView.setBackgroundColor(Color.TRANSPARENT);//设置背景透明
		webView.setLongClickable(true);
		webView.setWebChromeClient(new WebChromeClient(){
	    });
		titleTxt.setText("网上调查");        //上边区域标题
		arrowbackbtn.setVisibility(View.VISIBLE);
		btn_rl.setVisibility(View.VISIBLE);
		commit_btn.setVisibility(View.VISIBLE);
		
		backRl.setOnClickListener(this);
		btn_rl.setOnClickListener(this);
	}
	
	@Override
	public void initData() {
		super.initData();
		
		surveyid = getIntent().getStringExtra("surveyid");
		// The Handler must exist before OnlineSurveyBlf is built below, because the service posts
		// its replies to it.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == OnlineSurveyBlf.ONLINE_DETAIL){
					content = (String) msg.obj;
					showView();
				}else if(msg.what == OnlineSurveyBlf.ONLINE_SUBMIT){
					Bundle bundle = (Bundle) msg.obj;
					String result = bundle.getString("result");
					if("success".equals(result)){
						// Records the survey id through the service, then opens the results
						// screen; finish() removes this form from the back stack.
						onlineService.insertSurveyRelation(surveyid);
						Intent intent = new Intent(OnlineSurveyDetail.this,OnlineSurveyResult.class);
						intent.putExtra("surveyid", surveyid);
						startActivity(intent);
						overridePendingTransition(0, R.anim.activity_out);
						finish();
					}else{
						Toast.makeText(OnlineSurveyDetail.this, bundle.getString("message"), Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		
		onlineService = new OnlineSurveyBlf(this, handler);
		onlineService.requestOnlineDetail(surveyid);
	}
	
	private void showView(){
		webView.clearView();
		// An empty base URL gives the loaded HTML no base for resolving relative links.
		webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.top_back_rl){
			finish();
		}else if(v.getId() == R.id.top_btn_rl){
			// Submitting starts inside the page: this runs its getinputvalues() script, and the
			// answers come back through WebViewJSInterface.submitResult.
			webView.loadUrl("javascript:getinputvalues()");	
		}
	}
	
	class WebViewJSInterface{
		public WebViewJSInterface(){
		}

		@JavascriptInterface
		public void submitResult(String result){
			// A null or empty answer string means nothing was chosen, so a prompt toast is shown
			// and nothing is sent.
			if(result == null || "".equals(result)){
				Toast.makeText(OnlineSurveyDetail.this, "请选择", Toast.LENGTH_SHORT).show();
			}else{
				// The result is inserted as raw JSON members. For example, surveyid 7 and result
				// "a":1 give {"surveyID": "7","a":1}.
				String json = "{\"surveyID\": \""+surveyid+"\","+result+"}";
				onlineService.requestOnlineSubmit(json);
			}
		}
	}
}
