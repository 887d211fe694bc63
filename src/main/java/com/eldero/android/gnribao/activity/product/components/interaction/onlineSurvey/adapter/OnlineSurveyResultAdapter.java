/*
 * Turns the parsed survey results into ListView rows, each row being one question with its title
 * and one progress bar per answer showing that answer's share of the votes. Rows are inflated from
 * online_survey_result_item and reused through convertView, with ViewHolderUtil looking up the
 * child views. initProgressBar rebuilds the answer bars inside the row's result_linear container
 * on every bind. Both view types use the same layout and the same binding.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.onlineSurvey.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.interaction.onlineSurvey.model.OnlineSurveyAnswerEntity;
import com.eldero.android.gnribao.activity.product.components.interaction.onlineSurvey.model.OnlineSurveyDetailEntity;
import com.eldero.android.platform.utils.ViewHolderUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class OnlineSurveyResultAdapter extends BaseAdapter {
	private ArrayList<OnlineSurveyDetailEntity> list = new ArrayList<OnlineSurveyDetailEntity>();
	private Activity activity;
	/**
	 * View type ids returned by getItemViewType; they must stay below getViewTypeCount, which is
	 * 2.
	 */
	private int radiobuttonType = 0;
	private int checkboxType = 1;

	public OnlineSurveyResultAdapter(Activity activity, ArrayList<OnlineSurveyDetailEntity> list) {
		this.activity = activity;
		// Stores the caller's reference, not a copy, so getCount and getView follow that list.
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
	public int getItemViewType(int position) {
		// Position 1 maps to checkboxType and every other position to radiobuttonType, e.g.
		// position 0 → 0, 1 → 1, 5 → 0; the type does not come from the entity.
		return position == 0 ? radiobuttonType : position == 1 ? checkboxType : radiobuttonType;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OnlineSurveyDetailEntity detailEntity = list.get(position);
		int type = getItemViewType(position);
		// Both cases do the same work; the split only keeps recycled views within each type's
		// pool.
		switch (type) {
		case 0://单选

			if (convertView == null) {
				// Inflated with a null parent, so the root's layout params from the XML are not
				// applied.
				convertView = LayoutInflater.from(activity).inflate(R.layout.online_survey_result_item, null);
			}
			LinearLayout linearLayout = ViewHolderUtil.get(convertView, R.id.result_linear);
			TextView titleTxt=ViewHolderUtil.get(convertView, R.id.title_txt);
			titleTxt.setText(detailEntity.getTitleName());
			// getTotal is the vote count each answer's percentage is measured against.
			initProgressBar(linearLayout, detailEntity.getAnswerEntities(), detailEntity.getTotal());
			break;
			
		case 1://多选

			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.online_survey_result_item, null);
			}
			LinearLayout linearLayout1 = ViewHolderUtil.get(convertView, R.id.result_linear);
			TextView titleTxt1=ViewHolderUtil.get(convertView, R.id.title_txt);
			titleTxt1.setText(detailEntity.getTitleName());
			initProgressBar(linearLayout1, detailEntity.getAnswerEntities(), detailEntity.getTotal());
			break;
		}
		return convertView;
	}

	/**
	 * @param totalNum 调查总人数
	 */
	private void initProgressBar(LinearLayout linearLayout, ArrayList<OnlineSurveyAnswerEntity> list, double totalNum) {
		// 复用的条目先清掉旧的进度条
		linearLayout.removeAllViews();
		// Locale.US fixes the decimal separator to a dot so Double.parseDouble can read the text
		// back below; "##.0" keeps one decimal, so 0 is written as ".0", which still parses to
		// 0.0.
		DecimalFormat df=new DecimalFormat("##.0", new DecimalFormatSymbols(Locale.US));
		for (int i=0;i<list.size();i++) {
			OnlineSurveyAnswerEntity entity=list.get(i);
			View view = LayoutInflater.from(activity).inflate(R.layout.online_survey_result_progressbar, null);
			TextView resultTxt=(TextView) view.findViewById(R.id.result_title);
			resultTxt.setText((i+1)+"、"+entity.getAnswerTitle());
			
			double answerNum=entity.getAnswerNum(); 
			// Share of votes in percent, guarded so a total of zero gives 0 instead of a division
			// by zero; e.g. 3 of 8 votes → 37.5.
			double percentValue=totalNum > 0 ? answerNum/totalNum*100 : 0;
			String percent=df.format(percentValue);
			
			ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.online_result_pb);
			// Answers one to five each get their own bar style and every answer from the sixth on
			// shares style6; copying the old drawable's bounds keeps the new one drawn at the same
			// size.
			if (i == 0) {
				Drawable draw = activity.getResources().getDrawable(R.drawable.onlinesurvey_seekbar_style1);
				draw.setBounds(progressBar.getProgressDrawable().getBounds());
				progressBar.setProgressDrawable(draw);
			} else if (i == 1) {
				Drawable draw = activity.getResources().getDrawable(R.drawable.onlinesurvey_seekbar_style2);
				draw.setBounds(progressBar.getProgressDrawable().getBounds());
				progressBar.setProgressDrawable(draw);
			}else if (i == 2) {
				Drawable draw = activity.getResources().getDrawable(R.drawable.onlinesurvey_seekbar_style3);
				draw.setBounds(progressBar.getProgressDrawable().getBounds());
				progressBar.setProgressDrawable(draw);
			}else if (i == 3) {
				Drawable draw = activity.getResources().getDrawable(R.drawable.onlinesurvey_seekbar_style4);
				draw.setBounds(progressBar.getProgressDrawable().getBounds());
				progressBar.setProgressDrawable(draw);
			}else if (i == 4) {
				Drawable draw = activity.getResources().getDrawable(R.drawable.onlinesurvey_seekbar_style5);
				draw.setBounds(progressBar.getProgressDrawable().getBounds());
				progressBar.setProgressDrawable(draw);
			} else {
				Drawable draw = activity.getResources().getDrawable(R.drawable.onlinesurvey_seekbar_style6);
				draw.setBounds(progressBar.getProgressDrawable().getBounds());
				progressBar.setProgressDrawable(draw);
			}
			// Progress is the formatted percent times ten, in tenths of a percent: 37.5 → 375.
			progressBar.setProgress((int)(Double.parseDouble(percent)*10));
			linearLayout.addView(view);
		}
	}
	
	
}
