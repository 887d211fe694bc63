/*
 * Wraps SQLiteOpenHelper so DAOs call insert, update, delete, query and execSQL on the helper
 * itself. Each call fetches the writable or readable database anew, and query cursors belong to
 * the caller, who must close them.
 */
package com.eldero.android.gnribao.activity.product.components.independent.reader.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * 数据库帮助基类：the open helper of a module's database with the table operations its DAOs
 * call. Subclasses create their tables in onCreate.
 */
public abstract class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		return getWritableDatabase().insert(table, nullColumnHack, values);
	}

	/** Inserts every row in one transaction. */
	public void insertBatch(String table, String nullColumnHack, List<ContentValues> rows) {
		// All inserts share one transaction. setTransactionSuccessful is reached only if the loop
		// finishes, and endTransaction then commits, or rolls back after an exception.
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (ContentValues values : rows) {
				// SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing,
				// so that row is skipped while the rest still commit.
				db.insert(table, nullColumnHack, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return getWritableDatabase().update(table, values, whereClause, whereArgs);
	}

	/**
	 * A null whereClause deletes every row; the return value is the number of rows removed.
	 */
	public int delete(String table, String whereClause, String[] whereArgs) {
		return getWritableDatabase().delete(table, whereClause, whereArgs);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	public Cursor query(String sql, String[] selectionArgs) {
		return getReadableDatabase().rawQuery(sql, selectionArgs);
	}

	public void execSQL(String sql, Object[] bindArgs) {
		getWritableDatabase().execSQL(sql, bindArgs);
	}
}
