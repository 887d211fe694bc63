/*
 * Extends VipChatInfoListEntity with live-talk fields: the image-set address, video url,
 * participant count, live type and the parsed image list, all with plain accessors.
 */
package com.eldero.android.gnribao.activity.product.components.independent.vipChart.model;

import java.util.ArrayList;

/**
 * 在线访谈（列表项与详情）：信息实体加上直播的人数、视频、类型和图集
 */
public class VipInfoListEntity extends VipChatInfoListEntity {

	private static final long serialVersionUID = 1L;

	private String imageurlattr; //图集地址
	private String videourl; //视频地址
	private String number; //参与人数
	private String livetype; //"0"访谈，其他直播
	/**
	 * Starts as an empty list, so the getter returns non-null unless setImgurls is given null.
	 * Each array holds the url at index 0, which BannerAdapter reads.
	 */
	private ArrayList<String[]> imgurls = new ArrayList<String[]>(); //图集：地址、标题、说明

	public String getImageurlattr() {
		return imageurlattr;
	}

	public void setImageurlattr(String imageurlattr) {
		this.imageurlattr = imageurlattr;
	}

	public String getVideourl() {
		return videourl;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getLivetype() {
		return livetype;
	}

	public void setLivetype(String livetype) {
		this.livetype = livetype;
	}

	public ArrayList<String[]> getImgurls() {
		return imgurls;
	}

	public void setImgurls(ArrayList<String[]> imgurls) {
		this.imgurls = imgurls;
	}
}
