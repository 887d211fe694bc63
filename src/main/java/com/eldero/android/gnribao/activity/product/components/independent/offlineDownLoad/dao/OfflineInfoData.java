/*
 * Reads and writes the OFFINFO table of downloaded articles through the helper from
 * DatabaseOpenHelper.getInstance. values() turns an OfflineInfoEntity into a row and entity()
 * turns a cursor row back, so the two must list the same columns. ISREAD is the exception: only
 * markRead writes it, and entity() reads it back as a boolean. Queries page through the articles
 * of one or more categories in descending ORDERID order, and every cursor is closed in a finally
 * block.
 */
package com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.entity.OfflineInfoEntity;

import java.util.ArrayList;

/** 离线稿件数据：the articles of the downloaded categories (table OFFINFO). */
public class OfflineInfoData {

	private DatabaseOpenHelper dbOpenHelper;

	public OfflineInfoData(Context context) {
		dbOpenHelper = DatabaseOpenHelper.getInstance(context);
	}

	/** 分页查询栏目（逗号分隔的多个栏目 id）下的稿件，按排序号倒序 */
	public ArrayList<OfflineInfoEntity> getoffinfoById(String resids, int count, int nowpage) {
		// One placeholder per id keeps the ids as bound arguments: "3,7" gives "?,?". An empty
		// string still yields one empty id and one placeholder.
		String[] ids = resids.split(",");
		StringBuilder in = new StringBuilder();
		for (int i = 0; i < ids.length; i++) {
			in.append(i == 0 ? "?" : ",?");
		}
		ArrayList<OfflineInfoEntity> list = new ArrayList<OfflineInfoEntity>();
		// The limit is "offset,count" with a 1-based page: nowpage 2 and count 10 give "10,10",
		// which is rows 11 to 20.
		Cursor cursor = dbOpenHelper.query("OFFINFO", null, "OFFINFORESOURCEID in (" + in + ")", ids, null, null,
				"ORDERID desc", (nowpage - 1) * count + "," + count);
		try {
			while (cursor.moveToNext()) {
				list.add(entity(cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public boolean isExist(String id) {
		Cursor cursor = dbOpenHelper.query("SELECT OFFINFOID FROM OFFINFO WHERE OFFINFOID = ?", new String[] { id });
		try {
			// True when at least one row has this id.
			return cursor.moveToNext();
		} finally {
			cursor.close();
		}
	}

	/**
	 * Always adds a new row; it does not look for an existing id first.
	 */
	public void insertoffinfo(OfflineInfoEntity entity) {
		dbOpenHelper.insert("OFFINFO", null, values(entity));
	}

	public void updateoffinfo(OfflineInfoEntity entity) {
		dbOpenHelper.update("OFFINFO", values(entity), "OFFINFOID = ?", new String[] { entity.getI_id() });
	}

	/** 标记为已读 */
	public void markRead(String id) {
		ContentValues values = new ContentValues();
		values.put("ISREAD", "1");
		dbOpenHelper.update("OFFINFO", values, "OFFINFOID = ?", new String[] { id });
	}

	/**
	 * ISREAD is never put here, so updateoffinfo keeps a stored read mark.
	 */
	private static ContentValues values(OfflineInfoEntity e) {
		ContentValues v = new ContentValues();
		v.put("OFFINFOID", e.getI_id());
		v.put("OFFINFOTITLE", e.getVc_infotitle());
		v.put("OFFINFOFROM", e.getVc_infofrom());
		v.put("OFFINFOPIC", e.getVc_infopic());
		v.put("KEY", e.getKey());
		v.put("TOPID", e.getTopId());
		v.put("ORDERID", e.getOrderid());
		v.put("OFFINFORESOURCEID", e.getI_inforesourceid());
		v.put("OFFINFOSUBTEXT", e.getVc_infosubtext());
		v.put("OFFINFOCONTENTTEXT", e.getVc_infocontenttext());
		v.put("OFFINFOTIME", e.getVc_infotime());
		v.put("OFFINFOTITLEURL", e.getVc_infotitleurl());
		v.put("POILOCATION", e.getVc_poiLocation());
		v.put("POITYPE", e.getPoiType());
		v.put("ADDRESS", e.getAddress());
		v.put("LISTTYPE", e.getListtype());
		return v;
	}

	/**
	 * Builds one entity from the cursor's current row; the caller moves the cursor.
	 */
	private static OfflineInfoEntity entity(Cursor c) {
		OfflineInfoEntity e = new OfflineInfoEntity();
		e.setI_id(c.getString(c.getColumnIndex("OFFINFOID")));
		e.setVc_infotitle(c.getString(c.getColumnIndex("OFFINFOTITLE")));
		e.setVc_infofrom(c.getString(c.getColumnIndex("OFFINFOFROM")));
		e.setVc_infopic(c.getString(c.getColumnIndex("OFFINFOPIC")));
		e.setKey(c.getString(c.getColumnIndex("KEY")));
		e.setTopId(c.getString(c.getColumnIndex("TOPID")));
		e.setOrderid(c.getString(c.getColumnIndex("ORDERID")));
		e.setI_inforesourceid(c.getInt(c.getColumnIndex("OFFINFORESOURCEID")));
		e.setVc_infosubtext(c.getString(c.getColumnIndex("OFFINFOSUBTEXT")));
		e.setVc_infocontenttext(c.getString(c.getColumnIndex("OFFINFOCONTENTTEXT")));
		e.setVc_infotime(c.getString(c.getColumnIndex("OFFINFOTIME")));
		e.setVc_infotitleurl(c.getString(c.getColumnIndex("OFFINFOTITLEURL")));
		// Only the string "1" counts as read; null or any other value gives false.
		e.setB_isRead("1".equals(c.getString(c.getColumnIndex("ISREAD"))));
		e.setVc_poiLocation(c.getString(c.getColumnIndex("POILOCATION")));
		e.setPoiType(c.getInt(c.getColumnIndex("POITYPE")));
		e.setAddress(c.getString(c.getColumnIndex("ADDRESS")));
		e.setListtype(c.getString(c.getColumnIndex("LISTTYPE")));
		return e;
	}
}
