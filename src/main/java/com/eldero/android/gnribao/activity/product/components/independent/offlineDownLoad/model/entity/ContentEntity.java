/*
 * Holds one downloaded article's fields as strings. Every field has a setter, but only
 * titlecontent and titleid can be read back through this class, so the rest are stored without
 * being read here.
 */
package com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.entity;

import java.io.Serializable;

/** 离线稿件正文：an article's info<id>/json.txt in a downloaded category. */
public class ContentEntity implements Serializable {

	/**
	 * A fixed id keeps serialized instances readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field is a String, including the order, type and location values; nothing here parses
	 * or checks them.
	 */
	private String address;
	private String author;
	private String downurl;
	private String iscomment;
	private String orderid;
	private String poilocation;
	private String poitype;
	private String source;
	private String subtitle;
	private String time;
	private String titlecontent;
	private String titleid;
	private String titlesubtext;
	private String titletext;
	private String topid;
	private String url;

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setDownurl(String downurl) {
		this.downurl = downurl;
	}

	public void setIscomment(String iscomment) {
		this.iscomment = iscomment;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setPoilocation(String poilocation) {
		this.poilocation = poilocation;
	}

	public void setPoitype(String poitype) {
		this.poitype = poitype;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitlecontent() {
		return titlecontent;
	}

	public void setTitlecontent(String titlecontent) {
		this.titlecontent = titlecontent;
	}

	public String getTitleid() {
		return titleid;
	}

	public void setTitleid(String titleid) {
		this.titleid = titleid;
	}

	public void setTitlesubtext(String titlesubtext) {
		this.titlesubtext = titlesubtext;
	}

	public void setTitletext(String titletext) {
		this.titletext = titletext;
	}

	public void setTopid(String topid) {
		this.topid = topid;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
