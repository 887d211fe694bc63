/*
 * Turns one column's card-list reply into cached database rows and a CARD_INFO message for the
 * caller's handler. An error reply stops early, before the cache is touched. Otherwise, a refresh
 * clears the column's cached tags and "t" items. Each tag is then saved, its items are saved in
 * one batch, and CardInfoBlf.initList builds cards from the pair, appended in tag order. Any
 * exception ends in REQUEST_FAIL.
 */
package com.eldero.android.gnribao.activity.product.components.base.cardInfoList.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 解析卡片列表：{resourceid, resname, tags:[{tagid, tagname, time, showtype, orderid, infolist:[列表项]}]}.
 * Tags and their items (mack "t") are stored so that CardInfoBlf.getCardTag reads them back; the
 * cards built from them go to the handler as CARD_INFO.
 */
public class CardInfoParserJson {

	private Context context;
	private DbUtils db;

	public CardInfoParserJson(Context context, DbUtils db) {
		this.context = context;
		this.db = db;
	}

	/**
	 * @param type 1：刷新（替换本栏目的卡片缓存） 2：加载更多
	 */
	public void parserCardInfo(String json, Handler handler, int type) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// isNull is false only when modecode is present and not JSON null, so any such value
			// marks an error reply. The method returns here before the database is touched.
			if (!jsonObject.isNull("modecode")) {
				String msg = jsonObject.optString("message", "");
				if (!"".equals(msg)) {
					MyToast.getInstance().showToast(msg, context);
				}
				handler.sendEmptyMessage(BaseConfig.REQUEST_FAIL);
				return;
			}
			String resourceid = jsonObject.optString("resourceid", "");
			String resname = jsonObject.optString("resname", "");
			// Any type other than 1 keeps the rows already cached and adds the new ones after
			// them.
			if (type == 1) {
				db.delete(CardTagEntity.class, WhereBuilder.b("resourceid", "=", resourceid));
				// Items are matched by both resourceid and mack "t", so items this column caches
				// under another mack survive a refresh.
				db.delete(InfoListEntity.class, WhereBuilder.b("resourceid", "=", resourceid).and("mack", "=", "t"));
			}
			CardInfoBlf cardInfoBlf = new CardInfoBlf(context, handler);
			ArrayList<CardEntity> cardList = new ArrayList<CardEntity>();
			JSONArray tags = jsonObject.optJSONArray("tags");
			for (int i = 0; tags != null && i < tags.length(); i++) {
				JSONObject tagJson = tags.getJSONObject(i);
				CardTagEntity tag = new CardTagEntity();
				tag.setResourceid(resourceid);
				tag.setTagid(tagJson.optString("tagid", ""));
				tag.setTagname(tagJson.optString("tagname", ""));
				tag.setTime(tagJson.optString("time", ""));
				// Missing values fall back to showtype 1 and orderid 0.
				tag.setShowtype(tagJson.optInt("showtype", 1));
				tag.setOrderid(tagJson.optInt("orderid", 0));
				// The tag is saved before its items are read, so a tag with an empty or missing
				// infolist is still cached but yields no cards.
				db.save(tag);
				ArrayList<InfoListEntity> items = new ArrayList<InfoListEntity>();
				JSONArray infolist = tagJson.optJSONArray("infolist");
				for (int j = 0; infolist != null && j < infolist.length(); j++) {
					JSONObject itemJson = infolist.getJSONObject(j);
					InfoListEntity item = new InfoListEntity();
					item.setMack("t");
					item.setTagid(tag.getTagid());
					item.setResourceId(resourceid);
					item.setResName(resname);
					item.setInfoId(itemJson.optString("titleid", ""));
					item.setInfotitle(itemJson.optString("titletext", ""));
					item.setTitleSubtext(itemJson.optString("titlesubtext", ""));
					item.setTime(itemJson.optString("time", ""));
					item.setSource(itemJson.optString("source", ""));
					item.setOrderId(itemJson.optInt("orderid", 0));
					// Replaces every "_source" in the URL, e.g. ".../p_source.jpg" becomes
					// ".../p_middle.jpg"; a URL without it is kept as is.
					item.setImageurl(itemJson.optString("imageurl", "").replaceAll("_source", "_middle"));
					item.setUrl(itemJson.optString("url", ""));
					item.setInfoType(itemJson.optString("infotype", ""));
					item.setListType(itemJson.optString("listtype", ""));
					items.add(item);
				}
				if (items.size() > 0) {
					db.saveAll(items);
					cardList.addAll(cardInfoBlf.initList(tag, items));
				}
			}
			Bundle bundle = new Bundle();
			// Counts tags, not items: 3 tags of which one has no items gives "3", while cards come
			// from only 2.
			bundle.putString("infonewnum", String.valueOf(tags == null ? 0 : tags.length()));
			// "1" when at least one card was built, otherwise "0", including when tags is missing.
			bundle.putString("infoisnull", cardList.size() > 0 ? "1" : "0");
			bundle.putSerializable("infolist", cardList);
			Message message = new Message();
			message.what = CardInfoBlf.CARD_INFO;
			message.setData(bundle);
			handler.sendMessage(message);
		} catch (Exception e) {
			// Malformed JSON, a non-object entry in either array and database errors all end here.
			e.printStackTrace();
			handler.sendEmptyMessage(BaseConfig.REQUEST_FAIL);
		}
	}
}
