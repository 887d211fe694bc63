/*
 * One report category: its id and its display name. It is Serializable so a category can travel in
 * an Intent or Bundle.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.report.model;

import java.io.Serializable;

/**
 * 爆料分类（broke/group.do）
 */
public class ReportSortsEntity implements Serializable {
	private String classid;
	private String classname;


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
}
