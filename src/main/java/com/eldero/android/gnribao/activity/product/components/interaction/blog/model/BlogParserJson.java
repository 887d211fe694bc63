/*
 * Parses microblog timeline JSON from two services into BlogEntity lists, caches them in the local
 * database and reports the outcome to the caller's Handler. Both public methods follow the same
 * path: an error object or a missing list yields BaseConfig.REQUEST_FAIL, while a parsed list is
 * sent with what = 111 and the list as obj. Any exception, including database errors, also ends in
 * REQUEST_FAIL. On the first page, the cached rows for the given resource id are deleted before
 * the new rows are written, so the cache holds only the latest first page for each resource.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.blog.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  微博解析类
 *
 */
public class BlogParserJson {
	/**
	 * Used only to show the server's error message as a toast.
	 */
	private Context context;
	/**
	 * Receives every result message; the caller branches on what (REQUEST_FAIL or 111).
	 */
	private Handler handler;
	/**
	 * Local cache keyed by the weiboresid column, written for each resource id.
	 */
	private DbUtils db;

	public BlogParserJson(Context context, Handler handler,DbUtils db) {
		this.context = context;
		this.handler = handler;
		this.db = db;
	}
	
	/**
	 * 微博新浪解析
	 */
	public void parserMicroBlogSina(String json,String resourceid,int nowpage) {
		JSONArray jsonArray;
		try {
			JSONObject statuseJson = new JSONObject(json);
			// A payload counts as an error only when both modecode and message are present; either
			// alone falls through to normal parsing.
			if (!statuseJson.isNull("modecode")&& !statuseJson.isNull("message")) {
				MyToast.getInstance().showToast(statuseJson.getString("message"), context);
				Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			} else {
				if (!statuseJson.isNull("statuses")) {
					jsonArray = statuseJson.getJSONArray("statuses");
				} else {
					Message message = new Message();
					message.what = BaseConfig.REQUEST_FAIL;
					handler.sendMessage(message);
					return;
				}
				// Page 0 replaces the cache for this resource; later pages are appended to it by
				// the saveAll below.
				if(nowpage==0){
					db.delete(BlogEntity.class, WhereBuilder.b("weiboresid", "=", resourceid));
				}
				BlogEntity blogEntity;
				ArrayList<BlogEntity> list = new ArrayList<BlogEntity>();
				for (int i = 0; i < jsonArray.length(); i++) {
					blogEntity = new BlogEntity();

					JSONObject sinaJsonObject = jsonArray.getJSONObject(i);
					// For a repost, the reposted text becomes weibotext and the outer post's own
					// text becomes weibosubtext further down. Each picture size prefers the
					// reposted post's image and falls back to the outer post's one, separately for
					// the middle and original sizes.
					if(!sinaJsonObject.isNull("retweeted_status")){
						blogEntity.setIstransform("true");
						JSONObject jsonObject2 = sinaJsonObject.getJSONObject("retweeted_status");
						if (!jsonObject2.isNull("text")) {
							blogEntity.setWeibotext(jsonObject2.getString("text"));
						}
						if (!jsonObject2.isNull("bmiddle_pic")) {
							blogEntity.setWeibopic(jsonObject2.getString("bmiddle_pic"));
						}else{
							if (!sinaJsonObject.isNull("bmiddle_pic")) {
								blogEntity.setWeibopic(sinaJsonObject.getString("bmiddle_pic"));
							}
						}
						if (!jsonObject2.isNull("original_pic")) {
							blogEntity.setWeibobigpic(jsonObject2.getString("original_pic"));
						}else{
							if (!sinaJsonObject.isNull("original_pic")) {
								blogEntity.setWeibobigpic(sinaJsonObject.getString("original_pic"));
							}
						}
					}else{
						blogEntity.setIstransform("false");
						if (!sinaJsonObject.isNull("bmiddle_pic")) {
							blogEntity.setWeibopic(sinaJsonObject.getString("bmiddle_pic"));
						}
						if (!sinaJsonObject.isNull("original_pic")) {
							blogEntity.setWeibobigpic(sinaJsonObject.getString("original_pic"));
						}
					}
					if (!sinaJsonObject.isNull("id")) {
						blogEntity.setWeiboid(sinaJsonObject.getString("id"));
					}

					if (!sinaJsonObject.isNull("source")) {
						blogEntity.setWeibofrom(sinaJsonObject.getString("source"));
					}
					blogEntity.setWeiboresid(resourceid);
					if(!sinaJsonObject.isNull("text")){
						blogEntity.setWeibosubtext(sinaJsonObject.getString("text"));
					}
					if(!sinaJsonObject.isNull("created_at")){
						// created_at is kept only after TimeConvertUtil.formatTime converts it; a
						// failure there drops the whole page to REQUEST_FAIL.
						blogEntity.setWeibotime(TimeConvertUtil.formatTime(sinaJsonObject.getString("created_at")));
					}
					if (!sinaJsonObject.isNull("user")) {
						// The user object is read back as a string and reparsed, so a user value
						// that is not a JSON object throws and fails the page.
						JSONObject jsonObjectUser = new JSONObject(sinaJsonObject.getString("user"));
						if (!jsonObjectUser.isNull("name")) {
							blogEntity.setUsername(jsonObjectUser.getString("name"));
						}
						if (!jsonObjectUser.isNull("profile_image_url")) {
							blogEntity.setHeadurl(jsonObjectUser.getString("profile_image_url"));
						}

					}
					list.add(blogEntity);
				}
				// Unlike the other parser, every page is saved, not only page 0.
				db.saveAll(list);
				Message message = new Message();
				message.obj = list;
				// 111 is the success code the Handler checks; the list itself travels in obj.
				message.what = 111;
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(message);
		}
	}

	/**
	 * 微博腾讯解析
	 */
	public void parserMicroBlogQQ(String json,String resourceid,int pageflag) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("modecode")&& !jsonObject.isNull("message")) {
				MyToast.getInstance().showToast(jsonObject.getString("message"), context);
				Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			} else {
				BlogEntity blogEntity;
				// With no data, or with data but no info, REQUEST_FAIL is sent and no rows are
				// deleted.
				if (!jsonObject.isNull("data")) {
					ArrayList<BlogEntity> list = new ArrayList<BlogEntity>();
					JSONObject tencentObject = jsonObject.getJSONObject("data");
					if (!tencentObject.isNull("info")) {
						JSONArray jsonArray2 = tencentObject.getJSONArray("info");
						if(pageflag==0){
							db.delete(BlogEntity.class, WhereBuilder.b("weiboresid", "=", resourceid));
						}

						for (int j = 0; j < jsonArray2.length(); j++) {
							blogEntity = new BlogEntity();
							JSONObject tencentObject2 = jsonArray2.getJSONObject(j);
							if (!tencentObject2.isNull("text")) {
								blogEntity.setWeibotext(tencentObject2.getString("text"));
							}
							if (!tencentObject2.isNull("origtext")) {
								blogEntity.setWeibosubtext(tencentObject2.getString("origtext"));
							}
							if (!tencentObject2.isNull("from")) {
								blogEntity.setWeibofrom(tencentObject2.getString("from"));
							}

							if (!tencentObject2.isNull("nick")) {
								blogEntity.setUsername(tencentObject2.getString("nick"));
							}

							// pic always takes the first image, and weibobigpic joins every image
							// with ';', each with "/460" appended. For example, ["a","b"] gives
							// pic "a/460" and weibobigpic "a/460;b/460". An empty array leaves
							// both as empty strings.
							if (!tencentObject2.isNull("image")) {
								String pic = "";
								StringBuffer imageUrls = new StringBuffer();
								JSONArray jsonarrayImage = tencentObject2.getJSONArray("image");
								for (int ii = 0; ii < jsonarrayImage.length(); ii++) {
									pic = jsonarrayImage.get(0) + "/460";
									if (ii == 0) {
										imageUrls.append(jsonarrayImage.get(0).toString() + "/460");
									} else {
										imageUrls.append(";" + jsonarrayImage.get(ii).toString() + "/460");
									}
								}
								blogEntity.setWeibopic(pic);
								blogEntity.setWeibobigpic(imageUrls.toString());
							}
							blogEntity.setWeiboresid(resourceid);
							if (!tencentObject2.isNull("id")) {
								blogEntity.setWeiboid(tencentObject2.getString("id"));
							}

							if (!tencentObject2.isNull("head")) {
								String headUrl = tencentObject2.getString("head");
								// A non-empty head URL gets "/100" appended; an empty one is
								// stored as "" rather than left unset.
								if (headUrl != null && !"".equals(headUrl)) {
									blogEntity.setHeadurl(headUrl + "/100");
								} else {
									blogEntity.setHeadurl("");
								}

							}
							if(!tencentObject2.isNull("timestamp")){
								// timestamp arrives in seconds and is stored in milliseconds:
								// 1400000000 becomes 1400000000000.
								blogEntity.setWeibotime(tencentObject2.getLong("timestamp")*1000);
							}
							// Tencent items are never marked as reposts, whatever the payload
							// holds.
							blogEntity.setIstransform("false");
							list.add(blogEntity);
						}
						if(pageflag==0){
							db.saveAll(list);
						}
						Message message = new Message();
						message.obj = list;
						message.what = 111;
						handler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = BaseConfig.REQUEST_FAIL;
						handler.sendMessage(message);
					}
				} else {
					Message message = new Message();
					message.what = BaseConfig.REQUEST_FAIL;
					handler.sendMessage(message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(message);
		}
	}
}
