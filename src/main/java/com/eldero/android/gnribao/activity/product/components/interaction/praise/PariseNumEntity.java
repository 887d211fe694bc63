/*
 * Counter holder for one item: visits, comments, praises and whether the current user has already
 * praised it. All four values stay as the server's text, so callers must parse the counts
 * themselves before doing arithmetic.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.praise;

/**
 * 点赞数目：访问数、评论数、点赞数、是否已点赞（infocount.do）
 */
public class PariseNumEntity {
	private String visitnum;
	private String commentnum;
	private String goodnum;
	/**
	 * The already-praised flag stays as the raw string; this class does not turn it into a
	 * boolean.
	 */
	private String isgood;

	public String getVisitnum() {
		return visitnum;
	}
	public void setVisitnum(String visitnum) {
		this.visitnum = visitnum;
	}
	public String getCommentnum() {
		return commentnum;
	}
	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}
	public String getGoodnum() {
		return goodnum;
	}
	public void setGoodnum(String goodnum) {
		this.goodnum = goodnum;
	}
	public String getIsgood() {
		return isgood;
	}
	public void setIsgood(String isgood) {
		this.isgood = isgood;
	}
}
