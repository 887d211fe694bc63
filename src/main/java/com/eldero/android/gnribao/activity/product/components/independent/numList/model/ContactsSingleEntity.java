/*
 * Holds one contact entry for the number list, with every field initialised to "" so the getters
 * return "" rather than null until a setter is given null.
 */
package com.eldero.android.gnribao.activity.product.components.independent.numList.model;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * 通讯录号码实体类，也是星标号码表的一行（id 即接口的 classid，pinyin 用于排序）
 */
public class ContactsSingleEntity implements Serializable {
	/**
	 * A string key taken from the reply; it is assigned by setId, not generated.
	 */
	@Id(column = "id")
	private String id = "";
	/**
	 * The fixed-line number, kept apart from the mobile number.
	 */
	private String fixedphone = "";
	private String classname = "";
	private String location = "";
	private String classpic = "";
	/**
	 * The mobile number; "" when the entry has none.
	 */
	private String mobilephone = "";
	private String url = "";
	private String email = "";
	private String detail = "";
	/**
	 * Only set here; no getter reads it back.
	 */
	private String pinyin = "";

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getFixedphone() {
		return fixedphone;
	}
	public void setFixedphone(String fixedphone) {
		this.fixedphone = fixedphone;
	}
	public String getClassname() {
		return classname;
	}
	public void setClassname(String classname) {
		this.classname = classname;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getClasspic() {
		return classpic;
	}
	public void setClasspic(String classpic) {
		this.classpic = classpic;
	}
	public String getMobilephone() {
		return mobilephone;
	}
	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
