/*
 * Holds one order's detail as plain string fields, each set and read through its own accessor with
 * no checks or conversion. Prices, counts and the two overdue flags stay strings, so any
 * arithmetic or comparison happens in the code that reads them. An unset field is null.
 */
package com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity;

/**
 * 订单详情（orderlistdetail.do）；state "0" 未付款
 */
public class ShopOrderContentEntity {

	private String subject;
	private String phone;
	private String standard;
	private String num;
	private String postcode;
	private String express;
	private String picture;
	private String time;
	private String title;
	/**
	 * price and allprice are kept as text exactly as given. Nothing here relates allprice to price
	 * and num, so a reader that needs a total must either trust allprice or compute one itself
	 * after parsing.
	 */
	private String price;
	/**
	 * isorderoverdue and isgoodoverdue have no values fixed by this class. Callers compare their
	 * string contents themselves, and a field that was never set is null.
	 */
	private String isorderoverdue;
	/**
	 * alipay is stored as a string like every other field. This class neither parses nor validates
	 * it.
	 */
	private String alipay;
	private String name;
	private String isgoodoverdue;
	private String gid;
	private String allprice;
	private String orderid;
	private String place;
	private String state;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getExpress() {
		return express;
	}

	public void setExpress(String express) {
		this.express = express;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getIsorderoverdue() {
		return isorderoverdue;
	}

	public void setIsorderoverdue(String isorderoverdue) {
		this.isorderoverdue = isorderoverdue;
	}

	public String getAlipay() {
		return alipay;
	}

	public void setAlipay(String alipay) {
		this.alipay = alipay;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsgoodoverdue() {
		return isgoodoverdue;
	}

	public void setIsgoodoverdue(String isgoodoverdue) {
		this.isgoodoverdue = isgoodoverdue;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getAllprice() {
		return allprice;
	}

	public void setAllprice(String allprice) {
		this.allprice = allprice;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
