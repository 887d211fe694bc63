/*
 * Holds one social insurance record: the payer's name and ID number, employer, amount, year,
 * month, payment status and area. Every value, including amounts and dates, is kept as text, so
 * callers parse what they need.
 */
package com.eldero.android.gnribao.activity.product.application.model.entity;

/**
 * 社保查询结果实体类
 */
public class SocialEntity {

	private String id;
	private String name;
	private String idcard;
	private String companyname;
	/**
	 * Kept as the text received; parse it before comparing or adding.
	 */
	private String money;
	private String year;
	private String month;
	/** 1 正常缴费, 0 暂停缴费 */
	private String status;
	private String local;
	private String del_flag;
	private String create_time;
	private String modify_time;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setModify_time(String modify_time) {
		this.modify_time = modify_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getLocal() {
		return local;
	}

	public void setLocal(String local) {
		this.local = local;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDel_flag(String del_flag) {
		this.del_flag = del_flag;
	}

	/**
	 * Compare as strings with "1" or "0"; null or any other value matches neither.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
}
