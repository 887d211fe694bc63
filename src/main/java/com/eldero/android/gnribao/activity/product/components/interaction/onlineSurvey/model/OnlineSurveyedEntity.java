/*
 * Stores survey ids in the local "surveyed" table, with surveyid as primary key so each survey has
 * at most one row.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.onlineSurvey.model;

import com.eldero.android.platform.BaseEntity;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name="surveyed")
public class OnlineSurveyedEntity extends BaseEntity {
	@Id(column = "surveyid")
	private String surveyid;

	public String getSurveyid() {
		return surveyid;
	}

	public void setSurveyid(String surveyid) {
		this.surveyid = surveyid;
	}
	
	
	
}
