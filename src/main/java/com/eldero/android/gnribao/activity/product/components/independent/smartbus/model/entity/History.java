/*
 * Holds one row of a bus history table, with plain accessors for the _id, name and date columns
 * that DatabaseHelper creates.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.entity;

/**
 * 公交搜索历史记录（线路、站点、换乘表的一行）
 */
public class History {
    private int _id;
    private String name;
    private String date;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
