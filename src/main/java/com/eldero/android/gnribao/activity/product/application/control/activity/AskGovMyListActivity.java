/*
 * Lists the questions the submission form saved locally and lets the user look one up by number
 * and query code. On start it reads every stored entry through QuestionDBManager into the adapter.
 * A row tap opens AskGovDetailsActivity with the stored transact number and query code as the
 * "number" and "code" extras. The query button sends the typed pair under the same extras.
 */
package com.eldero.android.gnribao.activity.product.application.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.adapter.AskGovListAdapter;
import com.eldero.android.gnribao.activity.product.application.model.dao.QuestionDBManager;
import com.eldero.android.gnribao.activity.product.application.model.entity.AskGovListEntity;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;

import java.util.ArrayList;

public class AskGovMyListActivity extends Activity implements View.OnClickListener{

	private SingleLayoutListView listView;
	private AskGovListAdapter adapter;
	private TextView findmessage;/**查询**/
	private RelativeLayout top_back_rl;
	private ImageView back_img;
	private TextView top_title_txt;
	private EditText mailnumber;
	private EditText querycode;
	private ArrayList<AskGovListEntity> list=new ArrayList<AskGovListEntity>();
	private QuestionDBManager db;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gn_askgov_myself);
		findviewById();
		initView();
	}
	
	private void findviewById(){
		top_back_rl=(RelativeLayout)findViewById(R.id.top_back_rl);
		back_img=(ImageView)findViewById(R.id.top_arrow_back_img);
		top_title_txt=(TextView)findViewById(R.id.top_title_txt);
		listView=(SingleLayoutListView)findViewById(R.id.askgov_infolist);
		findmessage=(TextView)findViewById(R.id.find_message);
		mailnumber=(EditText)findViewById(R.id.mailnumber);
		querycode=(EditText)findViewById(R.id.querycode);
		
		back_img.setVisibility(View.VISIBLE);
		findmessage.setOnClickListener(this);
		top_back_rl.setOnClickListener(this);
		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(AskGovMyListActivity.this, AskGovDetailsActivity.class);
				// position-1 turns the tapped position into a list index, so the first stored
				// entry is at position 1.
				intent.putExtra("number", list.get(position-1).getTransactno());
				intent.putExtra("code", list.get(position-1).getQuerycode());
				startActivity(intent);
			}
		});
	}
	
	private void initView(){
		top_title_txt.setText("我的提问");
		// The adapter is built with the empty initial list and is handed the stored entries in
		// requestDate.
		adapter=new AskGovListAdapter(list, this,"AskGovMyListActivity");
		listView.setAdapter(adapter);
		db=new QuestionDBManager(this);
		requestDate();
	}
	
	/**
	 * Reads the stored questions once and then closes the helper; it is called only from initView.
	 */
	private void requestDate(){
	    // The field is replaced by the query result and passed to the adapter, so the row click
	    // reads the same list the adapter shows.
	    list=db.query();
		adapter.notifyDataSetChanged(list);
		db.closeDB();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_rl:
			finish();
			break;
		case R.id.find_message:
			String number=mailnumber.getText().toString();
			String code=querycode.getText().toString();
			// Both fields are required; if either is empty a toast is shown and nothing opens.
			if( !"".equals(number) && !"".equals(code)){
				Intent intent=new Intent(this, AskGovDetailsActivity.class);
				intent.putExtra("number", number);
				intent.putExtra("code", code);
				startActivity(intent);
			} else {
				MyToast.getInstance().showToast("办件编号和查询码不能为空！", this);
			}
			
			break;
		default:
			break;
		}
	}
}
