/*
 * One survey question as filled in from the server: its id, its text, its type ("1" single choice,
 * "2" multiple choice, kept as text) and its options. The total and the option list are set
 * separately through plain getters and setters, and nothing here checks that they agree.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.onlineSurvey.model;

import java.util.ArrayList;

/** 网上调查的一道题：id、题目、类型（1单选 2多选）、总票数与选项 */
public class OnlineSurveyDetailEntity {
	private String titleId;
	private String titleName;
	private String type;
	/**
	 * Total votes for the whole question, kept as a plain int apart from the options; this class
	 * never sums it from answerEntities.
	 */
	private int total;
	private ArrayList<OnlineSurveyAnswerEntity> answerEntities;

	public String getTitleId() {
		return titleId;
	}

	public void setTitleId(String titleId) {
		this.titleId = titleId;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public ArrayList<OnlineSurveyAnswerEntity> getAnswerEntities() {
		return answerEntities;
	}

	public void setAnswerEntities(ArrayList<OnlineSurveyAnswerEntity> answerEntities) {
		this.answerEntities = answerEntities;
	}
}
