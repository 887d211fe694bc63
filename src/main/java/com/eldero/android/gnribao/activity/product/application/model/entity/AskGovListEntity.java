/*
 * Plain data holder for a question record, with one set of fields covering three uses. It can be a
 * row of the public list (id, title, date, state), the full record with department, type, content
 * and the latest handling (who, when, what, and a handled flag), or a question asked on this
 * device, identified by transactno and querycode. A field stays null when the source that filled
 * it did not supply it, and handle defaults to false.
 */
package com.eldero.android.gnribao.activity.product.application.model.entity;

/**
 * 问政: one question of the public list, its details with the last answer, or a question asked on
 * this device (number and query code).
 */
public class AskGovListEntity {
	private String transactId;
	private String title;
	private String submitdate;
	private String state;
	private String dept;
	private String type;
	private String content;
	private boolean handle;
	private String handleuserid;
	private String handleuser;
	private String handletime;
	private String handlecontent;
	/**
	 * transactno and querycode together identify a question asked on this device.
	 */
	private String transactno;
	private String querycode;

	public String getTransactId() { return transactId; }
	public void setTransactId(String transactId) { this.transactId = transactId; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getSubmitdate() { return submitdate; }
	public void setSubmitdate(String submitdate) { this.submitdate = submitdate; }
	public String getState() { return state; }
	public void setState(String state) { this.state = state; }
	public String getDept() { return dept; }
	public void setDept(String dept) { this.dept = dept; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public boolean isHandle() { return handle; }
	public void setHandle(boolean handle) { this.handle = handle; }
	/**
	 * Has a setter only, so the value can be filled but is not read back through this class.
	 */
	public void setHandleuserid(String handleuserid) { this.handleuserid = handleuserid; }
	public String getHandleuser() { return handleuser; }
	public void setHandleuser(String handleuser) { this.handleuser = handleuser; }
	public String getHandletime() { return handletime; }
	public void setHandletime(String handletime) { this.handletime = handletime; }
	public String getHandlecontent() { return handlecontent; }
	public void setHandlecontent(String handlecontent) { this.handlecontent = handlecontent; }
	public String getTransactno() { return transactno; }
	public void setTransactno(String transactno) { this.transactno = transactno; }
	public String getQuerycode() { return querycode; }
	public void setQuerycode(String querycode) { this.querycode = querycode; }
}
