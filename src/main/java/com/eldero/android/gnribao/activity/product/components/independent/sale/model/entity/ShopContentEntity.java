/*
 * A serializable holder of product and supplier detail fields, all kept as strings through plain
 * getter and setter pairs with no checks or conversion. Prices, rebate and flags stay as text, so
 * any numeric parsing or comparison is left to callers. The fixed serialVersionUID of 1L keeps
 * serialized objects readable only while the field layout stays compatible.
 */
package com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity;

import java.io.Serializable;

public class ShopContentEntity implements Serializable {


	/**
	 * 序列化接口
	 */
	private static final long serialVersionUID = 1L;
	private String sid;
	private String goods_sell_new;
	private String bendanxiangqing;
	private String name;
	/**
	 * The price fields price, newprice, oldprice, allpirce and rebate are all unparsed strings and
	 * may be null until set.
	 */
	private String price;
	private String picbig;
	private String subject;
	/**
	 * Flag values are stored exactly as given, and no allowed values are enforced here.
	 */
	private String payflag;
	private String jbzkflag;
	private String rebate;
	private String allpirce;
	private String newprice;
	private String oldprice;
	private String suppid;
	private String qyname;
	private String c_address;
	private String c_tel;

	public String getQyname() {
		return qyname;
	}

	public void setQyname(String qyname) {
		this.qyname = qyname;
	}

	public String getSuppid() {
		return suppid;
	}

	public void setSuppid(String suppid) {
		this.suppid = suppid;
	}

	public String getOldprice() {
		return oldprice;
	}

	public void setOldprice(String oldprice) {
		this.oldprice = oldprice;
	}

	public String getNewprice() {
		return newprice;
	}

	public void setNewprice(String newprice) {
		this.newprice = newprice;
	}

	public String getAllpirce() {
		return allpirce;
	}

	public void setAllpirce(String allpirce) {
		this.allpirce = allpirce;
	}

	public String getRebate() {
		return rebate;
	}

	public void setRebate(String rebate) {
		this.rebate = rebate;
	}

	public String getJbzkflag() {
		return jbzkflag;
	}

	public void setJbzkflag(String jbzkflag) {
		this.jbzkflag = jbzkflag;
	}

	public String getPayflag() {
		return payflag;
	}

	public void setPayflag(String payflag) {
		this.payflag = payflag;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getPicbig() {
		return picbig;
	}

	public void setPicbig(String picbig) {
		this.picbig = picbig;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getGoods_sell_new() {
		return goods_sell_new;
	}
	public void setGoods_sell_new(String goods_sell_new) {
		this.goods_sell_new = goods_sell_new;
	}
	public String getBendanxiangqing() {
		return bendanxiangqing;
	}
	public void setBendanxiangqing(String bendanxiangqing) {
		this.bendanxiangqing = bendanxiangqing;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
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

}
