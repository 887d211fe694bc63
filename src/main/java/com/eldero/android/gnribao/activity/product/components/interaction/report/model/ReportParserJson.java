/*
 * Converts a report-list response into ReportEntity objects for ReportBif's list requests. The
 * body must be a JSON object whose infolist array holds one object per report, and each field is
 * copied only when its key is present and not null.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.report.model;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON接口，json解析
 */
public class ReportParserJson {

	/**
	 * The context argument is accepted but not stored or used.
	 */
	public ReportParserJson(Context activity) {

	}

	/***
	 * 爆料列表json解析类
	 */
	public ArrayList<ReportEntity> parserPublicFact(String jsonback) {
		// Created before parsing, so the method returns this list, possibly empty, instead of null
		// when parsing fails.
		ArrayList<ReportEntity> revelationList = new ArrayList<>();
		try {
			JSONArray jsonArray;
			JSONObject jsonObject = new JSONObject(jsonback);
			// If infolist is absent or null, the list is returned empty.
			if (!jsonObject.isNull("infolist")) {
				jsonArray = jsonObject.getJSONArray("infolist");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject objectinfo = jsonArray.getJSONObject(i);
					ReportEntity entity = new ReportEntity();

					if (!objectinfo.isNull("id")) {
						entity.setId(objectinfo.getString("id"));
					}
					if (!objectinfo.isNull("title")) {
						entity.setTitle(objectinfo.getString("title"));
					}
					if (!objectinfo.isNull("classify")) {
						entity.setClassify(objectinfo.getString("classify"));
					}
					if (!objectinfo.isNull("time")) {
						entity.setTime(objectinfo.getString("time"));
					}
					if (!objectinfo.isNull("clinettype")) {
						entity.setClienttype(objectinfo.getString("clinettype"));
					}
					if (!objectinfo.isNull("picpath")) {
						entity.setPicpath(objectinfo.getString("picpath"));
					}
					if (!objectinfo.isNull("audiopath")) {
						entity.setAudiopath(objectinfo.getString("audiopath"));
					}
					if (!objectinfo.isNull("videopath")) {
						entity.setVideopath(objectinfo.getString("videopath"));
					}
					if (!objectinfo.isNull("headurl")) {
						entity.setHeadurl(objectinfo.getString("headurl"));
					}
					if (!objectinfo.isNull("name")) {
						entity.setName(objectinfo.getString("name"));
					}
					if (!objectinfo.isNull("isreply")) {
						entity.setIsreply(objectinfo.getString("isreply"));
					}
					if (!objectinfo.isNull("audittag")) {
						entity.setAudittag(objectinfo.getString("audittag"));
					}
					if (!objectinfo.isNull("commentnum")) {
						// getInt also accepts numeric strings. A non-numeric value throws, which
						// ends the loop and drops this entry and all the ones after it.
						entity.setCommentnum(objectinfo.getInt("commentnum"));
					}
					revelationList.add(entity);
				}
			}

		} catch (Exception e) {
			// 解析失败时返回已解析的部分
		}
		return revelationList;

	}


}
