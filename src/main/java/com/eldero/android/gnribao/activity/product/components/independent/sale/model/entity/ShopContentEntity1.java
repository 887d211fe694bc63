/*
 * Holds one product's details as received, every value a plain string; prices, sales count,
 * inventory and mode are never parsed or checked here.
 */
package com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity;

import java.io.Serializable;

/**
 * 商品详情（saleinfocontent.do）；mode "0" 快递和自取，"1" 只快递，"2" 只自取
 */
public class ShopContentEntity1 implements Serializable {

	/**
	 * A fixed id keeps serialized instances readable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * picbig and tuwenurl hold the address text as received and are not validated.
	 */
	private String picbig;
	private String salesnum;
	private String name;
	private String subject;
	private String tuwenurl;
	private String mode;
	private String qyname;
	/**
	 * The company address and phone are free text with no format check.
	 */
	private String c_address;
	private String c_tel;
	/**
	 * Prices stay strings, so any arithmetic or comparison needs parsing by the caller.
	 */
	private String saleprice;
	private String oldprice;
	private String content;
	/**
	 * Inventory is a string too; nothing here checks that it is a number.
	 */
	private String inventory;
	private String endtime;

	public String getPicbig() {
		return picbig;
	}

	public void setPicbig(String picbig) {
		this.picbig = picbig;
	}

	public String getSalesnum() {
		return salesnum;
	}

	public void setSalesnum(String salesnum) {
		this.salesnum = salesnum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getTuwenurl() {
		return tuwenurl;
	}

	public void setTuwenurl(String tuwenurl) {
		this.tuwenurl = tuwenurl;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getQyname() {
		return qyname;
	}

	public void setQyname(String qyname) {
		this.qyname = qyname;
	}

	public String getC_address() {
		return c_address;
	}

	public void setC_address(String c_address) {
		this.c_address = c_address;
	}

	public String getC_tel() {
		return c_tel;
	}

	public void setC_tel(String c_tel) {
		this.c_tel = c_tel;
	}

	public String getSaleprice() {
		return saleprice;
	}

	public void setSaleprice(String saleprice) {
		this.saleprice = saleprice;
	}

	public String getOldprice() {
		return oldprice;
	}

	public void setOldprice(String oldprice) {
		this.oldprice = oldprice;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getInventory() {
		return inventory;
	}

	public void setInventory(String inventory) {
		this.inventory = inventory;
	}

	/**
	 * endtime has a setter but no getter, so its value cannot be read back through this class.
	 */
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
}
