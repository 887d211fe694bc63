/*
 * Shows the details of one submitted question. onCreate reads the lookup keys from the intent,
 * binds the views, then starts a request through AskGovBlf, whose result comes back on a Handler.
 * The handler hides the progress bar, then either fills the scroll view from the returned entity
 * or shows the no-data layout. The order in onCreate matters: the request needs the extras, and
 * the handler needs the bound views.
 */
package com.eldero.android.gnribao.activity.product.application.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.model.blf.AskGovBlf;
import com.eldero.android.gnribao.activity.product.application.model.entity.AskGovListEntity;

public class AskGovDetailsActivity extends Activity implements android.view.View.OnClickListener {

	private RelativeLayout top_back_rl;
	private LinearLayout content_nodata;
	private ProgressBar progressBar;
	private ScrollView scrollview;
	private ImageView back_img;
	private TextView askgov_title, askgov_message, askgov_type, askgov_state,
			askgov_time, askgov_people, askgov_answer;
	private LinearLayout handle;
	private AskGovBlf askGovBlf;
	private AskGovListEntity entity;
	private Handler handler;

	private String number, code, transactid;
	private TextView top_title_txt;

	/**
	 * prepareParams runs before initView because initView starts the request, which reads
	 * transactid, number and code.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gn_askgov_details_activtiy);
		prepareParams();
		findviewById();
		initView();
	}

	private void prepareParams() {
		Intent intent = getIntent();
		number = intent.getStringExtra("number");
		code = intent.getStringExtra("code");
		transactid = intent.getStringExtra("transactid");
	}

	private void findviewById() {
		top_back_rl = (RelativeLayout) findViewById(R.id.top_back_rl);
		back_img = (ImageView) findViewById(R.id.top_arrow_back_img);
		top_title_txt = (TextView) findViewById(R.id.top_title_txt);
		content_nodata = (LinearLayout) findViewById(R.id.content_nodata);
		handle = (LinearLayout) findViewById(R.id.handle);
		progressBar = (ProgressBar) findViewById(R.id.content_progressbarloading);
		askgov_title = (TextView) findViewById(R.id.askgov_title);
		askgov_message = (TextView) findViewById(R.id.askgov_message);
		askgov_type = (TextView) findViewById(R.id.askgov_type);
		askgov_state = (TextView) findViewById(R.id.askgov_state);
		askgov_time = (TextView) findViewById(R.id.askgov_time);
		askgov_people = (TextView) findViewById(R.id.askgov_people);
		askgov_answer = (TextView) findViewById(R.id.askgov_answer);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		back_img.setVisibility(View.VISIBLE);
		top_back_rl.setOnClickListener(this);
	}

	private void initView() {
		top_title_txt.setText("提问详情");
		// The handler is created before AskGovBlf because it is passed into AskGovBlf's
		// constructor to receive the result.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				progressBar.setVisibility(View.GONE);
				// Only the two success codes with a non-null entity reveal the scroll view. Every
				// other outcome, including success with a null entity, shows the no-data layout
				// instead.
				if (msg.what == askGovBlf.MESSAGE_SUCCEEDBYCODE
						|| msg.what == askGovBlf.MESSAGE_SUCCEEDBYID) {
					entity = (AskGovListEntity) msg.obj;
					if (entity != null) {
						scrollview.setVisibility(View.VISIBLE);
						showView();
					} else {
						content_nodata.setVisibility(View.VISIBLE);
					}
				} else {
					content_nodata.setVisibility(View.VISIBLE);
				}
			}
		};
		askGovBlf = new AskGovBlf(this, handler);
		progressBar.setVisibility(View.VISIBLE);
		requestDate();
	}

	private void showView() {
		// Each field is set only when its value is non-null and non-empty; otherwise the view
		// keeps the text from the layout.
		if (entity.getTitle() != null && !(entity.getTitle().equals(""))) {
			askgov_title.setText(entity.getTitle());
		}
		if (entity.getContent() != null && !(entity.getContent().equals(""))) {
			askgov_message.setText(entity.getContent());
		}
		if (entity.getType() != null && !(entity.getType().equals(""))) {
			askgov_type.setText(entity.getType());
		}
		if (entity.getState() != null && !(entity.getState().equals(""))) {
			askgov_state.setText(entity.getState());
		}
		// The handling section is hidden entirely when the entity is not marked as handled, so its
		// three fields are only filled for handled questions.
		if (entity.isHandle() == false) {
			handle.setVisibility(View.GONE);
		} else {
			handle.setVisibility(View.VISIBLE);
			if (entity.getHandletime() != null
					&& !(entity.getHandletime().equals(""))) {
				// Keeps only the first 11 characters of the handle time, so the value must be at
				// least 11 characters long or substring throws.
				String handletime = entity.getHandletime().substring(0, 11);
				askgov_time.setText(handletime);
			}
			if (entity.getHandleuser() != null
					&& !(entity.getHandleuser().equals(""))) {
				askgov_people.setText(entity.getHandleuser());
			}
			if (entity.getHandlecontent() != null
					&& !(entity.getHandlecontent().equals(""))) {
				askgov_answer.setText(entity.getHandlecontent());
			}
		}
	}

	private void requestDate() {
		// A non-empty transactid takes precedence. Otherwise the lookup uses number and code as
		// read from the intent, even if they are null.
		if (transactid != null && !"".equals(transactid)) {
			askGovBlf.requestMessgeById(transactid);
		} else {
			askGovBlf.requestMessgeByCode(number, code);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the top back area is handled here; it closes the activity.
		case R.id.top_back_rl:
			finish();
			break;
		}
	}

}
