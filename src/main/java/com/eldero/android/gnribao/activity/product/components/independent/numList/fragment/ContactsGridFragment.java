/*
 * Shows the top-level contacts categories in a grid, loaded from the server through ContactsBlf
 * with the root category id. initView creates the adapter and a main-thread Handler before
 * starting the request, because ContactsBlf reports to that handler. Code 888 replaces the grid
 * data, while 0 and 404 only end the loading state. Tapping a cell opens either a child-category
 * list or a contacts list, depending on the cell's haschild value, and passes along the title and
 * class id.
 */
package com.eldero.android.gnribao.activity.product.components.independent.numList.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.numList.activity.ContactsChildListActivity;
import com.eldero.android.gnribao.activity.product.components.independent.numList.activity.ContactsListActivity;
import com.eldero.android.gnribao.activity.product.components.independent.numList.adapter.ContactsGridAdapter;
import com.eldero.android.gnribao.activity.product.components.independent.numList.blf.ContactsBlf;
import com.eldero.android.gnribao.activity.product.components.independent.numList.model.ContactsGridEntity;
import com.eldero.android.platform.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ContactsGridFragment extends BaseFragment {

	/**
	 * Root category id sent to requestContactsClassify to get the first level of categories.
	 */
	private static final String INITIAL_CATEID = "0";
	
	/**
	 * Each fragment has its own handler, so the requests it makes report back to this fragment.
	 */
	private Handler handler;
	
	private GridView gridview;
	private LinearLayout list_nodata_layout;
	private ProgressBar classify_progressbar;
	private ArrayList<ContactsGridEntity> data;
	private ContactsGridAdapter adapter;
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected View getInflatView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.contacts_main_fragment, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// findView must come first, since initView uses the grid and progress bar it looks up and
		// then starts the request right away.
		findView();
		initView();
		setListener();
	}
	private void setListener() {
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String hasChild = data.get(position).getHasChild();
				
				// 有子分类时进入子分类列表，否则直接进入通讯录列表
				Intent it = new Intent();
				// Only the exact string "1" leads to the child list; an empty or any other value
				// opens ContactsListActivity.
				if("1".equals(hasChild)){
					it.setClass(getActivity(),ContactsChildListActivity.class);
				}else{
					it.setClass(getActivity(),ContactsListActivity.class);
				}
				it.putExtra("title", data.get(position).getClassname());
				it.putExtra("cateid", data.get(position).getClassid());
				startActivity(it);
				
			}
		});
	}
	private void initView() {
		data = new ArrayList<ContactsGridEntity>();
		adapter = new ContactsGridAdapter(getActivity(),data,R.layout.contacts_main_grid_item_fragment);
		gridview.setAdapter(adapter);
		
		// Created on the main thread, so handleMessage runs there and may touch views. It must
		// exist before requestContactsGridData runs, because that call hands it to ContactsBlf.
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 888:
					// For the classify call, ContactsBlf puts a List of ContactsGridEntity in obj
					// under code 888.
					List<ContactsGridEntity> resultdata = (List<ContactsGridEntity>) msg.obj;
					viewShowRequestOver();
					data.clear();
					data.addAll(resultdata);
					adapter.notifyDataSetChanged();
					break;
				case 404:
					viewShowRequestOver();
					break;
	            case 0:
	            	viewShowRequestOver();
	            	break;
				}
			}
			
		};
		requestContactsGridData();
	}
	private void viewShowRequestOver() {
		if (classify_progressbar.getVisibility() == View.VISIBLE) {
			classify_progressbar.setVisibility(View.GONE);
		}
		// The empty layout follows the adapter count. For example, a 404 on the first load leaves
		// the count at 0, so the layout shows and can be tapped to retry.
		if (adapter.getCount() <= 0) {
			list_nodata_layout.setVisibility(View.VISIBLE);
		}else{
			list_nodata_layout.setVisibility(View.GONE);
		}	
		if (gridview.getVisibility() == View.GONE) {
			gridview.setVisibility(View.VISIBLE);
		}
	}
	
	private void findView() {
		gridview = (GridView) rootView.findViewById(R.id.gridview);
		setEmptyView();
		classify_progressbar = (ProgressBar) rootView.findViewById(R.id.classify_progressbar);
	}
	private void setEmptyView(){
		list_nodata_layout = (LinearLayout) rootView.findViewById(R.id.list_nodata_layout);
		list_nodata_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the empty layout repeats the whole request, including the progress
				// state.
				requestContactsGridData();
			}
		});
		gridview.setEmptyView(list_nodata_layout);
	}
	
	private void requestContactsGridData(){
		new RequestTask().execute();
	}
	private class RequestTask extends AsyncTask<Void, Integer, Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			classify_progressbar.setVisibility(View.VISIBLE);
			gridview.setVisibility(View.GONE);
			list_nodata_layout.setVisibility(View.GONE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// This only builds and queues the Volley request, so it returns at once; the result
			// reaches the handler later through ContactsBlf's callbacks.
			new ContactsBlf(getActivity(),handler).requestContactsClassify(INITIAL_CATEID);
			return null;
		}
		
	}
	
}
