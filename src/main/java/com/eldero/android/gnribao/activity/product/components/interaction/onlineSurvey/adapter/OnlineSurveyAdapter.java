/*
 * Lists online surveys. Each row shows the title, the start and end times joined by " 至 ", and a
 * state label. The list is held by reference with no refresh method, so a caller that changes it
 * must call notifyDataSetChanged.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.onlineSurvey.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.interaction.onlineSurvey.model.OnlineSurveyListEntity;
import com.eldero.android.platform.utils.ViewHolderUtil;

import java.util.ArrayList;

/** 网上调查列表：标题、起止时间、状态（1进行中 2已结束） */
public class OnlineSurveyAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<OnlineSurveyListEntity> list;

	public OnlineSurveyAdapter(Activity activity, ArrayList<OnlineSurveyListEntity> list) {
		this.activity = activity;
		this.list = list;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.online_survey_list_item, parent, false);
		}
		OnlineSurveyListEntity entity = list.get(position);
		((TextView) ViewHolderUtil.get(convertView, R.id.online_item_title)).setText(entity.getTitleStr());
		((TextView) ViewHolderUtil.get(convertView, R.id.online_item_time)).setText(entity.getStartTime() + " 至 " + entity.getEndTime());
		((TextView) ViewHolderUtil.get(convertView, R.id.online_item_state)).setText("2".equals(entity.getSurveyState()) ? "已结束" : "进行中");
		return convertView;
	}
}
