/*
 * Single shared helper for the OfflineDownload.db database at version 1. On first creation it
 * makes four tables. Three of them share an identical column set and differ only by name; the
 * fourth holds offline article records keyed by OFFINFOID. The upgrade hook does nothing.
 */
package com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseOpenHelper extends DBHelper {
	/** 数据库名 */
	private static final String DATA_NAME = "OfflineDownload.db";
	/** 数据库版本 */
	private static final int DATA_VERSION = 1;

	// 单例的实现
	private static DatabaseOpenHelper dbHelper2;

	/**
	 * Private, so instances come only from getInstance. The database name and version are passed
	 * to DBHelper.
	 */
	private DatabaseOpenHelper(Context context) {
		super(context, DATA_NAME, null, DATA_VERSION);
	}

	/**
	 * 单例获取该Helper
	 * 
	 * @param context
	 *            上下文
	 * @return DatabaseOpenHelper对象
	 */
	public static DatabaseOpenHelper getInstance(Context context) {
		// Created lazily on the first call and reused afterwards. The application context is
		// stored rather than the caller's context, so the helper does not keep an activity alive.
		if (dbHelper2 == null) {
			dbHelper2 = new DatabaseOpenHelper(context.getApplicationContext());
		}
		return dbHelper2;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// The tid column autoincrements. res_id is stored as text, so lookups must compare it as a
		// string.
		db.execSQL("CREATE TABLE offlinedownload(tid INTEGER PRIMARY KEY AUTOINCREMENT, res_id VARCHAR(100), "
				+ "res_name VARCHAR(100), res_pic VARCHAR(100), res_type VARCHAR(10), res_onlytitle VARCHAR(10),"
				+ " res_ziptime VARCHAR(100), res_isupdate VARCHAR(100), res_time VARCHAR(100))");

		db.execSQL("CREATE TABLE offlinealllist(tid INTEGER PRIMARY KEY AUTOINCREMENT, res_id VARCHAR(100), "
				+ "res_name VARCHAR(100), res_pic VARCHAR(100), res_type VARCHAR(10), res_onlytitle VARCHAR(10),"
				+ " res_ziptime VARCHAR(100), res_isupdate VARCHAR(100), res_time VARCHAR(100))");

		db.execSQL("CREATE TABLE offlineselectlist(tid INTEGER PRIMARY KEY AUTOINCREMENT, res_id VARCHAR(100), "
				+ "res_name VARCHAR(100), res_pic VARCHAR(100), res_type VARCHAR(10), res_onlytitle VARCHAR(10),"
				+ " res_ziptime VARCHAR(100), res_isupdate VARCHAR(100), res_time VARCHAR(100))");

		// OFFINFOID is the primary key, so a plain insert of an existing id fails with a
		// constraint error.
		db.execSQL("CREATE TABLE OFFINFO(OFFINFOID VARCHAR(100) NOT NULL,OFFINFOTITLE VARCHAR(255),OFFINFOFROM VARCHAR(100),OFFINFOPIC VARCHAR(255)," + "KEY VARCHAR(100),TOPID INTEGER(10),ORDERID INTEGER(10),"
				+ "OFFINFOBIGPIC VARCHAR(255),OFFINFORESOURCEID INTEGER(10) NOT NULL,OFFINFOSTATUS VARCHAR(10),OFFINFOSUBTEXT VARCHAR(1000),OFFINFOCONTENTTEXT VARCHAR(1000),OFFINFOTIME VARCHAR(100),OFFINFOTITLEURL VARCHAR(255),"
				+ "INSERTTIME VARCHAR(100),WEIBOFROM VARCHAR(1000),headUrl Text,OFFINFOVIDEOPATH VARCHAR(255),OFFINFOAUDIOPATH VARCHAR(255),ISREAD TEXT,POILOCATION TEXT,POITYPE VARCHAR(10),ADDRESS TEXT,SOURCE VARCHAR(100),LISTTYPE VARCHAR(100)," + "PRIMARY KEY (OFFINFOID));");

	}

	/**
	 * Empty, so raising DATA_VERSION would run this and leave every table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
