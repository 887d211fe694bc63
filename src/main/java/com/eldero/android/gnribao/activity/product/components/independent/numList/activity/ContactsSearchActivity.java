/*
 * Searches contacts by keyword and shows the matches as a list that grows one page at a time. A
 * search tap reads the trimmed text, rejects an empty one with a toast, and otherwise restarts at
 * page 1. Scrolling to the end loads the next page for the same keyword. Each request runs
 * CollectionTask, which passes the keyword and pagenum to ContactsBlf, and the handler uses
 * isPullDownOrUp to decide whether the result replaces the list (new search) or is appended
 * (load-more). Clearing the input empties the list, and tapping a row opens
 * ContactsDetailActivity.
 */
package com.eldero.android.gnribao.activity.product.components.independent.numList.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.numList.adapter.ContactsListAdapter;
import com.eldero.android.gnribao.activity.product.components.independent.numList.blf.ContactsBlf;
import com.eldero.android.gnribao.activity.product.components.independent.numList.model.ContactsSingleEntity;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.mydefinedview.EditTextWithDelete;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录搜索页面
 *
 */
public class ContactsSearchActivity extends BaseActivity {
	private RelativeLayout top_back_rl;

	private EditTextWithDelete edit_delete;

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

	private boolean isPullDownOrUp = false;
    //搜索关键字
	public static String keyword = "";
	private ImageView img_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_search_main_activity);
		findView();
		initView();
		setListener();
	}

	private void setListener() {
		img_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OtherUtil.closeKeybord(edit_delete, ContactsSearchActivity.this);
				// Surrounding spaces are trimmed, so input of only spaces counts as empty and
				// shows the toast.
				keyword = edit_delete.getText().toString().trim();
				if (TextUtils.isEmpty(keyword)) {
					MyToast.getInstance().showToast("请输入有效关键字", ContactsSearchActivity.this);
				}else {
					// 新的搜索从第一页开始
					pagenum = 1;
					isPullDownOrUp = false;
					getContactsList(keyword);
				}
			}
		});
		
		
		//输入框的删除事件
		edit_delete.setOnDeleteListener(new EditTextWithDelete.OnDeleteListener() {
			@Override
			public void delete() {
				// Deleting the input empties the shown list but leaves keyword and pagenum as they
				// were.
				data.clear();
				adapter.notifyDataSetChanged();
			}
		});

		// 返回
		top_back_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ptr_listview.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				isPullDownOrUp = true;
				// The next page is requested with the last searched keyword, not whatever text is
				// currently in the box.
				pagenum++;
				getContactsList(keyword);
			}
		});
		//查看详情
		ptr_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same position-minus-one mapping as the list screen: position 1 reads
				// data.get(0).
				String cateid = data.get(position-1).getId();
				String title = data.get(position-1).getClassname();
				Intent it = new Intent(ContactsSearchActivity.this,ContactsDetailActivity.class);
				it.putExtra("cateid", cateid);
				it.putExtra("title", title);
				startActivity(it);
			}
		});
		edit_delete.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
				}
			}
		});
	}

	private void initView() {
		data = new ArrayList<>();
		adapter = new ContactsListAdapter(this, data, R.layout.contacts_list_item_activity,"search");
		ptr_listview.setAdapter(adapter);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 888:
					@SuppressWarnings("unchecked")
					List<ContactsSingleEntity> resultdata = (List<ContactsSingleEntity>) msg.obj;
					viewShowRequestOver();
					// A load-more result is appended and clears the flag; a new search replaces
					// the list. This success branch and a new search reset the flag.
					if (isPullDownOrUp) {
						isPullDownOrUp = false;
					}else{
						data.clear();
					}
					data.addAll(resultdata);
					adapter.notifyDataSetChanged();
					break;
				case 0:
					// Steps back the page advanced by load-more, e.g. a failed load of page 3
					// leaves pagenum at 2, so the next scroll asks for page 3 again.
					pagenum -- ;
					viewShowRequestOver();
					break;
				case 404:
					pagenum -- ;
					// Only the 404 reply informs the user; reply 0 rolls back without a message.
					MyToast.getInstance().showToast("数据获取失败，请稍后重试", ContactsSearchActivity.this);
					viewShowRequestOver();
					break;
				}
			};
		};
	}

	private void viewShowRequestOver() {
		// Only the refresh and load-more indicators are reset here; no progress bar or empty view
		// is toggled.
		ptr_listview.onRefreshComplete();
		ptr_listview.onLoadMoreComplete();
	}

	private void findView() {
		top_back_rl = (RelativeLayout) findViewById(R.id.top_back_rl);
		img_search = (ImageView) findViewById(R.id.img_search);
		edit_delete = (EditTextWithDelete) findViewById(R.id.edit_delete);
		ptr_listview = (SingleLayoutListView) findViewById(R.id.ptr_listview);
		ptr_listview.setCanLoadMore(true);
		// Pull-down refresh is disabled, so a search tap and load-more are the only ways a request
		// starts.
		ptr_listview.setCanRefresh(false);
		ptr_listview.setAutoLoadMore(true);
		ptr_listview.setMoveToFirstItemAfterRefresh(false);
		ptr_listview.setDoRefreshOnUIChanged(false);
	}


	private void getContactsList(String keyword) {
		// The keyword travels as the task's single argument and is read back as params[0].
		new CollectionTask().execute(keyword);
	}
	
	private class CollectionTask extends AsyncTask<String, Integer, Void> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!isPullDownOrUp) {
			}
		}
		@Override
		protected Void doInBackground(String... params) {
			new ContactsBlf(ContactsSearchActivity.this, handler)
					.requestContactsSearch(params[0], pagenum+"");
			return null;
		}
	}
}
