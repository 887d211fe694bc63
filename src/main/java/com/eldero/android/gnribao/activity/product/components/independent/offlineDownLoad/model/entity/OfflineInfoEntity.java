/*
 * Serializable data holder for one item in an information list. It carries ids, titles, source,
 * image, text, time, link, media paths, read and collected flags, and location, ordering and
 * source fields. Every field is public and also has a get/set pair that reads or writes it with no
 * checks, so callers may use either route and null is accepted everywhere.
 */
package com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.entity;

import java.io.Serializable;

/**
 * 封装具体信息的list实体类
 */
public class OfflineInfoEntity implements Serializable {

	/**
	 * Instances serialized under this value can be read back only while it stays the same;
	 * changing it makes older serialized data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -2676538745032509733L;

	/**
	 * A free string; no value is checked or limited here.
	 */
	public String listtype;

	public String i_id;// 标题ID

	public String vc_infotitle;// 标题名称

	public String vc_infofrom;// 来源

	public String vc_infopic;

	public String vc_infobigpic;

	/**
	 * Unlike the other id fields this one is an int, so an item that never had it set reads as 0
	 * rather than null.
	 */
	public int i_inforesourceid;// 栏目ID

	public String vc_infostatus;

	public String vc_infosubtext;

	public String vc_infocontenttext;

	public String vc_infotime;// / 时间

	public String vc_infotitleurl; // 链接地址

	public String vc_inserttime; // / 提交时间

	public String vc_infovideopath; // 视频

	public String vc_infoaudiopath; // 音频

	/**
	 * Getters and setters pass values straight through: no trimming, copying or validation, and a
	 * setter accepts null or an empty string.
	 */
	public String getListtype() {
		return listtype;
	}

	public void setListtype(String listtype) {
		this.listtype = listtype;
	}

	public String getI_id() {
		return i_id;
	}

	public void setI_id(String i_id) {
		this.i_id = i_id;
	}

	public String getVc_infotitle() {
		return vc_infotitle;
	}

	public void setVc_infotitle(String vc_infotitle) {
		this.vc_infotitle = vc_infotitle;
	}

	public String getVc_infofrom() {
		return vc_infofrom;
	}

	public void setVc_infofrom(String vc_infofrom) {
		this.vc_infofrom = vc_infofrom;
	}

	public String getVc_infopic() {
		return vc_infopic;
	}

	public void setVc_infopic(String vc_infopic) {
		this.vc_infopic = vc_infopic;
	}

	public String getVc_infobigpic() {
		return vc_infobigpic;
	}

	public void setVc_infobigpic(String vc_infobigpic) {
		this.vc_infobigpic = vc_infobigpic;
	}

	public int getI_inforesourceid() {
		return i_inforesourceid;
	}

	/**
	 * Any int is accepted here, including 0 and negative values.
	 */
	public void setI_inforesourceid(int i_inforesourceid) {
		this.i_inforesourceid = i_inforesourceid;
	}

	public String getVc_infostatus() {
		return vc_infostatus;
	}

	public void setVc_infostatus(String vc_infostatus) {
		this.vc_infostatus = vc_infostatus;
	}

	public String getVc_infosubtext() {
		return vc_infosubtext;
	}

	public void setVc_infosubtext(String vc_infosubtext) {
		this.vc_infosubtext = vc_infosubtext;
	}

	public String getVc_infocontenttext() {
		return vc_infocontenttext;
	}

	public void setVc_infocontenttext(String vc_infocontenttext) {
		this.vc_infocontenttext = vc_infocontenttext;
	}

	public String getVc_infotime() {
		return vc_infotime;
	}

	public void setVc_infotime(String vc_infotime) {
		this.vc_infotime = vc_infotime;
	}

	public String getVc_infotitleurl() {
		return vc_infotitleurl;
	}

	public void setVc_infotitleurl(String vc_infotitleurl) {
		this.vc_infotitleurl = vc_infotitleurl;
	}

	public String getVc_inserttime() {
		return vc_inserttime;
	}

	public void setVc_inserttime(String vc_inserttime) {
		this.vc_inserttime = vc_inserttime;
	}

	public String getVc_infovideopath() {
		return vc_infovideopath;
	}

	public void setVc_infovideopath(String vc_infovideopath) {
		this.vc_infovideopath = vc_infovideopath;
	}

	public String getVc_infoaudiopath() {
		return vc_infoaudiopath;
	}

	public void setVc_infoaudiopath(String vc_infoaudiopath) {
		this.vc_infoaudiopath = vc_infoaudiopath;
	}

	/**
	 * Both boolean flags default to false, so a newly built item counts as not collected and not
	 * read until a setter is called.
	 */
	public boolean b_isCollect; // 是否收藏

	/**
	 * The is-prefixed getter follows the JavaBeans rule for boolean properties, so bean tools see
	 * the property as b_isCollect.
	 */
	public boolean isB_isCollect() {
		return b_isCollect;
	}

	public void setB_isCollect(boolean b_isCollect) {
		this.b_isCollect = b_isCollect;
	}

	public boolean b_isRead; // 判断咨询和视频是否被阅读

	public boolean isB_isRead() {
		return b_isRead;
	}

	public void setB_isRead(boolean b_isRead) {
		this.b_isRead = b_isRead;
	}

	public String vc_weibofrom; // 微博的来源

	public String getVc_weibofrom() {
		return vc_weibofrom;
	}

	public void setVc_weibofrom(String vc_weibofrom) {
		this.vc_weibofrom = vc_weibofrom;
	}

	public String key;


	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	// 置顶的ID
	public String topId;

	public String getTopId() {
		return topId;
	}

	public void setTopId(String topId) {
		this.topId = topId;
	}

	/**
	 * Held as a String, so comparing it as text puts "10" before "9"; callers must convert it
	 * before ordering numerically.
	 */
	public String orderid;

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	/**
	 * Stored as one unparsed String; this class applies no coordinate format.
	 */
	public String vc_poiLocation;

	public String getVc_poiLocation() {
		return vc_poiLocation;
	}

	public void setVc_poiLocation(String vc_poiLocation) {
		this.vc_poiLocation = vc_poiLocation;
	}

	/**
	 * Defaults to 0 when never set; the meaning of each number is not defined here.
	 */
	public int poiType;

	public int getPoiType() {
		return poiType;
	}

	public void setPoiType(int poiType) {
		this.poiType = poiType;
	}

	public String address;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String source;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

}
