/*
 * Shows one level of a contacts category tree as a pull-to-refresh list for the category id passed
 * in the intent. Each load runs ContactsChildTask, whose background call hands its result to the
 * handler as a message. The handler then updates the shared data list behind the adapter. The
 * isPullDown flag is set by the refresh listener and cleared by the handler; it decides whether
 * the spinner is shown and whether results replace or extend the list. Tapping a row opens this
 * same screen for a subcategory, or ContactsListActivity otherwise.
 */
package com.eldero.android.gnribao.activity.product.components.independent.numList.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.numList.adapter.ContactsChildAdapter;
import com.eldero.android.gnribao.activity.product.components.independent.numList.blf.ContactsBlf;
import com.eldero.android.gnribao.activity.product.components.independent.numList.model.ContactsGridEntity;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

public class ContactsChildListActivity extends BaseActivity{

	private ContactsChildAdapter adapter;
	private List<ContactsGridEntity> data;
	private SingleLayoutListView ptr_listview;
	private Handler handler;
	private String cateid = "";
	private String title = "";
	private ProgressBar classify_progressbar;
	private boolean isPullDown = false;
	private TextView tv_title;
	private LinearLayout list_nodata_layout;
	private RelativeLayout top_back_rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_child_list_activity);
		// findView must run first: it reads cateid and title from the intent and binds the list
		// view that initView and its first request use.
		findView();
		initView();
		setListener();
	}
	
	private void initView() {
		data = new ArrayList<ContactsGridEntity>();
		adapter = new ContactsChildAdapter(this, data,R.layout.contacts_child_list_item_with_right_arrow_activity);
		ptr_listview.setAdapter(adapter);
		// Runs on the main thread. Codes 404 and 0 only end the loading state; 888 carries a list
		// of entries in msg.obj.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 404:
					viewShowRequestOver();
					break;
				case 0:
					viewShowRequestOver();// 请求出错
					break;
				case 888:
					List<ContactsGridEntity> resultdata = (List<ContactsGridEntity>) msg.obj;
					viewShowRequestOver();// 请求成功
					// A pull-down refresh replaces the list, but only with a non-empty result, so
					// an empty refresh keeps the entries already shown; other loads append.
					if (isPullDown) {
						isPullDown = false;
						if (resultdata != null && resultdata.size() > 0) {
							data.clear();
							data.addAll(resultdata);
							adapter.notifyDataSetChanged();
						}
					} else {
						data.addAll(resultdata);
						adapter.notifyDataSetChanged();
					}
					break;

				default:
					break;
				}
			}
		};
		getContactsChild();
	}
	
	private void viewShowRequestOver() {
		//去掉圆圈，显示数据
		if (classify_progressbar.getVisibility() == View.VISIBLE) {
			classify_progressbar.setVisibility(View.GONE);
		}
		if(ptr_listview.getVisibility() == View.GONE){
			ptr_listview.setVisibility(View.VISIBLE);
		}
		// The empty layout follows the adapter count: a count of 0 shows it and a count of 3 hides
		// it.
		if (adapter.getCount() <= 0) {
			list_nodata_layout.setVisibility(View.VISIBLE);
		} else {
			list_nodata_layout.setVisibility(View.GONE);
		}
		
		// Ends the list's refresh header state so another pull can start.
		ptr_listview.onRefreshComplete();
	}

	private void setListener() {
		ptr_listview
				.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// The request starts 2000 ms after the pull. Setting isPullDown inside the
						// runnable makes the task skip the spinner and makes the handler replace
						// the data.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								isPullDown = true;
								getContactsChild();
							}
						}, 2000);
					}
				});

		// 条目单击事件
		ptr_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are shifted down by one before indexing data, so a tap reported at
				// position 1 reads data index 0.
				String hasChild = data.get(position - 1).getHasChild();
				String cateid = data.get(position - 1).getClassid();
				String title = data.get(position - 1).getClassname();
				Intent it = new Intent();
				// Only a hasChild value of exactly "1" drills into another level of this screen;
				// any other value, including null, opens the contact list.
				if("1".equals(hasChild)){
					it.setClass(ContactsChildListActivity.this, ContactsChildListActivity.class);
				}else{
					it.setClass(ContactsChildListActivity.this, ContactsListActivity.class);
				}
				it.putExtra("cateid", cateid);
				it.putExtra("title", title);
				startActivity(it);
			}
		});
		
		//返回
		top_back_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void findView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		ptr_listview = (SingleLayoutListView) findViewById(R.id.ptr_listview);
		// Only pull-down refresh is enabled; loading more at the end of the list is switched off.
		ptr_listview.setCanLoadMore(false);
		ptr_listview.setCanRefresh(true);
		ptr_listview.setAutoLoadMore(true);
		ptr_listview.setMoveToFirstItemAfterRefresh(false);
		ptr_listview.setDoRefreshOnUIChanged(false);
		top_back_rl = (RelativeLayout) findViewById(R.id.top_back_rl);
		setEmptyView();
		classify_progressbar = (ProgressBar) findViewById(R.id.classify_progressbar);
		cateid = getIntent().getStringExtra("cateid");
		title = getIntent().getStringExtra("title");
		tv_title.setText(title);
	}

	private void setEmptyView() {
		list_nodata_layout = (LinearLayout) findViewById(R.id.list_nodata_layout);
		list_nodata_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the empty layout retries the request with the current cateid.
				getContactsChild();
			}
		});
		ptr_listview.setEmptyView(list_nodata_layout);
	}

	/**
	 * One instance per load; its UI-thread setup reads the shared isPullDown flag.
	 */
	private class ContactsChildTask extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			//如果是下拉的话，显示缓存，不显示进度条
			if(!isPullDown){
				classify_progressbar.setVisibility(View.VISIBLE);
				ptr_listview.setVisibility(View.GONE);
				list_nodata_layout.setVisibility(View.GONE);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// doInBackground returns nothing; the result arrives only as a message on this
			// screen's handler.
			new ContactsBlf(ContactsChildListActivity.this, ContactsChildListActivity.this.handler).requestContactsClassify(cateid);
			return null;
		}	
		
	}

	private void getContactsChild() {
		
		// A fresh task is built on each call, since an AsyncTask instance can be executed only
		// once.
		new ContactsChildTask().execute();
		
	}
}
