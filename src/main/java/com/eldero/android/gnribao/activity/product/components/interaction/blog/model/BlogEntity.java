/*
 * Holds one microblog post. The xUtils annotations map it to the microblog table, and it is
 * Serializable so it can travel as an Intent extra to the detail screen.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.blog.model;

import com.eldero.android.platform.BaseEntity;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "microblog")
public class BlogEntity extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * tid is the key column of the table and defaults to 0 until it is set.
	 */
	@Id(column = "tid")
	private int tid;

	@Column(column = "weiboid")
	private String weiboid = "";

	/**
	 * This is the only reference field without a default, so it stays null until set. It orders
	 * the cached query and supplies the type 2 paging time.
	 */
	@Column(column = "weibotime")
	private Long weibotime;

	/**
	 * Rendering compares it against the exact string "false"; any other content, including the
	 * default empty string, selects the layout that shows both texts.
	 */
	@Column(column = "istransform")
	private String istransform = "";
	
	@Column(column = "weibofrom")
	private String weibofrom = "";

	@Column(column = "weibopic")
	private String weibopic = "";

	@Column(column = "weibobigpic")
	private String weibobigpic = "";

	/**
	 * The resource id this post belongs to; the cached query filters on this column.
	 */
	@Column(column = "weiboresid")
	private String weiboresid = "";

	@Column(column = "weibosubtext")
	private String weibosubtext = "";
	
	/**
	 * The field and column names differ here: weibotext is stored in the column weibocontext.
	 */
	@Column(column = "weibocontext")
	private String weibotext = "";

	@Column(column = "username")
	private String username = "";

	@Column(column = "headurl")
	private String headurl = "";

	public String getIstransform() {
		return istransform;
	}

	public void setIstransform(String istransform) {
		this.istransform = istransform;
	}

	public String getWeibotext() {
		return weibotext;
	}

	public void setWeibotext(String weibotext) {
		this.weibotext = weibotext;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public String getWeiboid() {
		return weiboid;
	}

	public void setWeiboid(String weiboid) {
		this.weiboid = weiboid;
	}

	public String getWeibofrom() {
		return weibofrom;
	}

	public void setWeibofrom(String weibofrom) {
		this.weibofrom = weibofrom;
	}

	public String getWeibopic() {
		return weibopic;
	}

	public void setWeibopic(String weibopic) {
		this.weibopic = weibopic;
	}

	public String getWeibobigpic() {
		return weibobigpic;
	}

	public void setWeibobigpic(String weibobigpic) {
		this.weibobigpic = weibobigpic;
	}

	public String getWeiboresid() {
		return weiboresid;
	}

	public void setWeiboresid(String weiboresid) {
		this.weiboresid = weiboresid;
	}

	public String getWeibosubtext() {
		return weibosubtext;
	}

	public void setWeibosubtext(String weibosubtext) {
		this.weibosubtext = weibosubtext;
	}

	public Long getWeibotime() {
		return weibotime;
	}

	public void setWeibotime(Long weibotime) {
		this.weibotime = weibotime;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public int getTid() {
		return tid;
	}

}
