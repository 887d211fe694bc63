/*
 * Presents the form for submitting a question. On start it asks AskGovBlf for the department and
 * type lists. For each non-empty map (display name to submitted value) that arrives on the
 * Handler, it copies the keys into an array and builds a dropdown popup under the matching label;
 * picking an item stores the mapped value in subdept or subtype. Submit checks the required
 * fields, rejects emoji, and sends everything through requestSubmit. On SUB_SUCCEED the returned
 * entity gets the title and the current time, is saved in QuestionDBManager, and the form is
 * cleared.
 */
package com.eldero.android.gnribao.activity.product.application.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.model.blf.AskGovBlf;
import com.eldero.android.gnribao.activity.product.application.model.dao.QuestionDBManager;
import com.eldero.android.gnribao.activity.product.application.model.entity.AskGovListEntity;
import com.eldero.android.gnribao.activity.product.components.independent.sale.view.AbstractSpinerAdapter;
import com.eldero.android.gnribao.activity.product.components.independent.sale.view.SpinerPopWindow;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 我要提问
 *
 */
public class AskGovIWantActivity extends Activity implements View.OnClickListener{

	private Button user_search;/**提交按钮**/
	private EditText ask_title;/**输入的标题**/
	private EditText ask_message;/**输入的问题内容**/
	private EditText ask_username;/**输入的用户名**/
	private EditText ask_phone;/**输入的用户联系电话**/
	private TextView ask_dept;/**选择的部门**/
	private TextView ask_type;/**选择的类型**/
	private TextView tishi;/**提示**/
	private RelativeLayout top_back_rl;
	private ImageView back_img;/**返回**/
	private TextView top_title_txt;/**标题**/
	private Handler handler;
	private AskGovBlf askGovBlf;
	private SpinerPopWindow deptSpinner = null;
	private SpinerPopWindow typeSpinner = null;
	private String[] dept = null;
	private String[] type = null;
	/**
	 * Maps each department name shown in the popup to the value that is submitted; the whole map
	 * is replaced when the DEPT_SUCCEED message arrives.
	 */
	private HashMap<String, String> deptmap = new HashMap<String, String>();
	/**
	 * Maps each type name shown in the popup to the value that is submitted; the whole map is
	 * replaced when the TYPE_SUCCEED message arrives.
	 */
	private HashMap<String, String> typemap = new HashMap<String, String>();
	/**
	 * Mapped values of the chosen department and type. Empty means nothing has been chosen, which
	 * submit rejects. Both are reset to empty after a stored submission.
	 */
	private String subdept = "";
	private String subtype = "";
	/**
	 * Title captured at submit time and kept so saveEntity can stamp it onto the entity the server
	 * returns.
	 */
	private String title = "";
	private AskGovListEntity entity = new AskGovListEntity();
	private  QuestionDBManager db;
	private String tmp;
	/**
	 * Set during submit when a checked field contains emoji. It is cleared at the start of each
	 * submit so that a rejected earlier attempt does not block later ones.
	 */
	private boolean isEmoji = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gn_askgov_iwantsay_activtiy);
		// Views must be bound before initView, because the handler and the popups use them.
		findviewById();
		initView();
	}

	private void findviewById(){
		top_back_rl=(RelativeLayout)findViewById(R.id.top_back_rl);
		back_img=(ImageView)findViewById(R.id.top_arrow_back_img);
		top_title_txt=(TextView)findViewById(R.id.top_title_txt);
		
		ask_title=(EditText)findViewById(R.id.ask_title);
		ask_username=(EditText)findViewById(R.id.ask_username);
		ask_phone=(EditText)findViewById(R.id.ask_phone);
		ask_message=(EditText)findViewById(R.id.ask_message);
		ask_dept=(TextView)findViewById(R.id.ask_dept);
		ask_type=(TextView)findViewById(R.id.ask_type);
		tishi=(TextView)findViewById(R.id.tishi);
		
		user_search=(Button)findViewById(R.id.user_search);
		
		back_img.setVisibility(View.VISIBLE);
		top_back_rl.setOnClickListener(this);
		user_search.setOnClickListener(this);
		tishi.setOnClickListener(this);
	}
	
	private void initView(){
		top_title_txt.setText("我要提问");
		handler=new Handler(){
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				// A popup is built only when its map is non-empty; otherwise the label never gets
				// a click listener and cannot be opened.
				if(msg.what==AskGovBlf.DEPT_SUCCEED){
					deptmap=(HashMap<String, String>)msg.obj;
					if(deptmap.size()!=0){
						showDept();	
					}			
				}else if(msg.what==AskGovBlf.TYPE_SUCCEED){
					typemap=(HashMap<String, String>)msg.obj;
					if(typemap.size()!=0){
						showType();
					}
				}else if(msg.what==AskGovBlf.SUB_SUCCEED){
					// The server's entity replaces the field, and saveEntity then adds the local
					// title and date before storing it.
					entity=(AskGovListEntity) msg.obj;
					MyToast.getInstance().showToast("成功提问",AskGovIWantActivity.this);
					saveEntity();
				}else if(msg.what==BaseConfig.REQUEST_FAIL){
					String message=(String) msg.obj;
					if(message!=null&&!"".equals(message)){
						MyToast.getInstance().showToast(message,AskGovIWantActivity.this);

					}
				}
			}
		};
		// The Blf posts its replies to this handler, so the handler must exist before requestData
		// starts the requests.
		askGovBlf=new AskGovBlf(this, handler);
		requestData();
	}
	
	/**
	 * Stores the submitted question through QuestionDBManager, which AskGovMyListActivity later
	 * reads back. It then clears both selections and every input so the next question starts
	 * blank, and the popup labels return to their prompts.
	 */
	private void saveEntity(){
		entity.setTitle(title);
		// Submission time is taken on the device when the success message is handled, not from the
		// reply.
		entity.setSubmitdate(TimeConvertUtil.formatDate2(new Date().getTime()));
		db=new QuestionDBManager(this);
		db.addquestion(entity);
		// The database helper is opened for this one insert and closed straight after.
		db.closeDB();
		subdept="";
		subtype="";
		title="";
		ask_title.setText("");
		ask_dept.setText("选择部门");
		ask_type.setText("选择类型");
		ask_message.setText("");
		ask_username.setText("");
		ask_phone.setText("");
	}
	
	/**
	 * The two requests are independent: each reply builds only its own popup, so they can arrive
	 * in either order.
	 */
	private void requestData(){
		askGovBlf.requestsubObject();
		askGovBlf.requestsubType();
	}
	
	/**
	 * Copies the map keys into the array the popup shows, in HashMap iteration order. Popup
	 * position pos matches type[pos], which the item listener uses to look up the mapped value.
	 */
	private void showType(){
		type=new String[typemap.size()];			
		String typeName="";
		int i=0;
		Iterator iter = typemap.entrySet().iterator(); 
		while(iter.hasNext()){
			Map.Entry<String, String> entry = (Map.Entry<String, String>)iter.next();
			typeName=entry.getKey();
			type[i]=typeName;
			i++;
		}
		addtype();
	}
	
	/**
	 * Department counterpart of showType, filling dept from deptmap's keys before building the
	 * popup.
	 */
	private void showDept(){
		dept=new String[deptmap.size()];			
		String typeName="";
		int i=0;
		Iterator iter = deptmap.entrySet().iterator(); 
		while(iter.hasNext()){
			Map.Entry<String, String> entry = (Map.Entry<String, String>)iter.next();
			typeName=entry.getKey();
			dept[i]=typeName;
			i++;
		}
		adddept();	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_rl:
			finish();
			// Result code 20 goes back to the caller; AskGovListActivity reloads on its request
			// code whatever the result code.
			setResult(20,new Intent());
			break;
		case R.id.user_search:
			isEmoji=false;
			title=ask_title.getText().toString();
			if(title.equals("")){
				MyToast.getInstance().showToast("请填写标题", this);
				return;
			}else{
				// The emoji checks only set the flag and do not return, so missing required fields
				// are reported first and the emoji toast appears only once they all pass.
				if (StringUtil.containsEmoji(title)) {
					isEmoji = true;
				}
			}
			if(subdept.equals("")){
				MyToast.getInstance().showToast("请选择部门", this);
				return;
			}
			if(subtype.equals("")){
				MyToast.getInstance().showToast("请选择类型", this);
				return;
			}
			String content=ask_message.getText().toString();
			if(content.equals("")){
				MyToast.getInstance().showToast("请填写内容", this);
				return;
			}else{
				if (StringUtil.containsEmoji(content)) {
					isEmoji = true;
				}
			}
			String username=ask_username.getText().toString();
			if(username.equals("")){
				MyToast.getInstance().showToast("请填写姓名", this);
				return;
			}else{
				if (StringUtil.containsEmoji(username)) {
					isEmoji = true;
				}
			}
			if (isEmoji) {
				MyToast.getInstance().showToast("不支持表情上传",this);
				return;
			}
			// Phone is optional: it is sent as typed, even when empty, and is not checked for
			// emoji.
			String phone=ask_phone.getText().toString();
			// The reply arrives on the handler as SUB_SUCCEED or REQUEST_FAIL.
			askGovBlf.requestSubmit(title, subdept, subtype, content, username, phone);
			break;
		case R.id.tishi:
			Intent intent = new Intent(this,UserNoticeActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the department popup over dept and resets the label to its prompt. Tapping the label
	 * shows the popup under it, as wide as the label.
	 */
	private void adddept(){
	ask_dept.setText("选择部门");
		  deptSpinner = new SpinerPopWindow(this);
		  deptSpinner.setSpinnerAdatper(dept);   
		  deptSpinner.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
			@Override
			public void onItemClick(int pos) {
				if (pos >= 0 && pos <= dept.length) {
					  ask_dept.setText(dept[pos]);
					  // The label shows the display name, while subdept keeps the mapped value
					  // that is submitted.
					  subdept = deptmap.get(dept[pos]);
				}
			}
		   });	
		ask_dept.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// Width is read at tap time, so the popup matches the label's laid-out size.
				deptSpinner.setWidth(ask_dept.getWidth());
				deptSpinner.showAsDropDown(ask_dept);
			}
			
		});
	}
	
	/**
	 * Type counterpart of adddept; the chosen item's mapped value goes into subtype.
	 */
	private void addtype(){
		ask_type.setText("选择类型");
	  typeSpinner = new SpinerPopWindow(this);
	  typeSpinner.setSpinnerAdatper(type);   
	  typeSpinner.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
		@Override
		public void onItemClick(int pos) {
			if (pos >= 0 && pos <= type.length) {
				  ask_type.setText(type[pos]);
				  subtype = typemap.get(type[pos]);
			}
		}
	   });	
	ask_type.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			typeSpinner.setWidth(ask_type.getWidth());
			typeSpinner.showAsDropDown(ask_type);
		}
		
	});
    }
}
