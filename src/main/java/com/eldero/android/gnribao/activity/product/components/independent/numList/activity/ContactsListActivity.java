/*
 * Shows one category's contacts as a paged list, taking the category id and title from the
 * launching intent. onCreate finds the views, then builds the adapter and result handler and
 * requests the first page, then wires listeners, so findView must run before initView. Each
 * request runs CollectionTask, which hands cateid and pagenum to ContactsBlf. The result comes
 * back as a message to the handler, which appends rows or rolls back the page and then restores
 * the list state. Tapping a row opens ContactsDetailActivity with that row's id and name.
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
import com.eldero.android.gnribao.activity.product.components.independent.numList.adapter.ContactsListAdapter;
import com.eldero.android.gnribao.activity.product.components.independent.numList.blf.ContactsBlf;
import com.eldero.android.gnribao.activity.product.components.independent.numList.model.ContactsSingleEntity;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录列表
 *
 */
public class ContactsListActivity extends BaseActivity {
	private RelativeLayout top_back_rl;
	// 列表样式
	private SingleLayoutListView ptr_listview;
	private ContactsListAdapter adapter;
	private List<ContactsSingleEntity> data;
	/**
	 * ContactsBlf posts its results to this handler.
	 */
	private Handler handler;
	// 页码
	private int pagenum = 1;
	private ProgressBar classify_progressbar;
	private String cateid = "";
	private String title = "";
	private TextView tv_title;
	//空view
	private LinearLayout list_nodata_layout;

	/**
	 * True while a load-more request is in flight, so CollectionTask keeps the current list on
	 * screen instead of the full-screen progress bar; viewShowRequestOver sets it back to false.
	 */
	private boolean isPullDownOrUp = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_list_activity);
		findView();
		initView();
		setListener();
	}

	private void setListener() {

		// 查看详情
		ptr_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The data index is the list position minus one, so a tap at position 1 opens
				// data.get(0).
				String cateid = data.get(position - 1).getId();
				String title = data.get(position - 1).getClassname();
				Intent it = new Intent(ContactsListActivity.this, ContactsDetailActivity.class);
				it.putExtra("cateid", cateid);
				it.putExtra("title", title);
				startActivity(it);
			}
		});
		
		// 返回
		top_back_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ptr_listview.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-down refresh sends no request; it only closes the refresh header after 2000
				// ms through the handler built in initView.
				handler.postDelayed(new Runnable() {
					public void run() {
						ptr_listview.onRefreshComplete();
					}
				}, 2000);
			}
		});
		ptr_listview.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				isPullDownOrUp = true;
				// Advances the page before the request reads pagenum, e.g. 1 becomes 2; a failed
				// reply steps it back in the handler.
				pagenum++;
				getContactsList();
			}
		});
	}

	private void initView() {
		data = new ArrayList<>();
		adapter = new ContactsListAdapter(this, data, R.layout.contacts_list_item_activity, "");
		ptr_listview.setAdapter(adapter);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Message 888 carries the page's entities in obj, and they are appended, so pages
				// accumulate in arrival order.
				case 888:
					@SuppressWarnings("unchecked")
					List<ContactsSingleEntity> resultdata = (List<ContactsSingleEntity>) msg.obj;
					viewShowRequestOver();
					data.addAll(resultdata);
					adapter.notifyDataSetChanged();
					break;
				case 0:
					// Undoes the load-more increment but never goes below page 1, e.g. a failed
					// page 2 returns to 1 while a failed first page stays at 1.
					if (pagenum > 1) pagenum -- ;
					viewShowRequestOver();
					break;
				case 404 :
					if (pagenum > 1) pagenum -- ;
					viewShowRequestOver();
					break;
				}
			};
		};
		getContactsList();
	}

	private void viewShowRequestOver() {
		if (classify_progressbar.getVisibility() == View.VISIBLE) {
			classify_progressbar.setVisibility(View.GONE);
		}
		if (ptr_listview.getVisibility() == View.GONE) {
			ptr_listview.setVisibility(View.VISIBLE);
		}
		// The empty layout shows only when the adapter has no rows. Both indicators are completed
		// so whichever gesture started the request stops animating.
		if (adapter.getCount() <= 0) {
			list_nodata_layout.setVisibility(View.VISIBLE);
		}else{
			list_nodata_layout.setVisibility(View.GONE);
		}
		isPullDownOrUp = false;
		ptr_listview.onRefreshComplete();
		ptr_listview.onLoadMoreComplete();
	}

	private void findView() {
		list_nodata_layout = (LinearLayout) findViewById(R.id.list_nodata_layout);
		tv_title = (TextView) findViewById(R.id.tv_title);
		top_back_rl = (RelativeLayout) findViewById(R.id.top_back_rl);
		
		
		ptr_listview = (SingleLayoutListView) findViewById(R.id.ptr_listview);
		ptr_listview.setCanLoadMore(true);
		ptr_listview.setCanRefresh(true);
		ptr_listview.setAutoLoadMore(true);
		ptr_listview.setMoveToFirstItemAfterRefresh(false);
		ptr_listview.setDoRefreshOnUIChanged(false);
		setEmptyView();
		classify_progressbar = (ProgressBar) findViewById(R.id.classify_progressbar);
		
		
		// cateid is fixed for this screen's life and sent with every page request; title only
		// fills the header text.
		cateid = getIntent().getStringExtra("cateid");
		title = getIntent().getStringExtra("title");
		tv_title.setText(title);
	}
	/**
	 * 设置页面点击事件
	 */
	private void setEmptyView() {
		// Tapping the empty layout retries the request with the current page number.
		list_nodata_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getContactsList();
			}
		});
		ptr_listview.setEmptyView(list_nodata_layout);
	}
	

	private void getContactsList() {
		new CollectionTask().execute();
	}
	private class CollectionTask extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Only a first or retry request swaps the list for the progress bar; a load-more
			// request leaves the list visible.
			if (!isPullDownOrUp) {
				classify_progressbar.setVisibility(View.VISIBLE);
				ptr_listview.setVisibility(View.GONE);
				list_nodata_layout.setVisibility(View.GONE);
			}
		}
		@Override
		protected Void doInBackground(Void... params) {
			new ContactsBlf(ContactsListActivity.this, handler)
					.requestContactsList(cateid, pagenum+"");
			return null;
		}
	}
}
