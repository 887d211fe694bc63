/*
 * Stores and lists the user's submitted questions in the myquestion table. The constructor opens a
 * writable database that all methods share until closeDB, after which the object must not be used.
 * addquestion inserts one row inside a transaction, and query reads all rows back newest first.
 */
package com.eldero.android.gnribao.activity.product.application.model.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldero.android.gnribao.activity.product.application.model.entity.AskGovListEntity;

import java.util.ArrayList;

public class QuestionDBManager {

	private DatabaseHelper helper;
	private SQLiteDatabase db;

	public QuestionDBManager(Context context) {
		helper = new DatabaseHelper(context);
		db = helper.getWritableDatabase();
	}

	public void addquestion(AskGovListEntity entity) {
		db.beginTransaction();
		try {
			// Parameters bind by position, so title, transactno, querycode and submit date must
			// follow the table's column order after the leading null.
			db.execSQL(
					"INSERT INTO myquestion VALUES(null, ?,?,?,?)",
					new Object[] { entity.getTitle(), entity.getTransactno(),
							entity.getQuerycode(), entity.getSubmitdate() });
			// Without this mark, endTransaction in finally rolls the insert back, so an exception
			// from execSQL leaves no row.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public ArrayList<AskGovListEntity> query() {
		ArrayList<AskGovListEntity> questions = new ArrayList<AskGovListEntity>();
		// Rows come back sorted by the date column descending, and the list keeps that order.
		Cursor c = db.rawQuery("SELECT * FROM myquestion order by date desc",
				null);
		while (c.moveToNext()) {
			AskGovListEntity entity = new AskGovListEntity();
			entity.setTitle(c.getString(c.getColumnIndex("title")));
			entity.setTransactno(c.getString(c.getColumnIndex("transactno")));
			entity.setQuerycode(c.getString(c.getColumnIndex("querycode")));
			entity.setSubmitdate(c.getString(c.getColumnIndex("date")));
			questions.add(entity);
		}
		// Closing the cursor releases it; the returned list holds copies, not live rows.
		c.close();
		return questions;
	}

	/**
	 * close database
	 */

	public void closeDB() {
		db.close();
	}
}
