/*
 * Holds one row of the order list as string fields with plain accessors. It carries the summary a
 * list row needs (title, order id, time, count and total price) plus the overdue and deleted
 * flags, which readers compare as strings.
 */
package com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity;

/**
 * 订单列表一项（orderlist.do）
 */
public class ShopOrderEntity {

	private String title;
	private String orderid;
	private String time;
	private String number;
	private String price;
	private String allprice;
	private String gid;
	private String isgoodoverdue;
	private String isorderoverdue;
	/**
	 * isgooddelete stays null until setIsgooddelete is called. A comparison written with the
	 * literal first, as in literal.equals(getIsgooddelete()), then yields false instead of
	 * throwing.
	 */
	private String isgooddelete;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAllprice() {
		return allprice;
	}

	public void setAllprice(String allprice) {
		this.allprice = allprice;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getIsgoodoverdue() {
		return isgoodoverdue;
	}

	public void setIsgoodoverdue(String isgoodoverdue) {
		this.isgoodoverdue = isgoodoverdue;
	}

	public String getIsorderoverdue() {
		return isorderoverdue;
	}

	public void setIsorderoverdue(String isorderoverdue) {
		this.isorderoverdue = isorderoverdue;
	}

	public String getIsgooddelete() {
		return isgooddelete;
	}

	public void setIsgooddelete(String isgooddelete) {
		this.isgooddelete = isgooddelete;
	}
}
