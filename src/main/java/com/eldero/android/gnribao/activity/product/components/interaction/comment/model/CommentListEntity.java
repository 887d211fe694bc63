/*
 * Serializable holder for one comment in a list. CommentParserJson.parserCommentList fills it
 * field by field from one infolist JSON object and hands it to the UI inside an ArrayList. String
 * fields that the JSON omits or sets to null stay null. The two counts stay 0 when missing.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.comment.model;

import java.io.Serializable;

/**
 * 
 * 评论列表
 */
public class CommentListEntity implements Serializable{

	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as field changes stay
	 * compatible.
	 */
	private static final long serialVersionUID = -5737070976028441031L;
	private String commentId;						//评论id
	private String clientType;						//评论端
	/**
	 * Holds the comment text, not an Android Context; the name matches the JSON key "context".
	 */
	private String context;							//评论信息
	private String infoTime;						//评论时间
	private String address;							//所在地区
	private String nameImage;						//头像
	private String name;							//互动者姓名
	private int goodNum;							//点赞总数
	/**
	 * Stored as the raw string from the JSON; this class does not turn it into a boolean.
	 */
	private String isgood;							//是否点赞
	private String loginid;
	/**
	 * The parser reads this from a string: an empty string gives 0, and a non-numeric one makes
	 * the whole list parse fail.
	 */
	private int commentcount ;							//评论总数量
	
	public String getCommentId() {
		return commentId;
	}
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	public String getClientType() {
		return clientType;
	}
	public void setClientType(String clientType) {
		this.clientType = clientType;
	}
	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		this.context = context;
	}
	public String getInfoTime() {
		return infoTime;
	}
	public void setInfoTime(String infoTime) {
		this.infoTime = infoTime;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getNameImage() {
		return nameImage;
	}
	public void setNameImage(String nameImage) {
		this.nameImage = nameImage;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getGoodNum() {
		return goodNum;
	}
	public void setGoodNum(int goodNum) {
		this.goodNum = goodNum;
	}
	public String getIsgood() {
		return isgood;
	}
	public void setIsgood(String isgood) {
		this.isgood = isgood;
	}
	public String getLoginid() {
		return loginid;
	}
	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}
	public int getCommentcount() {
		return commentcount;
	}
	public void setCommentcount(int commentcount) {
		this.commentcount = commentcount;
	}
	
}
