/*
 * One product list row with every value kept as a string, including prices and the deadline time,
 * so callers parse them themselves.
 */
package com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity;

/**
 * 商品列表一项（saleinfolist.do）；time 为截止日期的毫秒数
 */
public class ShopListEntity {

	private String id;
	private String title;
	private String qyname;
	private String subtext;
	private String picture;
	private String oldprice;
	/**
	 * price and oldprice are separate strings; nothing here compares them or checks their format.
	 */
	private String price;
	/**
	 * cpirce has only a setter, so its value is stored but cannot be read back through this class.
	 */
	private String cpirce;
	private String time;
	/**
	 * standard is kept as received, with no parsing.
	 */
	private String standard;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getQyname() {
		return qyname;
	}

	public void setQyname(String qyname) {
		this.qyname = qyname;
	}

	public String getSubtext() {
		return subtext;
	}

	public void setSubtext(String subtext) {
		this.subtext = subtext;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getOldprice() {
		return oldprice;
	}

	public void setOldprice(String oldprice) {
		this.oldprice = oldprice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setCpirce(String cpirce) {
		this.cpirce = cpirce;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStandard() {
		return standard;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}
}
