/*
 * Maps one row of the my_subscribelist table through xUtils annotations, with mostly the same
 * column fields as SubscribeEntity. It differs in its key: the resource id string is the primary
 * key, so the table holds at most one row per resource. It has no tid, isfrom or iscomment column,
 * so rows carry no source tag. Stored fields start as empty strings or zero, and the two
 * @Transient fields are never written.
 */
package com.eldero.android.gnribao.activity.product.components.base.subscribe.model;

import com.eldero.android.platform.BaseEntity;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

@Table(name = "my_subscribelist")
public class SubscribeMyEntity extends BaseEntity implements Serializable{
	/**
	 * 操作时间
	 */
	@Column(column = "oprtime")
	private String oprtime = "";

	/**
	 * 栏目ID
	 */
	@Id(column = "resourceid")
	private String resourceId = "";

	/**
	 * 栏目名称
	 */
	@Column(column = "resourcename")
	private String resourceName = "";

	/**
	 * 栏目类型
	 */
	@Column(column = "resourcetype")
	private String resourceType = "";
	/**
	 * 内容类型
	 */
	@Column(column = "commontype")
	private String commonType = "";
	/**
	 * 互动类型
	 */
	@Column(column = "hudongtype")
	private String hudongType = "";
	/**
	 * 互动地址
	 */
	@Column(column = "hudongurl")
	private String hudongUrl = "";
	/**
	 * 栏目图片
	 */
	@Column(column = "cateimgurl")
	private String cateimgUrl = "";
	/**
	 * 是否登录
	 */
	@Column(column = "islogin")
	private String islogin = "";

	/**
	 * 排序ID
	 */
	@Column(column = "orderid")
	private int orderid;
	/**
	 * BANNERID
	 */
	@Column(column = "bannerid")
	private String bannerid = "";
	/**
	 * 父id
	 */
	@Column(column = "parid")
	private String parid = "";

	/**
	 * 栏目id
	 */
	@Column(column = "classid")
	private String channelid = "";

	/**
	 * 是否是微博栏目
	 */
	@Column(column = "weibotype")
	private String weibotype = "";
	/**
	 * Kept out of the table; an entity loaded from the database starts with false here.
	 */
	@Transient
	private boolean isSubscribed = false;
	/**
	 * Held in memory only, like isSubscribed, and 0 until set.
	 */
	@Transient
	private int topid;
	/**
	 * 是否允许关键字检索
	 */
	@Column(column = "issearch")
	private int issearch;
	
	
	/**
	 * Primary key of the table, defaulting to an empty string; two entities with the same resource
	 * id map to the same row.
	 */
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

	/**
	 * Stored in column orderid as an int, 0 until a caller sets it.
	 */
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

	/**
	 * Backed by column classid even though the field and accessors use the name channelid.
	 */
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

	public boolean isSubscribed() {
		return isSubscribed;
	}

	public void setSubscribed(boolean isSubscribed) {
		this.isSubscribed = isSubscribed;
	}

	public int getTopid() {
		return topid;
	}

	public void setTopid(int topid) {
		this.topid = topid;
	}

	/**
	 * Int flag stored in column issearch, 0 by default.
	 */
	public int getIssearch() {
		return issearch;
	}

	public void setIssearch(int issearch) {
		this.issearch = issearch;
	}

	/**
	 * Kept as a plain string; no time format is checked or converted here.
	 */
	public String getOprtime() {
		return oprtime;
	}

	public void setOprtime(String oprtime) {
		this.oprtime = oprtime;
	}

}
