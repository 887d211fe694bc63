/*
 * Serializable value holder for one contacts grid entry: an id, a display name, a picture
 * reference and a child flag, all kept as strings. The fields start as empty strings and the child
 * flag as "0", so the no-argument constructor gives non-null values. toString joins all four as
 * key->value pairs for logging.
 */
package com.eldero.android.gnribao.activity.product.components.independent.numList.model;

import java.io.Serializable;

/**
 * 通讯录实体类
 */
public class ContactsGridEntity implements Serializable{
	private String classid="";
	private String classname="";
	private String classpic="";
	private String hasChild = "0";
	public ContactsGridEntity() {
		super();
	}
	
	public ContactsGridEntity(String classid, String classname, String classpic, String hasChild) {
		super();
		this.classid = classid;
		this.classname = classname;
		this.classpic = classpic;
		this.hasChild = hasChild;
	}

	@Override
	public String toString() {
		return "classid->"+classid+",classname->"+classname+",classpic->"+classpic+",hasChild->"+hasChild;
	}
	
	public String getHasChild() {
		return hasChild;
	}

	public void setHasChild(String hasChild) {
		this.hasChild = hasChild;
	}

	public String getClassid() {
		return classid;
	}
	public void setClassid(String classid) {
		this.classid = classid;
	}
	public String getClasspic() {
		return classpic;
	}
	public void setClasspic(String classpic) {
		this.classpic = classpic;
	}
	public String getClassname() {
		return classname;
	}
	public void setClassname(String classname) {
		this.classname = classname;
	}

}
