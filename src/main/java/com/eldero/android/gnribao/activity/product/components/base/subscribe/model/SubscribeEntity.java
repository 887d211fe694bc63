/*
 * Maps one row of the subscribeinfo table through xUtils DbUtils annotations, holding one column
 * entry and the source it came from. SubscribeParserJson builds these from server JSON and tags
 * each one with an isfrom value of "0" to "3". It then replaces one source at a time by deleting
 * on isfrom before saveAll. The two @Transient fields live only in memory and are lost when a row
 * is read back. Every stored field starts as an empty string or zero, not null.
 */
package com.eldero.android.gnribao.activity.product.components.base.subscribe.model;

import com.eldero.android.platform.BaseEntity;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

@Table(name = "subscribeinfo")
public class SubscribeEntity extends BaseEntity implements Serializable{
	/**
	 * Row key in column tid; none of the parser methods set it, so each new entity reaches saveAll
	 * with id 0.
	 */
	@Id(column = "tid")
	private int id;

	/**
	 * 栏目ID
	 */
	@Column(column = "resourceid")
	private String resourceId = "";

	/**
	 * 栏目名称
	 */
	@Column(column = "resourcename")
	private String resourceName = "";
	/**
	 * 来源 0.栏目信息 1.我定制的栏目 2.书局分类 3.专题分类
	 */
	@Column(column = "isfrom")
	private String isfrom = "";
	/**
	 * 操作时间
	 */
	@Column(column = "oprtime")
	private String oprtime = "";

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
	 * Not stored in the table, so an entity read back from the database starts with false and any
	 * subscribed state has to be set again in memory.
	 */
	@Transient
	private boolean isSubscribed = false;
	/**
	 * Also kept out of the table and never set by the parser, so it stays 0 unless a caller sets
	 * it.
	 */
	@Transient
	private int topid;
	/**
	 * 是否允许关键字检索
	 */
	@Column(column = "issearch")
	private int issearch;
	/**
	 * 是否评论栏目
	 */
	@Column(column = "iscomment")
	private int iscomment;
	
	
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
	 * For my-column rows (isfrom 1) with a resourceids list, this is the item's position in that
	 * list; otherwise it is the item's own orderid, 0 when absent.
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
	 * Backed by column classid, not a column named channelid; for isfrom 0 rows the parser stores
	 * the requested class ids here instead of a value from the item.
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
	 * Int flag, 0 when the reply omits issearch.
	 */
	public int getIssearch() {
		return issearch;
	}

	public void setIssearch(int issearch) {
		this.issearch = issearch;
	}

	/**
	 * Compared as text when the parser deletes old rows, so only the exact strings "0", "1", "2"
	 * and "3" are replaced on refresh; any other value survives every refresh.
	 */
	public String getIsfrom() {
		return isfrom;
	}

	public void setIsfrom(String isfrom) {
		this.isfrom = isfrom;
	}

	public String getOprtime() {
		return oprtime;
	}

	public void setOprtime(String oprtime) {
		this.oprtime = oprtime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Only parserResource sets it, with 1 as the default when the item lacks iscomment; rows from
	 * the other sources keep 0.
	 */
	public int getIscomment() {
		return iscomment;
	}

	public void setIscomment(int iscomment) {
		this.iscomment = iscomment;
	}

}
