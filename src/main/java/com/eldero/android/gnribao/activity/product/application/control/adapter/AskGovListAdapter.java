/*
 * Feeds AskGovListEntity items to a ListView in one of two layouts, chosen by the from string
 * passed at construction. For "AskGovListActivity" each row shows title, type, department and
 * submit date. For "AskGovMyListActivity" the same four text views show title, transaction number,
 * query code and submit date, with relabeled captions. Callers replace the data through
 * notifyDataSetChanged(list), which swaps the list reference and redraws.
 */
package com.eldero.android.gnribao.activity.product.application.control.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.model.entity.AskGovListEntity;

import java.util.ArrayList;

public class AskGovListAdapter extends BaseAdapter{
	/**
	 * The constructor replaces this empty list with its argument, so the list passed in must be
	 * non-null for getCount to work.
	 */
	private ArrayList<AskGovListEntity> list = new ArrayList<AskGovListEntity>();
	
	private Activity activity;
	private String from;
	
	public AskGovListAdapter(ArrayList<AskGovListEntity> list, Activity activity, String from) {
		this.list = list;
		this.activity = activity;
		this.from = from;
	}
	
	public void notifyDataSetChanged(ArrayList<AskGovListEntity> list){
		this.list = list;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AskGovListEntity entity = list.get(position);
		// from must be one of the two names below, since the layout is only inflated for those; a
		// recycled view is reused as is, so from must not change for one adapter.
		if (null == convertView) {
			if(from.equals("AskGovListActivity")){
				convertView = LayoutInflater.from(activity).inflate(R.layout.gn_askgov_item, null);
			} else if(from.equals("AskGovMyListActivity")){
				convertView = LayoutInflater.from(activity).inflate(R.layout.gn_askgovmylist_item, null);
			}
		}
		// No holder caches these lookups, so they run for every row; both layouts must define all
		// six ids.
		TextView askgov_item_title = (TextView) convertView.findViewById(R.id.askgov_item_title);
		TextView askgov_type = (TextView) convertView.findViewById(R.id.askgov_type);
		TextView askgov_dept = (TextView) convertView.findViewById(R.id.askgov_dept);
		TextView askgov_time = (TextView) convertView.findViewById(R.id.askgov_time);
		
		TextView tv_one = (TextView) convertView.findViewById(R.id.tv_one);
		TextView tv_two = (TextView) convertView.findViewById(R.id.tv_two);

		if(from.equals("AskGovListActivity")){
			askgov_item_title.setText(entity.getTitle());
			askgov_type.setText(entity.getType());
			askgov_dept.setText(entity.getDept());
			askgov_time.setText(entity.getSubmitdate());
		} else if(from.equals("AskGovMyListActivity")){
			// In this layout the type and department views are relabeled to hold the transaction
			// number and query code.
			tv_one.setText("办件编码：");
			tv_two.setText("查  询  码：");
			askgov_item_title.setText(entity.getTitle());
			askgov_type.setText(entity.getTransactno());
			askgov_dept.setText(entity.getQuerycode());
			askgov_time.setText(entity.getSubmitdate());
		}

		return convertView;
	}

}
