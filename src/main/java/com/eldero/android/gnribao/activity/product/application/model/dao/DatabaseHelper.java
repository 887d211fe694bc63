package com.eldero.android.gnribao.activity.product.application.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own SQLite database: the questions asked on this device (table myquestion, read and
 * written by QuestionDBManager).
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "gnrb_question.db";
	private static final int DB_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order is the one QuestionDBManager inserts in: id, title, transactno, querycode, date.
		db.execSQL("CREATE TABLE IF NOT EXISTS myquestion (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " title TEXT, transactno TEXT, querycode TEXT, date TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
