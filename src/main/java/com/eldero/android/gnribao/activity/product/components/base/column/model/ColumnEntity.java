/*
 * Maps one column to a row of the xUtils table resource: annotated fields become columns, while
 * the two @Transient fields live in memory only. ColumnParserJson fills instances from the server
 * reply and saves them, ColumnBlf queries them by channelid and parid ordered by orderid, and the
 * column fragment reads cateimgUrl for its top image. String fields start as empty strings, so an
 * entity never filled in returns "" rather than null from those getters.
 */
package com.eldero.android.gnribao.activity.product.components.base.column.model;

import com.eldero.android.platform.BaseEntity;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

@Table(name = "resource")
public class ColumnEntity  extends BaseEntity implements Serializable{

	/**
	 * Primary key stored in column tid; ColumnParserJson leaves it unset.
	 */
	@Id(column = "tid")
    private int id;
	
	
	// 栏目编号
	@Column(column = "resourceid")
	private String resourceId = "";

	//栏目名称
	@Column(column="resourcename")
	private String resourceName = "";
	//栏目类型
	@Column(column="resourcetype")
	private String resourceType="";
	
	//属于那个父栏目
	@Column(column="parid")
	private String parid="";
	
	/**
	 * Not stored, so it reads back as 0 after loading from the database.
	 */
	@Transient
	private int topid;

	/**
	 * Holds the id the rows were requested for, set by the parser rather than read from the JSON;
	 * queries and the delete before each save filter on it.
	 */
	@Column(column="channelid")
	private String channelid="";
	
	@Column(column="commontype")
	private String commonType="";
	
	@Column(column="hudongtype")
	private String hudongType="";
	
	@Column(column="hudongurl")
	private String hudongUrl="";
	
	/**
	 * Image URL of the column; the first entry's value is shown at the top of the column screen.
	 */
	@Column(column="cateimgurl")
	private String cateimgUrl="";
	
	@Column(column="islogin")
	private String islogin="";
	
	@Column(column="bannerid")
	private String bannerid="";
	
	/**
	 * Sort key of every column query; a missing JSON value becomes 0.
	 */
	@Column(column="orderid")
	private int orderid;

	/**
	 * Not stored, so it reads back as false after loading from the database.
	 */
	@Transient
	private boolean isSubscribed = false;
	
	@Column(column="weibotype")
	private String weibotype = "";
	
	/**
	 * Filled from JSON with a default of 1 when the key is missing, unlike issearch, which
	 * defaults to 0.
	 */
	@Column(column="iscomment")
	private int iscomment;

	@Column(column="issearch")
	private int issearch;
	
	public boolean isSubscribed() {
		return isSubscribed;
	}

	public void setIsSubscribed(boolean isSubscribed) {
		this.isSubscribed = isSubscribed;
	}

	public int getTopid() {
		return topid;
	}

	public void setTopid(int topid) {
		this.topid = topid;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getCommonType() {
		return commonType;
	}

	public void setCommonType(String commonType) {
		this.commonType = commonType;
	}

	public String getHudongType() {
		return hudongType;
	}

	public void setHudongType(String hudongType) {
		this.hudongType = hudongType;
	}

	public String getHudongUrl() {
		return hudongUrl;
	}

	public void setHudongUrl(String hudongUrl) {
		this.hudongUrl = hudongUrl;
	}

	public String getCateimgUrl() {
		return cateimgUrl;
	}

	public void setCateimgUrl(String cateimgUrl) {
		this.cateimgUrl = cateimgUrl;
	}

	public String getIslogin() {
		return islogin;
	}

	public void setIslogin(String islogin) {
		this.islogin = islogin;
	}

	public int getOrderid() {
		return orderid;
	}

	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}

	public String getBannerid() {
		return bannerid;
	}

	public void setBannerid(String bannerid) {
		this.bannerid = bannerid;
	}

	public String getParid() {
		return parid;
	}

	public void setParid(String parid) {
		this.parid = parid;
	}

	public String getChannelid() {
		return channelid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public String getWeibotype() {
		return weibotype;
	}

	public void setWeibotype(String weibotype) {
		this.weibotype = weibotype;
	}
	
	public void setIscomment(int iscomment) {
		this.iscomment = iscomment;
	}

	public int getIscomment() {
		return iscomment;
	}

	public int getIssearch() {
		return issearch;
	}

	public void setIssearch(int issearch) {
		this.issearch = issearch;
	}
	
	
	
	
}
