package com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** The offline module's name for the shared database helper (reader.dao.DBHelper). */
public abstract class DBHelper extends com.eldero.android.gnribao.activity.product.components.independent.reader.dao.DBHelper {

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
}
