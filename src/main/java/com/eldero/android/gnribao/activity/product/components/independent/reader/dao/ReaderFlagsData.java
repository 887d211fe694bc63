/*
 * Keeps a flag string per id and type in the readerflags table so a caller can tell whether a
 * newly received flag differs from the stored one. isSame reads the stored value through
 * queryFlags and, when it differs, writes the new flag with insertFlags or updateFlags. Insert and
 * update errors are printed, not thrown.
 */
package com.eldero.android.gnribao.activity.product.components.independent.reader.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class ReaderFlagsData {
	
	private DatabaseOpenHelper dbOpenHelper = null;
	
	public ReaderFlagsData(Context context) {
		dbOpenHelper = DatabaseOpenHelper.getInstance(context);
	}
	
	/**
	 * 插入标签资源
	 * */
	public void insertFlags(String id, String flag, String type) {
		ContentValues values = getFlagsValues(id, flag, type);
		try {
			dbOpenHelper.insert("readerflags", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新标签资源
	 * */
	public void updateFlags(String id, String flag, String type) {
		ContentValues values = getFlagsValues(id, flag, type);
		try {
			dbOpenHelper.update("readerflags", values, "id = ? and type = ?", new String[]{id, type});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private ContentValues getFlagsValues(String id, String flag, String type) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("flag", flag);
		values.put("type", type);
		return values;
	}
	
	/**
	 * 根据id查询标签
	 * */
	public String queryFlags(String id, String type) {
		// Returns "" when no row matches or the query throws; when several rows match, the last
		// one read is returned.
		String flag = "";
		Cursor cursor = null;
		try {
			cursor = dbOpenHelper.query("readerflags", null, "id = ? and type = ?", new String[]{id, type}, null, null, null, null);
			while (cursor.moveToNext()) {
				flag = cursor.getString(cursor.getColumnIndex("flag"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return flag;
	}
	
	/**
	 * 查询标签
	 * */
	public boolean isSame(String id, String type, String newflag) {
		boolean isSame;
		String oldflag = queryFlags(id, type);
		// newflag must be non-null because equals is called on it.
		if(newflag.equals(oldflag)) {
			isSame = true;
		} else {
			isSame = false;
			// An empty stored flag means no row was found, so a new row is inserted. Otherwise the
			// existing row matched on id and type is updated.
			if(oldflag == null || "".equals(oldflag)) {
				insertFlags(id, newflag, type);
			} else {
				updateFlags(id, newflag, type);
			}
		}
		return isSame;
	}
}
