/*
 * Holds one row of the local "survey" table, mapped by xUtils annotations so the parser can fill
 * it from JSON and store it through DbUtils. Every field is a String, dates and state included,
 * and nothing is parsed or checked here. The first five fields start with sample values, so an
 * entity filled from JSON that lacks those keys keeps the samples rather than null.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.onlineSurvey.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "survey")
public class OnlineSurveyListEntity implements Serializable
{
	/**
	 * surveyid is the primary key, so a save-or-update that meets an existing id rewrites that row
	 * instead of adding a second one.
	 */
	@Id(column = "surveyid")
	private String surveyID = "1001";//投票id
	@Column(column = "titlestr")
	private String titleStr = "浙江南都酒店有限公司申报省部属单位实行不定时工作制或综合计算工时工作制审批";//投票标题
	@Column(column = "starttime")
	private String startTime = "20140513";//开始时间
	@Column(column = "endtime")
	private String endTime = "20140520";//结束时间
	@Column(column = "surveystate")
	private String surveyState = "1";//主题状态
	/**
	 * These three default to an empty string, so their getters return "" rather than null when the
	 * server omits the key.
	 */
	@Column(column = "orderid")
	private String orderid="";
	@Column(column = "topid")
	private String topid="";
	@Column(column = "time")
	private String time="";
	public String getSurveyID() {
		return surveyID;
	}
	public void setSurveyID(String surveyID) {
		this.surveyID = surveyID;
	}
	public String getTitleStr() {
		return titleStr;
	}
	public void setTitleStr(String titleStr) {
		this.titleStr = titleStr;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getSurveyState() {
		return surveyState;
	}
	public void setSurveyState(String surveyState) {
		this.surveyState = surveyState;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getTopid() {
		return topid;
	}
	public void setTopid(String topid) {
		this.topid = topid;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	
}
