/*
 * Shows the contacts stored in the local xUtils database, ordered by the pinyin column, with an
 * alphabetic side bar for quick jumps. onActivityCreated looks up the views, builds the adapter
 * and then attaches the click handlers, in that order. onResume and taps on the empty layout both
 * start a CollectionTask that reads the table off the main thread and refills the shared data
 * list. A tap opens ContactsDetailActivity with the row's id and name, and a long press shows a
 * dialog whose action deletes that row from the database and from the list.
 */
package com.eldero.android.gnribao.activity.product.components.independent.numList.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.numList.activity.ContactsDetailActivity;
import com.eldero.android.gnribao.activity.product.components.independent.numList.adapter.ContactsCollectionAdapter;
import com.eldero.android.gnribao.activity.product.components.independent.numList.model.ContactsSingleEntity;
import com.eldero.android.gnribao.activity.product.components.independent.numList.view.QuickAlphabeticBar;
import com.eldero.android.platform.BaseFragment;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class ContactsCollectionFragment extends BaseFragment {
	private ListView listview;
	private LinearLayout list_nodata_layout;
	private ProgressBar classify_progressbar;
	/**
	 * The very list the adapter was built with; it is cleared and refilled in place so the adapter
	 * keeps seeing the same object.
	 */
	private ArrayList<ContactsSingleEntity> data;
	/**
	 * Holds the last query result, written in doInBackground on a worker thread.
	 */
	private List<ContactsSingleEntity> dbdata;
	private ContactsCollectionAdapter adapter;
	private QuickAlphabeticBar mQuickAlphabeticBar;
	private ImageView fast_position;
	private AlertDialog alertDialog;
	
	/**
	 * Created in findView, so every query and delete relies on findView having run during
	 * onActivityCreated.
	 */
	private DbUtils db;
	
	@Override
	protected View getInflatView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.contacts_collection_fragment, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// findView must run before initView, because the adapter is given mQuickAlphabeticBar,
		// which findView looks up.
		findView();
		initView();
		setListener();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloads every time the fragment resumes, so the list reflects the database on each
		// return to the foreground.
		getContactsColletion();
	}
	private void setListener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes data directly, and the row's id is sent as cateid to the detail
				// screen.
				String cateid = data.get(position).getId();
				String title = data.get(position).getClassname();
				Intent it = new Intent(getActivity(),ContactsDetailActivity.class);
				it.putExtra("cateid", cateid);
				it.putExtra("title", title);
				startActivity(it);
			}
		});
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				alertDialog = new AlertDialog.Builder(getActivity()).create();
				alertDialog.setCanceledOnTouchOutside(true);
				Window window = alertDialog.getWindow();
				// The layout is set after show(), because AlertDialog installs its own content
				// when first shown and would replace an earlier setContentView.
				alertDialog.show();
				window.setContentView(R.layout.contacts_alert_dialog);
				window.setGravity(Gravity.CENTER);
				window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				
				WindowManager m = getActivity().getWindowManager();
			    DisplayMetrics d = new DisplayMetrics();
			    m.getDefaultDisplay().getMetrics(d); //获取屏幕尺寸
			    android.view.WindowManager.LayoutParams p = window.getAttributes(); //获取dialog当前的布局参数
			    // For example, a 1080 px wide screen gives a dialog 864 px wide.
			    p.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8
			    window.setAttributes(p);
			    ((TextView)window.findViewById(R.id.tv1)).setText("取消星标");
			    window.findViewById(R.id.rl_selection1).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							// Deletes every stored row whose id equals this item's id, then
							// removes the item at the same position from data; if the delete
							// throws, the list stays unchanged, but the dialog still closes.
							db.delete(ContactsSingleEntity.class, WhereBuilder.b("id", "=",data.get(position).getId()));
							MyToast.getInstance().showToast("取消星标成功", getActivity());
							data.remove(position);
							adapter.notifyDataSetChanged();
						} catch (DbException e) {
							e.printStackTrace();
						}
						alertDialog.dismiss();
					}
				});
				return true;
			}
		});
	}
	private void initView() {
		data = new ArrayList<ContactsSingleEntity>();
		adapter = new ContactsCollectionAdapter(getActivity(),data,R.layout.contacts_collection_list_item_fragment,mQuickAlphabeticBar);
		listview.setAdapter(adapter);
	}
	private void findView() {
		listview = (ListView) rootView.findViewById(R.id.listview);
		setEmptyView();
		classify_progressbar = (ProgressBar) rootView.findViewById(R.id.classify_progressbar);
		mQuickAlphabeticBar = (QuickAlphabeticBar) rootView.findViewById(R.id.fast_scroller);
		fast_position = (ImageView) rootView.findViewById(R.id.fast_position);
		mQuickAlphabeticBar.init(getActivity(),fast_position);
		mQuickAlphabeticBar.setListView(listview);
		// Before the first layout pass a view reports a height of 0, so this value is replaced by
		// the global layout listener below.
		mQuickAlphabeticBar.setHight(mQuickAlphabeticBar.getHeight());
		mQuickAlphabeticBar.setVisibility(View.VISIBLE);
		
		// 布局完成后再取字母条的实际高度
		ViewTreeObserver vto = mQuickAlphabeticBar.getViewTreeObserver();     
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself on its first call, so the height is taken once,
				// after the first layout.
				mQuickAlphabeticBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				mQuickAlphabeticBar.setHight(mQuickAlphabeticBar.getHeight());
	        } 
	    });
		db = DbUtils.create(getActivity());
        db.configDebug(true);
	}
	private void setEmptyView(){
		list_nodata_layout = (LinearLayout) rootView.findViewById(R.id.list_nodata_layout);
		list_nodata_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getContactsColletion();
			}
		});
		listview.setEmptyView(list_nodata_layout);
	}
	
	private void getContactsColletion(){
		new CollectionTask().execute();
	}
	private void viewShowSelectDbOver() {
		if (classify_progressbar.getVisibility() == View.VISIBLE) {
			classify_progressbar.setVisibility(View.GONE);
		}
		if (listview.getVisibility() == View.GONE) {
			listview.setVisibility(View.VISIBLE);
		}
	}
	private class CollectionTask extends AsyncTask<Void, Integer, List<ContactsSingleEntity>>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// While the query runs, the progress bar replaces both the list and the empty layout.
			classify_progressbar.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			list_nodata_layout.setVisibility(View.GONE);
		}
		@Override
		protected List<ContactsSingleEntity> doInBackground(Void... params) {
			try {
				// On a DbException, dbdata keeps its previous value: null on the first run,
				// otherwise the last successful result.
				dbdata = db.findAll(Selector.from(ContactsSingleEntity.class).orderBy("pinyin"));
			} catch (DbException e) {
				e.printStackTrace();
			}
			return dbdata;
		}
		
		@Override
	    protected void onPostExecute(List<ContactsSingleEntity> dbdata) {
			// A null result leaves data empty rather than failing.
			data.clear();
			if(dbdata !=null){
				data.addAll(dbdata);
			}
	        viewShowSelectDbOver();
	        // The alphabet bar is hidden when there are no rows to index.
	        if(data==null || data.size()==0)
				mQuickAlphabeticBar.setVisibility(View.GONE);
	        else
				mQuickAlphabeticBar.setVisibility(View.VISIBLE);
	        
	        // The adapter is refreshed through notifyAlphaIndexerChanged; it already holds data by
	        // reference, so the new rows are what it sees.
	        adapter.notifyAlphaIndexerChanged();
		}
		
	}
}
