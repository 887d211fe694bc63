/*
 * Reads and writes shelf resources in the readerres table. Each row holds every field of a
 * ReaderShelfEntity, mapped by getResourceValues. Rows are grouped by parid, which queryResource
 * filters on and orders by orderid. The timestamp and download lookups and updateTime match on
 * resourceid alone, and deleteResource matches channelid. TimeisSame only compares a new change
 * time with the stored one through queryTime and writes nothing.
 */
package com.eldero.android.gnribao.activity.product.components.independent.reader.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.android.gnribao.activity.product.components.independent.reader.model.entity.ReaderShelfEntity;

import java.util.ArrayList;

public class ReaderShelfData {
	
	private DatabaseOpenHelper dbOpenHelper = null;
	
	public ReaderShelfData(Context context) {
		dbOpenHelper = DatabaseOpenHelper.getInstance(context);
	}
	
	/**
	 * 插入栏目资讯
	 * */
	public boolean insertResource(ReaderShelfEntity readerShelfEntity) {
		ContentValues values = getResourceValues(readerShelfEntity);
		// An insert result of -1 is treated as failure; any other row id counts as success.
		long res = dbOpenHelper.insert("readerres", null, values);
		if(res != -1) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Builds one ContentValues per entity, in list order, and sends them together in a single
	 * insertBatch call; an empty list gives an empty batch.
	 */
	public void insertResource1(ArrayList<ReaderShelfEntity> list) {
		ArrayList<ContentValues> value = new ArrayList<ContentValues>();
		for (int i = 0; i < list.size(); i++) {
			ContentValues values = getResourceValues(list.get(i));
			value.add(values);
		}
		dbOpenHelper.insertBatch("readerres", null, value);
	}
	
	/**
	 * 更新栏目资讯
	 * */
	public void updateResource(ReaderShelfEntity readerShelfEntity) {
		ContentValues values = getResourceValues(readerShelfEntity);
		// Matches on resourceid plus parid, so the same resource under another parent is left
		// alone. Every column, key columns included, is rewritten from the entity.
		dbOpenHelper.update("readerres", values, "resourceid = ? and parid = ?", new String[]{readerShelfEntity.getResourceid(), readerShelfEntity.getParid()});
	}
	
	private ContentValues getResourceValues(ReaderShelfEntity readerShelfEntity) {
		ContentValues values = new ContentValues();
		values.put("resourceid", readerShelfEntity.getResourceid());
		values.put("resourcename", readerShelfEntity.getResourcename());
		values.put("type", readerShelfEntity.getType());
		values.put("cateimgurl", readerShelfEntity.getCateimgurl());
		values.put("orderid", readerShelfEntity.getOrderid());
		values.put("channelid", readerShelfEntity.getChannelid());
		values.put("isdownload", readerShelfEntity.getIsdownload());
		values.put("parname", readerShelfEntity.getParname());
		values.put("changetime", readerShelfEntity.getChangetime());
		values.put("newtime", readerShelfEntity.getNewtime());
		values.put("parid", readerShelfEntity.getParid());
		return values;
	}
	
	/**
	 * 查询栏目资讯
	 * */
	public ArrayList<ReaderShelfEntity> queryResource(String id) {
		ArrayList<ReaderShelfEntity> list= new ArrayList<ReaderShelfEntity>();
		// A null or empty id returns an empty list without querying. If the query throws, the rows
		// read so far are returned.
		if(id != null && !"".equals(id)) {
			Cursor cursor = null;
			try {
				// Rows are sorted by the INTEGER orderid column, so for example 2 comes before 10.
				cursor = dbOpenHelper.query("readerres", null, "parid = ?", new String[]{id}, null, null, "orderid asc", null);
				while (cursor.moveToNext()) {
					ReaderShelfEntity scenceEntity = new ReaderShelfEntity();
					scenceEntity.setResourceid(cursor.getString(cursor.getColumnIndex("resourceid"))); 
					scenceEntity.setResourcename(cursor.getString(cursor.getColumnIndex("resourcename"))); 
					scenceEntity.setType(cursor.getString(cursor.getColumnIndex("type"))); 
					scenceEntity.setCateimgurl(cursor.getString(cursor.getColumnIndex("cateimgurl"))); 
					// orderid is read back as a string, even though the column is declared
					// INTEGER.
					scenceEntity.setOrderid(cursor.getString(cursor.getColumnIndex("orderid"))); 
					scenceEntity.setChannelid(cursor.getString(cursor.getColumnIndex("channelid"))); 
					scenceEntity.setIsdownload(cursor.getString(cursor.getColumnIndex("isdownload"))); 
					scenceEntity.setParname(cursor.getString(cursor.getColumnIndex("parname"))); 
					scenceEntity.setChangetime(cursor.getString(cursor.getColumnIndex("changetime"))); 
					scenceEntity.setNewtime(cursor.getString(cursor.getColumnIndex("newtime"))); 
					scenceEntity.setParid(cursor.getString(cursor.getColumnIndex("parid"))); 
					list.add(scenceEntity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(cursor != null) {
					cursor.close();
				}
			}
		}
		return list;
	}
	
	/**
	 * 判断当前资讯是否存在
	 * @param resourceid 资讯ID
	 * */
	public boolean isExist(String resourceid, String id, String type) {
		boolean isExist = false;
		String sql = "SELECT resourceid FROM readerres WHERE resourceid = ? and parid = ?";
		// Finds rows for this resource under the given parent id; a first cursor row is enough to
		// return true.
		Cursor cursor = dbOpenHelper.query(sql, new String[] {resourceid, id});
		try {
			if(cursor.moveToNext()) {
				isExist = true;
			} else {
				isExist = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return isExist;
	}
	
	
	/**
	 * 更新时间
	 * */
	public boolean updateTime(String id, String time) {
		ContentValues values = new ContentValues();
		values.put("changetime", time);
		// Changes changetime on every row with this resourceid, whatever its parent. Returns true
		// only when at least one row was updated.
		long res = dbOpenHelper.update("readerres", values, "resourceid = ?", new String[]{id});
		if(res > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 查询该资源是否下载
	 * */
	public String queryIsdownload(String id) {
		String isdownload = "";
		Cursor cursor = null;
		try {
			// Returns "" when no row matches; if the resource sits under several parents, the last
			// row read supplies the value.
			cursor = dbOpenHelper.query("readerres", null, "resourceid = ?", new String[]{id}, null, null, null, null);
			while (cursor.moveToNext()) {
				isdownload = cursor.getString(cursor.getColumnIndex("isdownload"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return isdownload;
	}
	
	/**
	 * 根据id查询该图文时间戳
	 * */
	public String queryTime(String id) {
		String changetime = "";
		Cursor cursor = null;
		try {
			// Same lookup as queryIsdownload, reading changetime instead, with "" when nothing
			// matches.
			cursor = dbOpenHelper.query("readerres", null, "resourceid = ?", new String[]{id}, null, null, null, null);
			while (cursor.moveToNext()) {
				changetime = cursor.getString(cursor.getColumnIndex("changetime"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return changetime;
	}
	
	/**
	 * 查询时间戳
	 * */
	public boolean TimeisSame(String id, String newtime) {
		boolean isSame;
		String oldtime = queryTime(id);
		// newtime must be non-null. With no stored row, oldtime is "", so any non-empty newtime
		// compares as different, for example "1700" versus "".
		if(newtime.equals(oldtime)) {
			isSame = true;
		} else {
			isSame = false;
		}
		return isSame;
	}
	
	/**
	 * 删除数据
	 * */
	public void deleteResource(String id) {
		// Removes every row of a channel at once, since it matches channelid rather than
		// resourceid or parid. Errors are printed and swallowed.
		String sql = "DELETE FROM readerres WHERE channelid = ?";
		try {
			dbOpenHelper.execSQL(sql, new String[]{id});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
