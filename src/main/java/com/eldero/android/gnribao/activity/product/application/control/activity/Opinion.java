/*
 * Runs a feedback screen: the user enters feedback text and an optional contact, submits them, and
 * browses a paged list of past feedback. OpinionBlf delivers every result to the handler built in
 * initView. OPINION_UPLOAD clears the inputs and starts a refresh. OPINION_LIST replaces the list
 * (type 1) or appends to it (type 2), then turns load-more on or off by page size. Any other
 * message only ends the pull indicator. The type field is shared state: each request sets it
 * before getData builds the sendtime cursor from it, and the handler reads it back when the reply
 * arrives.
 */
package com.eldero.android.gnribao.activity.product.application.control.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.adapter.OpinionAdapter;
import com.eldero.android.gnribao.activity.product.application.model.blf.OpinionBlf;
import com.eldero.android.gnribao.activity.product.application.model.entity.OpinionEntity;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 用户反馈
 */
@ContentView(R.layout.product_opinion)
public class Opinion extends Activity {

	@ViewInject(R.id.back_rl)
	private RelativeLayout btn_back;
	@ViewInject(R.id.infolist)
	private SingleLayoutListView opinionlistview;
	@ViewInject(R.id.tv_opinionsize)
	private TextView tv_opinionsize;
	@ViewInject(R.id.et_opinion)
	private EditText et_opinion;
	@ViewInject(R.id.et_contact)
	private EditText et_number;
	@ViewInject(R.id.top_btn_rl)
	private RelativeLayout btn_rl;// 提交反馈
	private Handler handler;
	private OpinionBlf opinionBlf;
	/**
	 * The same list instance is given to OpinionAdapter; refresh clears it in place and load-more
	 * appends to it, then the adapter is notified.
	 */
	private ArrayList<OpinionEntity> list = new ArrayList<OpinionEntity>();

	private OpinionAdapter opinionAdapter;

	private String sendtime = "";// 发送时间
	/**
	 * Read twice per request: by getData to choose the cursor, and by the handler to choose
	 * between replace and append.
	 */
	private int type = 1; // 1刷新 2加载更多
	
	/**
	 * Empty when no user info is stored; sent unchanged with both list and upload requests.
	 */
	private String loginname = ""; // 解析用户名
	private MaterialDialog md; // 提交反馈等待中

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The ViewInject fields stay null until this injection, so it must come before
		// findViewById and initView.
		ViewUtils.inject(this);
		findViewById();
		initUserInfo();
		initView();
		// type starts at 1, so the first load is a refresh with an empty cursor; opinionBlf must
		// already exist from initView.
		getData();
	}

	// 初始化组件
	private void findViewById() {
		// 查询加载等待
		md = new MaterialDialog.Builder(this).theme(Theme.LIGHT).content(R.string.please_wait_opinion)
				.progress(true, 0).progressIndeterminateStyle(false).build();
		et_opinion.setFocusable(true);
		et_opinion.setFocusableInTouchMode(true);
		et_opinion.requestFocus();
		opinionlistview.setCanLoadMore(true);
		opinionlistview.setAutoLoadMore(true);
		opinionlistview.setCanRefresh(true);
		//刷新后回到第一项
		opinionlistview.setMoveToFirstItemAfterRefresh(true);
		opinionlistview.setDoRefreshOnUIChanged(false);
	}

	// 判断用户是否登录
	public void initUserInfo() {

		UserBlf userService = new UserBlf(this, null);
		UserInfoEntity userInfoEntity = userService.getUserInfo();
		if (userInfoEntity != null) {
			loginname = userInfoEntity.getUserName();
		} else {
			loginname = "";
		}
	}

	@SuppressLint("HandlerLeak")
	private void initView() {

		et_opinion.addTextChangedListener(mTextWatcher);

		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// The wait dialog is dismissed for every message, even list replies that arrive
				// when it was not shown.
				md.dismiss();
				if (msg.what == OpinionBlf.OPINION_UPLOAD) {
					et_number.setText("");
					et_opinion.setText("");
					// After an upload, the mode switches to refresh so the next reply clears the
					// list and reloads it from the first page.
					type=1;//设置刷新模式
					getData(); //主动刷新数据
				} else if (msg.what == OpinionBlf.OPINION_LIST) {
					if (type == 1) {
						opinionlistview.onRefreshComplete();
						list.clear();
						
					} else if (type == 2) {
						opinionlistview.onLoadMoreComplete();
					}
					ArrayList<OpinionEntity> morelist = (ArrayList<OpinionEntity>) msg.obj;
					if (morelist != null) {
						list.addAll(morelist);
					}
					opinionAdapter.notifyDataChanged(list);
					// A page holding at least BaseConfig.LIST_COUNT items keeps paging on.
					// Example: if LIST_COUNT were 10, a page of 10 keeps load-more active, while 7
					// items or a null page turn it off.
					if (morelist!=null&&morelist.size() >= BaseConfig.LIST_COUNT) {
						opinionlistview.setCanLoadMore(true);
						opinionlistview.setAutoLoadMore(true);
					} else {
						opinionlistview.setCanLoadMore(false);
						opinionlistview.setAutoLoadMore(false);
					}
				} else {
					// Unknown or failed replies only end the refresh or load indicator and leave
					// the list unchanged.
					if (type == 1) {
						opinionlistview.onRefreshComplete();
					} else if (type == 2) {
						opinionlistview.onLoadMoreComplete();
					}
				}
				super.handleMessage(msg);
			};
		};
		opinionBlf = new OpinionBlf(this, handler);
		opinionAdapter = new OpinionAdapter(this, list);
		opinionlistview.setAdapter(opinionAdapter);

		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
				// The soft keyboard is closed after finish() is requested, using this activity.
				new OtherUtil().closeSoftInput(Opinion.this);
			}
		});
			btn_rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String content = et_opinion.getText().toString().trim();
					String contact = et_number.getText().toString();
					// While isFastDoubleClick returns true the tap is ignored completely: no
					// validation, no toast, no upload.
					if (!OtherUtil.isFastDoubleClick()) {
						// Content is trimmed, so text made only of whitespace counts as empty. The
						// contact is not trimmed and may be blank.
						if ("".equals(content)) {
							Toast.makeText(Opinion.this, "您还没有输入内容", Toast.LENGTH_SHORT).show();
						} else {
							new OtherUtil().closeSoftInput(Opinion.this); // 输入法隐藏
							md.show(); // 显示等待框
							opinionBlf.requestUploadfeed(content, contact, loginname);
						}
					}
				}
			});
		opinionlistview.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				type = 1;
				getData();
			}
		});
        //上拉翻页
		opinionlistview.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				type = 2;
				getData();
			}
		});

	}

	private void getData() {

		if (type == 1) {// 刷新
			sendtime = "";
		} else if (type == 2) {// 加载更多
			if (list != null && list.size() > 0) {
				// The cursor is the create time of the last loaded entry. With an empty list,
				// sendtime keeps its previous value.
				sendtime = list.get(list.size() - 1).getVc_createtime(); // 最后一条时间
			}
		}
		opinionBlf.requestList(sendtime, type, loginname);
	}

	/**
	 * Blocks emoji with three steps in order: beforeTextChanged saves the text only while no emoji
	 * is flagged, onTextChanged flags whether the inserted text contains one, and afterTextChanged
	 * restores the saved text.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence tmp;
		private boolean isEmoji;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Only pure insertions, where nothing was replaced, are checked. The checked range
			// runs from the insertion point to the end of the text, so it includes any characters
			// after the cursor.
			if (before == 0) {
				CharSequence input = s.subSequence(start, s.length());
				isEmoji = StringUtil.containsEmoji(input.toString());
			} else {
				isEmoji = false;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			if (!isEmoji) {
				tmp = s.toString();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

			String inputStr = s.toString();
			if (isEmoji) {
				// setText calls this watcher again. That nested change replaces existing
				// characters, so before is nonzero, isEmoji resets to false and the nested
				// afterTextChanged refreshes the counter.
				et_opinion.setText(tmp);
				et_opinion.setSelection(tmp.length());
				et_opinion.invalidate();
				MyToast.getInstance().showToast("不支持表情输入", Opinion.this);
			} else {
				
				int number = inputStr.length();
				// Above 140 characters the counter keeps its last value. Example: 25 characters
				// shows 115 remaining.
				if (number <= 140) {
					number = 140 - number;
					tv_opinionsize.setText("还可以输入" + number + "字");
					tv_opinionsize.setTextColor(Color.BLACK);
				}
			}
		}
	};
}
