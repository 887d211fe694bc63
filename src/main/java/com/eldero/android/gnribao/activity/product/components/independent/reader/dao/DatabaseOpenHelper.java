/*
 * Creates the reader's local SQLite database at version 1 with two tables. The readerflags table
 * keeps flag strings keyed by id and type, and readerres keeps shelf resource rows. getInstance
 * gives one shared helper, which the data classes in this package use for their reads and writes.
 */
package com.eldero.android.gnribao.activity.product.components.independent.reader.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseOpenHelper extends DBHelper {
	
	private static final String DBNAME = "reader_product.db";
	
	private static final int DBVERSION = 1;
	
	private static DatabaseOpenHelper dbHelper = null;
	
	
	public DatabaseOpenHelper(Context context) {
		super(context, DBNAME, null, DBVERSION);
	}
	
	/**
	 * One helper is shared across callers. The first caller's application context builds it, and contexts
	 * passed on later calls are ignored.
	 */
	public static DatabaseOpenHelper getInstance(Context context) {
		if(dbHelper == null) {
			dbHelper = new DatabaseOpenHelper(context.getApplicationContext());
		}
		return dbHelper;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate builds both tables on first creation. Their only key is the autoincrement tid,
		// so id and resourceid values can repeat across rows.
		db.execSQL("CREATE TABLE readerflags" +
					"(tid INTEGER PRIMARY KEY AUTOINCREMENT," +
					"id VARCHAR(100)," +
					"flag VARCHAR(100)," +
					"type VARCHAR(100));");
		db.execSQL("CREATE TABLE readerres" +
					"(tid INTEGER PRIMARY KEY AUTOINCREMENT," +
					"resourceid VARCHAR(100) NOT NULL," +
					"resourcename VARCHAR(100)," +
					"type VARCHAR(100)," +
					"cateimgurl VARCHAR(255)," +
					"orderid INTEGER(10)," +
					"channelid VARCHAR(100)," +
					"isdownload VARCHAR(100)," +
					"parname VARCHAR(100)," +
					"changetime VARCHAR(100)," +
					"newtime VARCHAR(100)," +
					"parid VARCHAR(100));");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
}
