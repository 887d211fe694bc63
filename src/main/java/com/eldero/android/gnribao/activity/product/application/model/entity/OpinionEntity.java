/*
 * Holds one feedback record as ten string fields, each with a getter and setter, and has no other
 * behavior. Nothing is checked, converted or defaulted, so every field stays null until its setter
 * runs.
 */
package com.eldero.android.gnribao.activity.product.application.model.entity;

/**
 * 意见反馈实体类
 */
public class OpinionEntity {

	/**主键*/
	private String i_id;
	/**站点id*/
	private String i_siteid;
	/**客户类型*/
	private String i_clienttype;
	/**状态*/
	private String i_state;
	/**设备唯一识别码*/
	private String vc_devicecode;
	/**联系方式*/
	private String c_contact;
	/**反馈时间*/
	private String dt_createtime;
	/**登录用户名*/
	private String vc_userloginname;
	/**反馈内容*/
	private String vc_feedback;
	/**创建时间*/
	private String vc_createtime;
	
	
	/**
	 * Every accessor reads or writes its field directly: a setter accepts null or empty text, and
	 * the matching getter returns it unchanged.
	 */
	public String getI_id() {
		return i_id;
	}

	public void setI_id(String i_id) {
		this.i_id = i_id;
	}

	public String getI_siteid() {
		return i_siteid;
	}

	public void setI_siteid(String i_siteid) {
		this.i_siteid = i_siteid;
	}

	public String getI_clienttype() {
		return i_clienttype;
	}

	public void setI_clienttype(String i_clienttype) {
		this.i_clienttype = i_clienttype;
	}

	public String getI_state() {
		return i_state;
	}

	public void setI_state(String i_state) {
		this.i_state = i_state;
	}

	public String getVc_devicecode() {
		return vc_devicecode;
	}

	public void setVc_devicecode(String vc_devicecode) {
		this.vc_devicecode = vc_devicecode;
	}

	public String getC_contact() {
		return c_contact;
	}

	public void setC_contact(String c_contact) {
		this.c_contact = c_contact;
	}

	/**
	 * dt_createtime and vc_createtime are separate fields; setting one never changes the other, so
	 * a caller must fill whichever one it later reads.
	 */
	public String getDt_createtime() {
		return dt_createtime;
	}

	public void setDt_createtime(String dt_createtime) {
		this.dt_createtime = dt_createtime;
	}

	public String getVc_userloginname() {
		return vc_userloginname;
	}

	public void setVc_userloginname(String vc_userloginname) {
		this.vc_userloginname = vc_userloginname;
	}

	public String getVc_feedback() {
		return vc_feedback;
	}

	public void setVc_feedback(String vc_feedback) {
		this.vc_feedback = vc_feedback;
	}

	public String getVc_createtime() {
		return vc_createtime;
	}

	public void setVc_createtime(String vc_createtime) {
		this.vc_createtime = vc_createtime;
	}
}
