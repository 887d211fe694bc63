/*
 * Serializable holder for one live message's fields, such as the poster's nickname and head image,
 * media, element type and time. Each field has a plain getter and setter. The class has xUtils
 * table annotations but no constructor or logic of its own. Instances therefore come from the
 * implicit no-argument constructor, and every field starts as null.
 */
package com.eldero.android.gnribao.activity.product.components.independent.vipChart.model;

import com.eldero.android.platform.BaseEntity;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name="info")
public class VipLiveMessageEntity extends BaseEntity implements Serializable{
	private static final long serialVersionUID = -5737070976028441031L;

	/**
	 * All fields are Strings, so any value never set reads back as null.
	 */
	@Id(column="mediapath")
	private String mediapath;

	@Id(column="imgs")//图片
	private String imgs;

	@Id(column="showtype")//元素类型
	private String showtype;

	@Id(column="titleid")//信息ID
	private String titleid;

	@Id(column="user_headimg")
	private String user_headimg;

	@Id(column="user_nickname")
	private String user_nickname;

	@Id(column="name")
	private String name;

	@Id(column="time")
	private String time;

	@Id(column="titletext")//标题内容
	private String titletext;




	public String getMediapath() {
		return mediapath;
	}

	public void setMediapath(String mediapath) {
		this.mediapath = mediapath;
	}

	public String getImgs() {
		return imgs;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public String getShowtype() {
		return showtype;
	}

	public void setShowtype(String showtype) {
		this.showtype = showtype;
	}

	/**
	 * A static accessor for the serialization version constant; it belongs to the class, not to
	 * the fields of an instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getTitleid() {
		return titleid;
	}

	public void setTitleid(String titleid) {
		this.titleid = titleid;
	}

	public String getUser_headimg() {
		return user_headimg;
	}

	public void setUser_headimg(String user_headimg) {
		this.user_headimg = user_headimg;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitletext() {
		return titletext;
	}

	public void setTitletext(String titletext) {
		this.titletext = titletext;
	}
}
