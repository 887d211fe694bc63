/*
 * Stores a flag string and an infonum string for each record in a local table through xUtils
 * DbUtils, keyed by the pair of id and type. queryFlag and queryInfoNum read the first matching
 * FlagEntity row. isSame1 compares a new flag with the stored one and writes the new value when
 * they differ, so one call both checks and records. delete clears the rows whose type is 11 or 12.
 */
package com.eldero.android.gnribao.activity.product.components;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

public class FlagBlf {

	private DbUtils db;
	public FlagBlf(Context context, DbUtils db) {
		this.db = db;
	}
	
	/**
	 * 查询指定记录的flag值
	 * @param id
	 * @param type
	 * @return
	 */
	public String queryFlag(String id, String type){
		FlagEntity dataList;
		// An empty string is returned both when no row matches and when the query throws
		// DbException.
		String flag = "";
		try {
			dataList = db.findFirst(Selector.from(FlagEntity.class).where("id", "=", id).and("type", "=", type));
			if (dataList != null) {
				flag = dataList.getFlag();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return flag;
	}
	
	/**
	 * 查询指定记录的infonum值
	 * @param id
	 * @param type
	 * @return
	 */
	public String queryInfoNum(String id, String type){
		FlagEntity dataList;
		String infonum = "";
		try {
			dataList = db.findFirst(Selector.from(FlagEntity.class).where("type", "=", type).and("id","=",id));
			if (dataList != null) {
				infonum = dataList.getInfonum();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return infonum;
	}
	
	/**
	 * 比较指定记录的flag值
	 * @param id
	 * @param type
	 * @param newflag
	 * @return
	 */
	public boolean isSame1(String id, String type, String newflag){
		
		boolean isSame = true;
		
		FlagEntity newflagEntity = new FlagEntity();
		newflagEntity.setId(id);
		newflagEntity.setType(type);
		newflagEntity.setFlag(newflag);
		
		try {
			String oldflag = queryFlag(id, type);
			// A missing or empty stored flag means nothing was recorded yet, so the new flag is
			// inserted and the result is false.
			if(oldflag == null || "".equals(oldflag)) {
				isSame = false;
				db.save(newflagEntity);
			} else {
				if (newflag.equals(oldflag)) {
					isSame = true;
				} else {
					isSame = false;
					// Only the row that matches both id and type is rewritten.
					db.update(newflagEntity, WhereBuilder.b("id","=",id).and("type","=",type));
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		// Example: with "a" stored, newflag "a" gives true and no write; "b" gives false and the
		// row becomes "b"; with nothing stored, "a" gives false and a row is inserted.
		return isSame;
		
	}
	
	public void delete(){
		try {
			// Removes only rows with type "11" or "12"; rows of other types remain.
			db.delete(FlagEntity.class, WhereBuilder.b("type", "=", "11").or("type", "=", "12"));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
}
