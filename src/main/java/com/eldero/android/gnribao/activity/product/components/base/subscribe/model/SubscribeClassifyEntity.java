/*
 * Maps one subscription category to the subscribeclassify table through xUtils annotations, with
 * classid as primary key; getSubClassify in SubscribeBlf reads these rows sorted by the orderid
 * column.
 */
package com.eldero.android.gnribao.activity.product.components.base.subscribe.model;

import com.eldero.android.platform.BaseEntity;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

//订阅分类
@Table(name = "subscribeclassify")
public class SubscribeClassifyEntity extends BaseEntity implements Serializable{

	/**
	 * Primary key column; defaults to the empty string rather than null.
	 */
	@Id(column = "classid")
	private String classid = ""; // 栏目信息id

	@Column(column = "classname")
	private String classname = ""; // 栏目信息父类
	
	/**
	 * Sort key used by getSubClassify; defaults to 0.
	 */
	@Column(column = "orderid")
	private int orderid = 0;  //排序id
	
	@Column(column = "classbgcolor")
	private String classbgcolor = ""; //背景颜色
	

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}
	
	public int getOrderid() {
		return orderid;
	}

	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}

	public String getClassbgcolor() {
		return classbgcolor;
	}

	public void setClassbgcolor(String classbgcolor) {
		this.classbgcolor = classbgcolor;
	}
}
