/*
 * Holds a consultation's title and body text; it offers setters only, no getters.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.suggestion.model;

/** 议事征集的内容：标题与正文 */
public class SuggestionDetailEntity {
	private String title;
	private String content;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
