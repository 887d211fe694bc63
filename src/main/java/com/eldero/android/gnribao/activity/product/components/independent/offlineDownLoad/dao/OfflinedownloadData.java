/*
 * Keeps the offline-download categories in three tables that share one column layout: values()
 * writes every row and query() reads each row back as an OfflineSelectEntity. replace() swaps out
 * the full server list or the user's choice as a whole. Single columns of chosen rows are patched
 * by category id, and a finished category is recorded in the download table with an
 * update-or-insert. Lists come back in tid order, and the two delete methods differ in how much
 * they clear.
 */
package com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.entity.OfflineSelectEntity;

import java.util.ArrayList;

/**
 * 离线下载栏目数据：offlinealllist holds every category the server offers, offlineselectlist the
 * ones the user chose (with their zip time, update mark and download date), offlinedownload the
 * ones downloaded.
 */
public class OfflinedownloadData {

	private static final String ALL = "offlinealllist";
	private static final String SELECT = "offlineselectlist";
	private static final String DOWNLOAD = "offlinedownload";

	private DatabaseOpenHelper dbOpenHelper;

	public OfflinedownloadData(Context context) {
		dbOpenHelper = DatabaseOpenHelper.getInstance(context);
	}

	/** 服务器提供的全部栏目，替换原有列表 */
	public void addDownloadSelectList(ArrayList<OfflineSelectEntity> list) {
		replace(ALL, list);
	}

	public ArrayList<OfflineSelectEntity> getList() {
		return query(ALL, null, null);
	}

	/** 用户选择的栏目，替换原有选择 */
	public void addDownloadList(ArrayList<OfflineSelectEntity> list) {
		replace(SELECT, list);
	}

	public ArrayList<OfflineSelectEntity> getSelectList() {
		return query(SELECT, null, null);
	}

	/** 记下服务器报告的更新标记 */
	public void updateSelectlist(ArrayList<OfflineSelectEntity> list) {
		// Only res_isupdate changes; an entity whose id has no chosen row updates nothing and is
		// not added.
		for (OfflineSelectEntity entity : list) {
			ContentValues values = new ContentValues();
			values.put("res_isupdate", entity.getIsupdate());
			dbOpenHelper.update(SELECT, values, "res_id = ?", new String[] { entity.getCateId() });
		}
	}

	/** 记下栏目的下载日期 */
	public void updateSelectlist1(String cateId, String cateTime) {
		ContentValues values = new ContentValues();
		values.put("res_time", cateTime);
		// Sets only the download date; the row's other columns stay as they were.
		dbOpenHelper.update(SELECT, values, "res_id = ?", new String[] { cateId });
	}

	/** 记下栏目已下载的压缩包时间 */
	public void updateSelectlist2(ArrayList<OfflineSelectEntity> list) {
		for (OfflineSelectEntity entity : list) {
			ContentValues values = new ContentValues();
			values.put("res_ziptime", entity.getZipTime());
			dbOpenHelper.update(SELECT, values, "res_id = ?", new String[] { entity.getCateId() });
		}
	}

	/** 记下下载完成的栏目 */
	public void addDownloadRes(OfflineSelectEntity entity) {
		// Updates first and inserts only when no row matched, so repeated calls for one category
		// keep a single row.
		if (dbOpenHelper.update(DOWNLOAD, values(entity), "res_id = ?", new String[] { entity.getCateId() }) == 0) {
			dbOpenHelper.insert(DOWNLOAD, null, values(entity));
		}
	}

	public ArrayList<OfflineSelectEntity> getDownloadList(String cateId) {
		return query(DOWNLOAD, "res_id = ?", new String[] { cateId });
	}

	public boolean isExist(String cateId) {
		// True when the download table holds at least one row for this id.
		return !getDownloadList(cateId).isEmpty();
	}

	/** 重新下载前清除下载记录 */
	public void deletDownloadResdown() {
		// Clears only the download records; the chosen categories and their articles stay.
		dbOpenHelper.delete(DOWNLOAD, null, null);
	}

	/** 清空：选择、下载记录和已下载的稿件 */
	public void deletDownloadRes() {
		dbOpenHelper.delete(DOWNLOAD, null, null);
		dbOpenHelper.delete(SELECT, null, null);
		// Also empties the article table that OfflineInfoData reads, so downloaded articles go
		// along with the choice.
		dbOpenHelper.delete("OFFINFO", null, null);
	}

	/**
	 * Rows are built before the table is cleared. The old rows are then deleted and the new ones
	 * inserted in one batch, and an empty list leaves the table empty.
	 */
	private void replace(String table, ArrayList<OfflineSelectEntity> list) {
		ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
		for (OfflineSelectEntity entity : list) {
			rows.add(values(entity));
		}
		dbOpenHelper.delete(table, null, null);
		dbOpenHelper.insertBatch(table, null, rows);
	}

	/**
	 * tid is never written here, so its value comes from the table itself.
	 */
	private static ContentValues values(OfflineSelectEntity entity) {
		ContentValues values = new ContentValues();
		values.put("res_id", entity.getCateId());
		values.put("res_name", entity.getCateName());
		values.put("res_pic", entity.getCateImg());
		values.put("res_type", entity.getCateType());
		values.put("res_onlytitle", entity.getOnlyTitle());
		values.put("res_ziptime", entity.getZipTime());
		values.put("res_isupdate", entity.getIsupdate());
		values.put("res_time", entity.getCateTime());
		return values;
	}

	private ArrayList<OfflineSelectEntity> query(String table, String selection, String[] args) {
		ArrayList<OfflineSelectEntity> list = new ArrayList<OfflineSelectEntity>();
		// Sorted by tid ascending; a null selection returns every row.
		Cursor cursor = dbOpenHelper.query(table, null, selection, args, null, null, "tid asc", null);
		try {
			while (cursor.moveToNext()) {
				OfflineSelectEntity entity = new OfflineSelectEntity();
				entity.setCateId(cursor.getString(cursor.getColumnIndex("res_id")));
				entity.setCateName(cursor.getString(cursor.getColumnIndex("res_name")));
				entity.setCateImg(cursor.getString(cursor.getColumnIndex("res_pic")));
				entity.setCateType(cursor.getString(cursor.getColumnIndex("res_type")));
				entity.setOnlyTitle(cursor.getString(cursor.getColumnIndex("res_onlytitle")));
				entity.setZipTime(cursor.getString(cursor.getColumnIndex("res_ziptime")));
				entity.setIsupdate(cursor.getString(cursor.getColumnIndex("res_isupdate")));
				entity.setCateTime(cursor.getString(cursor.getColumnIndex("res_time")));
				list.add(entity);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
