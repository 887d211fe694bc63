/*
 * Maps one row of the "channels" table through xUtils annotations. IndexFrameParserJson fills
 * every field from one JSON channel object and saves the rows, and IndexFrameBlf.getChannelsList
 * reads them back. String fields default to "" so an unset column is stored and read as an empty
 * string rather than null.
 */
package com.eldero.android.gnribao.activity.product.components.base.indexFrame.model;

import com.eldero.android.platform.BaseEntity;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "channels")
public class IndexFrameEntity extends BaseEntity implements Serializable {
	/**
	 * The string id is the primary key, so saveOrUpdateAll in the parser updates a row that has an
	 * existing id rather than adding a new one.
	 */
	@Id(column = "id")
	private String id = "";
	@Column(column = "name")
	private String name = "";
	@Column(column = "type")
	private String type = "";
	/**
	 * Defaults to 2, the same fallback the parser uses when the JSON has no channeltype.
	 */
	@Column(column = "channeltype")
	private int channeltype = 2;
	@Column(column = "coltype")
	private String coltype = "";
	@Column(column = "commontype")
	private String commontype = "";
	/**
	 * Column names here are camel case, while the parser reads the lowercase JSON keys
	 * "hudongtype" and "hudongurl".
	 */
	@Column(column = "hudongType")
	private String hudongType = "";
	@Column(column = "hudongUrl")
	private String hudongUrl = "";
	/**
	 * Public, unlike the other fields, so it can be read or written directly as well as through
	 * its getter and setter.
	 */
	@Column(column = "firstPic")
	public String firstPic = "";
	@Column(column = "islogin")
	private String islogin = "";
	@Column(column = "bannerid")
	private String bannerid = "";
	/**
	 * orderid and issearch default to 0, which matches the parser's fallbacks for these keys.
	 */
	@Column(column = "orderid")
	private int orderid;
	@Column(column = "havenew")
	private String havenew = "";
	@Column(column = "weibotype")
	private String weibotype = "";
	@Column(column = "issearch")
	private int issearch;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getChanneltype() {
		return channeltype;
	}
	public void setChanneltype(int channeltype) {
		this.channeltype = channeltype;
	}
	public String getColtype() {
		return coltype;
	}
	public void setColtype(String coltype) {
		this.coltype = coltype;
	}
	public String getCommontype() {
		return commontype;
	}
	public void setCommontype(String commontype) {
		this.commontype = commontype;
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
	public String getFirstPic() {
		return firstPic;
	}
	public void setFirstPic(String firstPic) {
		this.firstPic = firstPic;
	}
	public String getIslogin() {
		return islogin;
	}
	public void setIslogin(String islogin) {
		this.islogin = islogin;
	}
	public String getBannerid() {
		return bannerid;
	}
	public void setBannerid(String bannerid) {
		this.bannerid = bannerid;
	}
	public int getOrderid() {
		return orderid;
	}
	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}
	public String getHavenew() {
		return havenew;
	}
	public void setHavenew(String havenew) {
		this.havenew = havenew;
	}
	public String getWeibotype() {
		return weibotype;
	}
	public void setWeibotype(String weibotype) {
		this.weibotype = weibotype;
	}
	public int getIssearch() {
		return issearch;
	}
	public void setIssearch(int issearch) {
		this.issearch = issearch;
	}

}
