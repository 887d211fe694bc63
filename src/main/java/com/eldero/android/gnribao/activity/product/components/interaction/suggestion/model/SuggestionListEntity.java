/*
 * One row of the local "suggestion" table, used both for a consultation in the list and for one
 * opinion under it. Every value is a string and the class has setters only, so reading a row back
 * goes through the database layer rather than getters here.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.suggestion.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/** 议事征集列表与其意见列表的一行（本地表 suggestion） */
@Table(name = "suggestion")
public class SuggestionListEntity {
	/**
	 * Key of the local table; this class has no setter or getter for it, so nothing here assigns
	 * it.
	 */
	@Id
	private int id;
	private String solicitationID;
	private String titleStr;
	private String startTime;
	private String endTime;
	private String state;
	private String orderid;
	private String topid;
	private String time;
	private String titleName;
	private String opinionTime;
	private String personName;


	public void setSolicitationID(String solicitationID) {
		this.solicitationID = solicitationID;
	}

	public void setTitleStr(String titleStr) {
		this.titleStr = titleStr;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setTopid(String topid) {
		this.topid = topid;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public void setOpinionTime(String opinionTime) {
		this.opinionTime = opinionTime;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}
}
