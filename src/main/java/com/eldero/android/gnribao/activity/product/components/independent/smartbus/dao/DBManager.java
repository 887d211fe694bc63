/*
 * Keeps three small history tables in a local SQLite database, one each for bus lines, stations
 * and transfers, and lets callers add, delete, re-date and list History records in them. The
 * constructor opens one writable connection that every method shares until closeDB closes it.
 * Inserts run inside a transaction. Deletes and date updates match rows by name. A query returns
 * at most five rows of one table, ordered by the date column in descending order.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.entity.History;

import java.util.ArrayList;

/**
 * 公交历史记录数据库管理类
 */
public class DBManager {
    /**
     * Opens the database; the tables it creates are the ones the SQL below names.
     */
    private DatabaseHelper helper;
    private SQLiteDatabase db;

    public DBManager(Context context) {
        helper = new DatabaseHelper(context);
        // The writable connection is opened once here and reused by every method, so closeDB must
        // only be called when this manager is no longer used.
        db = helper.getWritableDatabase();

    }


    /**
     * 往公交线路表里添加数据
     */
    public void addline(History mHistory) {
        // The insert commits only if setTransactionSuccessful is reached; if execSQL throws,
        // endTransaction in the finally block rolls the insert back and the exception still
        // reaches the caller.
        db.beginTransaction();   //开始事务
        try {
            // VALUES gives three columns in table order: null for the first (the id read back as
            // _id), then the name and the date bound from the History, so quotes in a name need no
            // escaping.
            db.execSQL("INSERT INTO linehistory VALUES(null, ?,?)", new Object[]{mHistory.getName(), mHistory.getDate()});
            db.setTransactionSuccessful();  //设置事务成功完成
        } finally {
            db.endTransaction();    //结束事务
        }
    }

    /**
     * 往公交站点表里添加数据
     */
    public void addstation(History mHistory) {
        db.beginTransaction();   //开始事务

        try {
            // Same pattern as addline, but the row goes into stationhistory.
            db.execSQL("INSERT INTO stationhistory VALUES(null, ?,?)", new Object[]{mHistory.getName(), mHistory.getDate()});
            db.setTransactionSuccessful();  //设置事务成功完成
        } finally {
            db.endTransaction();    //结束事务
        }
    }

    /**
     * 往公交换乘表里添加数据
     */
    public void addtransferhistory(History mHistory) {
        db.beginTransaction();   //开始事务

        try {
            // Same pattern as addline, but the row goes into transferhistory.
            db.execSQL("INSERT INTO transferhistory VALUES(null, ?,?)", new Object[]{mHistory.getName(), mHistory.getDate()});
            db.setTransactionSuccessful();  //设置事务成功完成
        } finally {
            db.endTransaction();    //结束事务
        }
    }

    /**
     * 删除公交线路表中的数据
     */
    public void deleteline(History mHistory) {
        // A null argument clears the whole table; otherwise every row with an equal name is
        // removed, including duplicates with different dates.
        if (mHistory != null) {
            db.delete("linehistory", "name = ?",
                    new String[]{String.valueOf(mHistory.getName())});
        } else {
            db.delete("linehistory", null, null);
        }
    }

    /**
     * 删除公交站点表中的数据
     */
    public void deletestation(History mHistory) {
        if (mHistory != null) {
            // Same rule as deleteline, applied to stationhistory.
            db.delete("stationhistory", "name = ?", new String[]{String.valueOf(mHistory.getName())});
        } else {
            db.delete("stationhistory", null, null);
        }
    }

    /**
     * 删除公交换乘表中的数据
     */
    public void deletetransfer(History mHistory) {
        if (mHistory != null) {
            // Same rule as deleteline, applied to transferhistory.
            db.delete("transferhistory", "name = ?", new String[]{String.valueOf(mHistory.getName())});
        } else {
            db.delete("transferhistory", null, null);
        }
    }

    /**
     * 查询记录，最多返回5条
     *
     * @param type 为 2查询站点 为3 查询线路 为4 查询换乘
     */
    public ArrayList<History> query(int type) {
        // The type picks the table: 3 is lines, 2 is stations and 4 is transfers, as in the if
        // chain below.
        ArrayList<History> historys = new ArrayList<>();
        Cursor c = null;
        if (type == 3) {
            c = db.rawQuery("SELECT * FROM linehistory order by date desc", null);
        } else if (type == 2) {
            c = db.rawQuery("SELECT * FROM stationhistory order by date desc", null);
        } else if (type == 4) {
            c = db.rawQuery("SELECT * FROM transferhistory order by date desc", null);
        }
        while (c.moveToNext()) {
            // Caps the result at five rows. Example: with eight rows, five are added; on the sixth
            // moveToNext the size is 5, so the cursor is closed and those five are returned.
            if (historys.size() > 4) {
                c.close();
                return historys;
            }
            History mHistory = new History();
            // Columns are looked up by name, so the table must have _id, name and date columns.
            mHistory.set_id(c.getInt(c.getColumnIndex("_id")));
            mHistory.setName(c.getString(c.getColumnIndex("name")));
            mHistory.setDate(c.getString(c.getColumnIndex("date")));
            historys.add(mHistory);
        }
        c.close();
        return historys;
    }

    /**
     * 更新线路时间
     */
    public void updateLine(History mHistory) {
        ContentValues cv = new ContentValues();
        cv.put("date", mHistory.getDate());
        // Changes only the date of every row whose name matches; if no row matches, nothing is
        // updated and nothing is inserted.
        db.update("linehistory", cv, "name = ?", new String[]{mHistory.getName()});
    }

    /**
     * 更新站点时间
     */
    public void updateStation(History mHistory) {
        ContentValues cv = new ContentValues();
        cv.put("date", mHistory.getDate());
        db.update("stationhistory", cv, "name = ?", new String[]{mHistory.getName()});
    }

    /**
     * 更新换乘时间
     */
    public void updateTransfer(History mHistory) {
        ContentValues cv = new ContentValues();
        cv.put("date", mHistory.getDate());
        db.update("transferhistory", cv, "name = ?", new String[]{mHistory.getName()});
    }

    /**
     * 关闭数据库
     */
    public void closeDB() {
        // Closes the shared connection; after this, every other method of this instance works on a
        // closed database.
        db.close();
    }

}
