/*
 * Holds one survey option: its id and text as strings and its vote count as an int, which is 0
 * until setAnswerNum is called.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.onlineSurvey.model;

/** 网上调查的一个选项：id、文字、已投票数 */
public class OnlineSurveyAnswerEntity {
	private String answerId;
	private String answerTitle;
	private int answerNum;

	public String getAnswerId() {
		return answerId;
	}

	public void setAnswerId(String answerId) {
		this.answerId = answerId;
	}

	public String getAnswerTitle() {
		return answerTitle;
	}

	public void setAnswerTitle(String answerTitle) {
		this.answerTitle = answerTitle;
	}

	public int getAnswerNum() {
		return answerNum;
	}

	public void setAnswerNum(int answerNum) {
		this.answerNum = answerNum;
	}
}
