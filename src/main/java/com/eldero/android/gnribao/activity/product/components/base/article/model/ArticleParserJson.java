/*
 * Turns the server's JSON replies for an article into ArticleEntity objects, with one method per
 * reply kind. Both methods treat a present, non-null modecode as an error reply: they toast its
 * message through the stored context and return an empty entity. Otherwise they copy fields,
 * defaulting to empty strings. Exceptions are caught and printed, so callers always get an entity
 * back, possibly without fields set.
 */
package com.eldero.android.gnribao.activity.product.components.base.article.model;

import android.content.Context;

import com.eldero.android.platform.mydefinedview.MyToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleParserJson {


	/**
	 * Used only to show toasts for error replies.
	 */
	private Context context;
	
	public ArticleParserJson(Context context) {
		this.context = context;
	}
	
	
	/**
	 * 解析单个正文数据——获取Text
	 */
	public ArticleEntity parserContent(String str){
		ArticleEntity contentEntity = new ArticleEntity();
		try {
			JSONObject json = new JSONObject(str);
			// isNull is true both for a missing key and for JSON null, so only a real modecode
			// value marks an error. An empty or missing message shows no toast.
			if (!json.isNull("modecode")) {
				String msg = json.optString("message","");
				if (msg!=null&&!"".equals(msg)){
					MyToast.getInstance().showToast(msg,context);
				}
			}else {
				contentEntity.setTitleId(json.optString("titleid", ""));
				contentEntity.setTitle(json.optString("titletext", ""));
				contentEntity.setSubtitle(json.optString("subtitle", ""));
				contentEntity.setTime(json.optString("time", ""));
				contentEntity.setSource(json.optString("source", ""));
				contentEntity.setContent(json.optString("titlecontent", ""));
				contentEntity.setTitleSubText(json.optString("titlesubtext", ""));
				contentEntity.setUrl(json.optString("url", ""));
				contentEntity.setDownUrl(json.optString("downurl", ""));
				contentEntity.setCommentnum(json.optString("commentnum", ""));
				contentEntity.setReadnum(json.optString("readnum", ""));
				contentEntity.setPoitype(json.optString("poitype", ""));
				contentEntity.setPoiLocation(json.optString("poilocation", ""));
				contentEntity.setAddress(json.optString("address", ""));
				contentEntity.setGoodcount(json.optString("goodcount", ""));
				contentEntity.setIsgood(json.optString("isgood", ""));
				// The video URL comes from the key vedio and its cover image from videopic.
				contentEntity.setVideourl(json.optString("vedio", ""));
				contentEntity.setPicurl(json.optString("videopic", ""));
				contentEntity.setIsVideo(json.optString("havevideo", ""));
				// tag is the only boolean field. When it is missing or not convertible to a
				// boolean, it is false.
				contentEntity.setTag(json.optBoolean("tag",false));
			}
		} catch (Exception e) {
			// Only the JSONObject constructor can throw in this block, so a malformed body yields
			// an entity with no fields set.
			e.printStackTrace();
		}
		return contentEntity;
	}



	/***
	 * 解析组图
	 */
	public ArticleEntity parserPicContent(String str){
		ArticleEntity contentEntity = new ArticleEntity();
		try{
			JSONObject json = new JSONObject(str);
			if (!json.isNull("modecode")) {
				String msg = json.optString("message","");
				if (msg!=null&&!"".equals(msg)){
					MyToast.getInstance().showToast(msg,context);
				}
			}else {
				contentEntity.setTitle(json.optString("titletext",""));
				contentEntity.setTime(json.optString("time",""));
				contentEntity.setSource(json.optString("source",""));
				contentEntity.setUrl(json.optString("url",""));
				contentEntity.setDownUrl(json.optString("downurl",""));
				// A missing, non-array or empty pics value leaves picsList unset. getJSONObject
				// throws when an element is not an object, and because the list is set only after
				// the loop, the outer catch then drops the whole list while keeping the header
				// fields.
				JSONArray jsonArray = json.optJSONArray("pics");
				if (jsonArray!=null&&jsonArray.length()>0){
					ArrayList<ArticlePicsEntity> picsList = new ArrayList<ArticlePicsEntity>();
					for (int i = 0; i<jsonArray.length(); i++){
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						ArticlePicsEntity picsEntity = new ArticlePicsEntity();
						picsEntity.setPicUrl(jsonObject.optString("picurl",""));
						picsEntity.setSource(jsonObject.optString("source",""));
						picsEntity.setTime(jsonObject.optString("time",""));
						picsEntity.setTitleId(jsonObject.optString("titleid",""));
						picsEntity.setTitleSubText(jsonObject.optString("titlesubtext",""));
						picsEntity.setTitleText(jsonObject.optString("titletext",""));
						picsList.add(picsEntity);
					}
					contentEntity.setPicsList(picsList);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return contentEntity;
	}

}
