/*
 * Carries one book's detail values as strings. Only title, source, size, time, image URL and
 * download URL have getters, so titleid, titlesubtext and url are set but not read through this
 * class.
 */
package com.eldero.android.gnribao.activity.product.components.independent.reader.model.entity;

import java.io.Serializable;

/** 电子书详情：one book as ebookdetail.do describes it. */
public class ReaderDetailEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String titleid;
	private String titletext;
	private String titlesubtext;
	/**
	 * A number string: ReaderDetailActivity parses it with Long.parseLong, so a non-numeric value
	 * makes that screen throw.
	 */
	private String time;
	private String source;
	private String size;
	private String url;
	private String imgurl;
	/**
	 * A null or empty value keeps the detail screen's download button disabled.
	 */
	private String downloadurl;

	public void setTitleid(String titleid) {
		this.titleid = titleid;
	}

	public void setTitletext(String titletext) {
		this.titletext = titletext;
	}

	public void setTitlesubtext(String titlesubtext) {
		this.titlesubtext = titlesubtext;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}

	public String getTitletext() {
		return titletext;
	}

	public String getSource() {
		return source;
	}

	public String getSize() {
		return size;
	}

	public String getTime() {
		return time;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getDownloadurl() {
		return downloadurl;
	}
}
