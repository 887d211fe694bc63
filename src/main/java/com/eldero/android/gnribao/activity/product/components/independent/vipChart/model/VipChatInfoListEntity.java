/*
 * Persistent, serializable record of one info list item for the xUtils database, stored in table
 * "info" with column "tid" as its primary key. Each column field is read and written only through
 * its own plain getter and setter, so the class holds data and no logic. The two @Transient flags
 * are not written to the table. After an entity is loaded, its read and collection state must be
 * set again, while every other field comes back from its column.
 */
package com.eldero.android.gnribao.activity.product.components.independent.vipChart.model;

import com.eldero.android.platform.BaseEntity;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

@Table(name="info")
public class VipChatInfoListEntity extends BaseEntity implements Serializable{
	/**
	 * A fixed value keeps already serialized instances readable after fields are added or removed;
	 * changing it makes those objects fail to deserialize.
	 */
	private static final long serialVersionUID = -5737070976028441031L;
	
	@Column(column="mack")
	private String mack;
	
	@Column(column="infoid")
	private String infoId;		//信息ID
	
	@Column(column="resourceid")
	private String resourceId;	//资源id
	
	@Column(column="resourcename")
	private String resName;//来自哪个栏目
	
	@Column(column="tagid")
	private String tagid;
	
	@Column(column="infotitle")
	private String infotitle;	//信息标题
	
	@Column(column="titlesubtext")
	private String titleSubtext; //标题副标题
	
	@Column(column="subtitle")
	private String subTilte; //摘要内容
	
	@Column(column="imageurl")
	private String imageurl; //列表图片地址
	
	@Column(column="source")
	private String source;		//信息来源
	
	@Column(column="time")
	private String time;		//信息时间
	
	@Column(column="sendtime")
	private String sendtime;	//发送时间
	
	@Column(column="collectiontime")
	private String collectionTime;
	
	@Column(column="url")
	private String url; //点击图文跳转的链接
	
	@Column(column="contenturl")
	private String contentUrl; //内容链接
	
	@Column(column="downurl")
	private String downUrl; //下载链接
	
	/**
	 * topId, orderId, commentcount and iscomment are ints, so unset values read back as 0 rather
	 * than null, unlike the String columns.
	 */
	@Column(column="topid")
	private int topId;
	
	@Column(column="orderid")
	private int orderId;
	
	@Column(column="poitype")
	private String poitype;
	
	@Column(column="poiLocation")
	private String poiLocation; 
	
	@Column(column="address")
	private String address;
	
	@Column(column="infotype")
	private String infoType;
	
	@Column(column="listtype")
	private String listType;
	
	@Column(column="ztid")
	private String ztid; //专题ID
	
	@Column(column="zname")
	private String zname;
	
	@Column(column="commentcount")
	private int commentcount; //评论数
	
	@Column(column="iscomment")
	private int iscomment;

	/**
	 * The primary key lives in column "tid" while the Java field is named id. infoId is an
	 * ordinary column with no unique rule here, so two rows may carry the same info id.
	 */
	@Id(column="tid")
	private int id;
	
	@Transient
	private boolean isRead = false;  //!< 该信息是否被阅读
	
	/**
	 * Like isRead it is not persisted, and it stays false until setCollection is called.
	 */
	@Transient
	private boolean isCollection; //是否是收藏

	/**
	 * The xUtils database layer builds instances through this no-argument constructor when reading
	 * rows; every field starts at its Java default and isRead at false.
	 */
	public VipChatInfoListEntity() {
	}

	/**
	 * Each getter returns the stored field as is, so a String value is null for a column that was
	 * never set or was stored as null.
	 */
	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResName() {
		return resName;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public String getTagid() {
		return tagid;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}

	public String getInfotitle() {
		return infotitle;
	}

	public void setInfotitle(String infotitle) {
		this.infotitle = infotitle;
	}

	public String getTitleSubtext() {
		return titleSubtext;
	}

	public void setTitleSubtext(String titleSubtext) {
		this.titleSubtext = titleSubtext;
	}

	public String getSubTilte() {
		return subTilte;
	}

	public void setSubTilte(String subTilte) {
		this.subTilte = subTilte;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getCollectionTime() {
		return collectionTime;
	}

	public void setCollectionTime(String collectionTime) {
		this.collectionTime = collectionTime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public int getTopId() {
		return topId;
	}

	public void setTopId(int topId) {
		this.topId = topId;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getPoitype() {
		return poitype;
	}

	public void setPoitype(String poitype) {
		this.poitype = poitype;
	}

	public String getPoiLocation() {
		return poiLocation;
	}

	public void setPoiLocation(String poiLocation) {
		this.poiLocation = poiLocation;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getInfoType() {
		return infoType;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	public String getListType() {
		return listType;
	}

	public void setListType(String listType) {
		this.listType = listType;
	}

	public String getZtid() {
		return ztid;
	}

	public void setZtid(String ztid) {
		this.ztid = ztid;
	}

	public String getZname() {
		return zname;
	}

	public void setZname(String zname) {
		this.zname = zname;
	}

	public int getCommentcount() {
		return commentcount;
	}

	public void setCommentcount(int commentcount) {
		this.commentcount = commentcount;
	}

	public int getIscomment() {
		return iscomment;
	}

	public void setIscomment(int iscomment) {
		this.iscomment = iscomment;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public boolean isCollection() {
		return isCollection;
	}

	public void setCollection(boolean isCollection) {
		this.isCollection = isCollection;
	}

	/**
	 * Sets the tid key that database updates and deletes of this entity are matched on.
	 */
	public void setId(int ids){
		this.id = ids;
	}
	
	public int getId(){
		return id;
	}
	
	
	public void setMack(String mack){
		this.mack = mack;
	}
	
	public String getMack(){
		return mack;
	}
}
