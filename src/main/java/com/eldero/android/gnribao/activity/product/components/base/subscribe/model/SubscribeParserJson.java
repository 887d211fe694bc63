/*
 * Parses server JSON replies about columns and classifications, writes the parsed rows into a
 * local xUtils database and reports the outcome to the caller's Handler. The list parsers reject a
 * reply that carries a modecode, has an empty flag, or for which FlagBlf.isSame1 returns true,
 * with the exceptions noted at each check. Otherwise they delete the cached rows for their own
 * isfrom source, or the whole classification table, save the new list and send a SubscribeBlf
 * success code. An exception sends BaseConfig.REQUEST_FAIL instead. parserMyaddcates differs: it
 * only copies result and message into a returned Bundle. The map and resids fields are shared
 * between calls and only parserMycateslist writes them.
 */
package com.eldero.android.gnribao.activity.product.components.base.subscribe.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.gnribao.activity.product.components.FlagBlf;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubscribeParserJson {

	private Context context;
	/**
	 * Shared database handle; every parser deletes and saves through it and passes it to a fresh
	 * FlagBlf on each call.
	 */
	private DbUtils db;

	/**
	 * Both arguments are kept for the object's lifetime; context is used for toasts and for each
	 * FlagBlf.
	 */
	public SubscribeParserJson(Context context, DbUtils db) {
		this.context = context;
		this.db = db;
	}

	/*********************
	 * 解析我定制的栏目信息
	 ******************/

	public void parserMycateslist(String result, String ulid, Handler handler) {

		// Built anew on each call with the same context and database; its isSame1 result below
		// decides whether the reply is rejected.
		FlagBlf flagsData = new FlagBlf(context, db);

		try {

			JSONObject jb = new JSONObject(result);
			String newflag = jb.optString("flag", "");

			// Fails when the flag is missing or isSame1 returns true for the key pair "1"/"11".
			// Unlike the other list parsers there is no modecode check first, and the server
			// message is toasted here.
			if ("".equals(newflag) || flagsData.isSame1("1", "11", newflag)) {
				String msg = jb.optString("message", "");
				if (msg != null && !"".equals(msg)) {
					MyToast.getInstance().showToast(msg, context);
				}
				Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			} else {
				// Old my-column rows (isfrom 1) are removed before the result check, so a reply
				// whose result is not success still empties that cache and sends no message at
				// all.
				db.delete(SubscribeEntity.class, WhereBuilder.b("isfrom",
						"=", "1"));

				String resultIF, resourceids;

				resultIF = jb.optString("result", "");
				resourceids = jb.optString("resourceids", "");

				if ("success".equals(resultIF)) {
					List<SubscribeEntity> cates1 = new ArrayList<SubscribeEntity>();
					SubscribeEntity catemode;
					JSONArray JsonArray3 = jb.optJSONArray("resource");

					// Reset on every accepted reply so that one without resourceids falls back to
					// each item's own orderid instead of a previous call's map.
					map = null;
					if (resourceids != null && !"".equals(resourceids)) {
						// Example: resourceids "a,b,c" maps a to 0, b to 1 and c to 2, so the
						// server's id list sets the order of the saved rows.
						if (resourceids.contains(",")) {// 如果包含逗号
							resids = resourceids.split(",");
							map = new HashMap<String, Integer>();
							for (int o = 0; o < resids.length; o++) {
								map.put(resids[o], o);
							}
						} else {// 只有一个
							// A single id maps to 1, while the first entry of a comma list gets 0.
							map = new HashMap<String, Integer>();
							map.put(resourceids, 1);
						}
					}

					if (JsonArray3 != null) {
						// An empty or absent resource array ends here with the isfrom 1 rows
						// already deleted and no message sent to the handler.
						if (JsonArray3.length() > 0) {// 前面有数据

							for (int i = 0; i < JsonArray3.length(); i++) {
								JSONObject item = new JSONObject(JsonArray3
										.get(i).toString());
								catemode = new SubscribeEntity();
								catemode.setResourceId(item.optString(
										"resourceid", ""));
								catemode.setResourceName(item.optString(
										"resourcename", ""));
								catemode.setCommonType(item.optString(
										"commontype", ""));
								catemode.setHudongType(item.optString(
										"hudongtype", ""));
								catemode.setHudongUrl(item.optString(
										"hudongurl", ""));
								catemode.setResourceType(item.optString(
										"resourcetype", ""));
								catemode.setCateimgUrl(item.optString(
										"cateimgurl", ""));
								catemode.setIslogin(item.optString("islogin",
										""));

								// When a map exists, every item's resourceid must be in it:
								// map.get returns null for an unlisted id, unboxing that into an
								// int throws, and the catch then reports REQUEST_FAIL with nothing
								// saved.
								if (map != null && !"".equals(map)) {
									int indexItem = map.get(item
											.optString("resourceid"));
									catemode.setOrderid(indexItem);
								} else {
									catemode.setOrderid(item
											.optInt("orderid", 0));
								}

								catemode.setWeibotype(item.optString(
										"weibotype", ""));

								catemode.setParid(item.optString("parid", ""));
								catemode.setChannelid(item.optString("classid",
										""));
								catemode.setBannerid(item.optString("bannerid",
										""));
								catemode.setIssearch(item.optInt("issearch", 0));
								// The tag lets the next accepted reply delete exactly these rows.
								catemode.setIsfrom("1");
								cates1.add(catemode);
							}

							// Saved in one call after the loop, so an exception on any item stops
							// the whole batch from being saved, though the delete above has
							// already run.
							db.saveAll(cates1);

							Message message = new Message();
							message.what = SubscribeBlf.MYCATES_LIST;
							handler.sendMessage(message);

						}
					}
				}
			}
		} catch (Exception e) {
			// Any parse or database error, including one after the delete, ends in REQUEST_FAIL.
			e.printStackTrace();
			Message message = new Message();
			message.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(message);
		}

	}

	/*********************
	 * 解析我添加的栏目信息
	 ******************/
	public Bundle parserMyaddcates(String result) {
		// A reply that is not valid JSON returns an empty Bundle rather than throwing; otherwise
		// result and message are present, each empty when absent.
		Bundle bundle = new Bundle();
		try {
			JSONObject jb = new JSONObject(result);
			String resultif = jb.optString("result", "");
			bundle.putString("result", resultif);
			String message = jb.optString("message", "");
			bundle.putString("message", message);
		} catch (Exception e) {

			e.printStackTrace();
		}

		return bundle;
	}

	/**
	 * 解析订阅分类
	 * 
	 * @param result 订阅分类信息
	 */
	public void parserSubClassify(String result, Handler handler) {

		FlagBlf flagsData = new FlagBlf(context, db);

		try {
			JSONObject jb = new JSONObject(result);

			// Any non-null modecode marks an error reply: its message is toasted and the handler
			// gets REQUEST_FAIL without touching the database.
			if (!jb.isNull("modecode")) {
				String message = jb.optString("message", "");
				if (message != null && !"".equals(message)) {
					MyToast.getInstance().showToast(message, context);
				}

				Message messages = new Message();
				messages.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(messages);

				return;
			}

			String newflag = jb.optString("flag", "");

			// Uses the key pair "1"/"8" for FlagBlf; an empty flag is also treated as failure.
			if ("".equals(newflag) || flagsData.isSame1("1", "8", newflag)) {
				Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			} else {
				// Classification rows have no source tag, so the whole table is cleared and
				// rebuilt.
				db.deleteAll(SubscribeClassifyEntity.class);

				SubscribeClassifyEntity sc;

				List<SubscribeClassifyEntity> cates = new ArrayList<SubscribeClassifyEntity>();

				JSONArray JsonArray2 = jb.optJSONArray("classes");

				// optJSONArray returns null when classes is absent, so length() throws and the
				// catch reports REQUEST_FAIL after the table has already been emptied.
				for (int k = 0; k < JsonArray2.length(); k++) {

					JSONObject item = new JSONObject(JsonArray2.get(k)
							.toString());
					sc = new SubscribeClassifyEntity();
					sc.setClassid(item.optString("classid", ""));
					sc.setClassname(item.optString("classname", ""));
					sc.setOrderid(item.optInt("orderid", 0));
					sc.setClassbgcolor(item.optString("classbgcolor", ""));

					cates.add(sc);

				}

				// Runs even for an empty array, leaving the table empty, and success is still
				// reported.
				db.saveAll(cates);

				Message message = new Message();
				message.what = SubscribeBlf.SUBCLASSIFY;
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
	 * 解析书局分类信息
	 * 
	 * @param result 书局分类信息
	 */
	public void parserBookCates(String result, Handler handler) {

		FlagBlf flagsData = new FlagBlf(context, db);

		try {

			JSONObject jb = new JSONObject(result);
			if (!jb.isNull("modecode")) {
				String message = jb.optString("message", "");
				if (message != null && !"".equals(message)) {
					MyToast.getInstance().showToast(message, context);
				}

				Message messages = new Message();
				messages.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(messages);

				return;
			}
			String newflag = jb.optString("flag", "");
			// Book categories use the key pair "1"/"9".
			if ("".equals(newflag) || flagsData.isSame1("1", "9", newflag)) {
				Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			} else {

				// Only isfrom 2 rows are replaced; rows from the other sources stay.
				db.delete(SubscribeEntity.class, WhereBuilder.b("isfrom",
						"=", "2"));

				SubscribeEntity catemode2;

				List<SubscribeEntity> cates2 = new ArrayList<SubscribeEntity>();

				JSONArray JsonArray2 = jb.optJSONArray("resource");

				for (int i = 0; i < JsonArray2.length(); i++) {

					JSONObject item = new JSONObject(JsonArray2.get(i)
							.toString());
					catemode2 = new SubscribeEntity();
					catemode2.setResourceId(item.optString("resourceid", ""));
					catemode2
							.setResourceName(item.optString("resourcename", ""));
					catemode2.setCommonType(item.optString("commontype", ""));
					catemode2.setHudongType(item.optString("hudongtype", ""));

					catemode2.setHudongUrl(item.optString("hudongurl", ""));
					catemode2.setResourceType(item.optString("resourcetype", ""));
					catemode2.setCateimgUrl(item.optString("cateimgurl", ""));
					catemode2.setIslogin(item.optString("islogin", ""));

					// Unlike parserMycateslist, order always comes from each item's own orderid, 0
					// when missing.
					catemode2.setOrderid(item.optInt("orderid", 0));

					catemode2.setWeibotype(item.optString("weibotype", ""));

					catemode2.setParid(item.optString("parid", ""));
					catemode2.setChannelid(item.optString("classid", ""));
					catemode2.setBannerid(item.optString("bannerid", ""));
					catemode2.setIssearch(item.optInt("issearch", 0));
					catemode2.setIsfrom("2");
					cates2.add(catemode2);

				}

				db.saveAll(cates2);

				Message message = new Message();
				// Sent after the save, including when the resource array was empty.
				message.what = SubscribeBlf.BOOKCATES;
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
	 * 解析专题分类信息
	 * 
	 * @param result 专题分类信息
	 */
	public void parserBookCates1(String result, Handler handler) {

		FlagBlf flagsData = new FlagBlf(context, db);

		try {

			JSONObject jb = new JSONObject(result);
			if (!jb.isNull("modecode")) {
				String message = jb.optString("message", "");
				if (message != null && !"".equals(message)) {
					MyToast.getInstance().showToast(message, context);
				}

				Message messages = new Message();
				messages.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(messages);

				return;
			}
			String newflag = jb.optString("flag", "");
			// Topic categories use the key pair "1"/"12" and isfrom 3; the rest matches
			// parserBookCates.
			if ("".equals(newflag) || flagsData.isSame1("1", "12", newflag)) {
				Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			} else {

				// Only isfrom 3 rows are deleted here.
				db.delete(SubscribeEntity.class, WhereBuilder.b("isfrom",
						"=", "3"));

				SubscribeEntity catemode2;

				List<SubscribeEntity> cates2 = new ArrayList<SubscribeEntity>();

				JSONArray JsonArray2 = jb.optJSONArray("resource");

				for (int i = 0; i < JsonArray2.length(); i++) {

					JSONObject item = new JSONObject(JsonArray2.get(i)
							.toString());
					catemode2 = new SubscribeEntity();
					catemode2.setResourceId(item.optString("resourceid", ""));
					catemode2
							.setResourceName(item.optString("resourcename", ""));
					catemode2.setCommonType(item.optString("commontype", ""));
					catemode2.setHudongType(item.optString("hudongtype", ""));

					catemode2.setHudongUrl(item.optString("hudongurl", ""));
					catemode2.setResourceType(item.optString("resourcetype", ""));
					catemode2.setCateimgUrl(item.optString("cateimgurl", ""));
					catemode2.setIslogin(item.optString("islogin", ""));

					catemode2.setOrderid(item.optInt("orderid", 0));

					catemode2.setWeibotype(item.optString("weibotype", ""));

					catemode2.setParid(item.optString("parid", ""));
					catemode2.setChannelid(item.optString("classid", ""));
					catemode2.setBannerid(item.optString("bannerid", ""));
					catemode2.setIssearch(item.optInt("issearch", 0));
					catemode2.setIsfrom("3");
					cates2.add(catemode2);
				}

				db.saveAll(cates2);

				Message message = new Message();
				message.what = SubscribeBlf.BOOKCATES1;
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
	 * 解析栏目所有信息
	 */
	public void parserResource(String result, Handler handler, String classids,
			String flag) {
		List<SubscribeEntity> classifyEntities = new ArrayList<SubscribeEntity>();

		FlagBlf flagsData = new FlagBlf(context, db);

		// One Message is shared by every exit path, and each path sends it once.
		Message message = new Message();
		try {
			JSONObject jb = new JSONObject(result);

			if (!jb.isNull("modecode")) {
				String messages = jb.optString("message", "");
				if (messages != null && !"".equals(messages)) {
					MyToast.getInstance().showToast(messages, context);
				}

				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);

				return;
			}
			String newflag = jb.optString("flag", "");

			// An empty flag is not rejected here; isSame1 receives the caller's classids and flag
			// instead of fixed keys.
			if (flagsData.isSame1(classids, flag, newflag)) {
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			} else {

				// Deletes every isfrom 0 row, not only those for these classids, so this cache
				// holds one class set at a time.
				db.delete(SubscribeEntity.class, WhereBuilder.b("isfrom",
						"=", "0"));
				// 解析主题栏目
				JSONArray topic = jb.getJSONArray("resource");
				// getJSONArray throws when resource is missing, giving REQUEST_FAIL after the
				// delete; an empty array skips the save and still reports success.
				if (null != topic && topic.length() > 0) {
					for (int i = 0; i < topic.length(); i++) {
						JSONObject scencelJson = topic.getJSONObject(i);
						SubscribeEntity classifyEntity = new SubscribeEntity();
						classifyEntity.setResourceId(scencelJson.optString(
								"resourceid", ""));
						classifyEntity.setResourceName(scencelJson.optString(
								"resourcename", ""));
						classifyEntity.setCommonType(scencelJson.optString(
								"commontype", ""));
						classifyEntity.setHudongType(scencelJson.optString(
								"hudongtype", ""));
						classifyEntity.setParid(scencelJson.optString("parid",
								""));
						// The channel id comes from the request's classids, not from the item.
						classifyEntity.setChannelid(classids);
						classifyEntity.setHudongUrl(scencelJson.optString(
								"hudongurl", ""));
						// optString without a default still yields an empty string for a missing
						// key, so these fields never become null.
						classifyEntity.setResourceType(scencelJson
								.optString("resourcetype"));
						classifyEntity.setCateimgUrl(scencelJson
								.optString("cateimgurl"));
						classifyEntity.setIslogin(scencelJson
								.optString("islogin"));
						classifyEntity.setBannerid(scencelJson
								.optString("bannerid"));
						// optInt without a default gives 0 when orderid is missing.
						classifyEntity.setOrderid(scencelJson.optInt("orderid"));
						classifyEntity.setWeibotype(scencelJson
								.optString("weibotype"));

						// 评论栏目和是否检索字段，检索待用来传递给检索
						classifyEntity.setIscomment(scencelJson.optInt(
								"iscomment", 1));
						classifyEntity.setIssearch(scencelJson.optInt(
								"issearch", 0));
						classifyEntity.setIsfrom("0");

						classifyEntities.add(classifyEntity);
					}
					db.saveAll(classifyEntities);
				}

				message.what = SubscribeBlf.MY_ARESOURCE_INFO;
				handler.sendMessage(message);
			}

		} catch (Exception e) {
			// Parse and database errors both land here, possibly after the isfrom 0 rows were
			// deleted.
			e.printStackTrace();
			message.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(message);
		}

	}

	/**
	 * Cleared by parserMycateslist on each success reply, and filled only when resourceids is not empty.
	 */
	private Map<String, Integer> map;
	/**
	 * Ids split from the last comma-separated resourceids; only parserMycateslist writes it, and
	 * it keeps its value between calls.
	 */
	private String[] resids = new String[0];

}
