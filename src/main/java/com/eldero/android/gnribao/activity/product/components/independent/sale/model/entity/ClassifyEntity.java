/*
 * A filter choice pairing a category id with its display name; the id stays a string and nothing
 * here checks or parses it.
 */
package com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity;

/**
 * 商品筛选：分类（classifyid 为数字串，0 为全部）
 */
public class ClassifyEntity {

	private String classifyid;
	private String classifyname;

	public String getClassifyid() {
		return classifyid;
	}

	public void setClassifyid(String classifyid) {
		this.classifyid = classifyid;
	}

	public String getClassifyname() {
		return classifyname;
	}

	public void setClassifyname(String classifyname) {
		this.classifyname = classifyname;
	}
}
