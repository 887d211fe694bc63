/*
 * Opens the bus history database and creates three tables with the same columns: an auto-numbered
 * _id plus name and date text columns, matching History's fields.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 公交历史记录数据库：线路、站点、换乘三张表
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "smartbus_history.db";
    private static final int VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : new String[]{"linehistory", "stationhistory", "transferhistory"}) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, date TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
