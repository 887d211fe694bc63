/*
 * One report as shown both in the report list and on its detail page. It carries the report text,
 * its category, the sender's name and avatar, paths to attached picture, audio and video, the
 * reply and its time, and a comment count. It is Serializable so a whole report can be put into an
 * Intent or Bundle and passed between screens. The public isAudioShow flag is view state, not
 * server data.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.report.model;

import java.io.Serializable;

/**
 * 爆料：列表项（ReportParserJson）与详情（ReportBif.FactDetial）共用
 */
public class ReportEntity implements Serializable {
	/**
	 * Server id of the report, kept as text.
	 */
	private String id;
	private String title;
	private String classify;
	private String time;
	private String clienttype;
	/**
	 * Picture, audio and video paths are stored exactly as received; this class neither builds
	 * full URLs nor checks them.
	 */
	private String picpath;
	private String audiopath;
	private String videopath;
	private String headurl;
	private String name;
	private String isreply;
	private String audittag;
	/**
	 * The comment count is the only numeric field; every other value, including flags such as
	 * isreply and audittag, stays as a string.
	 */
	private int commentnum;
	private String content;
	/**
	 * Reply text and its time (replaytime) are separate from the report's own content and
	 * createtime.
	 */
	private String replaycontent;
	private String createtime;
	private String replaytime;
	/** 列表中正在播放语音的一项显示播放动画 */
	public boolean isAudioShow;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getClassify() {
		return classify;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getClienttype() {
		return clienttype;
	}

	public void setClienttype(String clienttype) {
		this.clienttype = clienttype;
	}

	public String getPicpath() {
		return picpath;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}

	public String getAudiopath() {
		return audiopath;
	}

	public void setAudiopath(String audiopath) {
		this.audiopath = audiopath;
	}

	public String getVideopath() {
		return videopath;
	}

	public void setVideopath(String videopath) {
		this.videopath = videopath;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsreply() {
		return isreply;
	}

	public void setIsreply(String isreply) {
		this.isreply = isreply;
	}

	public String getAudittag() {
		return audittag;
	}

	public void setAudittag(String audittag) {
		this.audittag = audittag;
	}

	public int getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(int commentnum) {
		this.commentnum = commentnum;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReplaycontent() {
		return replaycontent;
	}

	public void setReplaycontent(String replaycontent) {
		this.replaycontent = replaycontent;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getReplaytime() {
		return replaytime;
	}

	public void setReplaytime(String replaytime) {
		this.replaytime = replaytime;
	}
}
