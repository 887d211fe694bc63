/*
 * Declares the database row for one card tag of a column: the parser fills it from the reply and
 * saves it before the tag's items. Rows are keyed by resourceid so a refresh can delete a column's
 * tags in one statement.
 */
package com.eldero.android.gnribao.activity.product.components.base.cardInfoList.model;

import com.eldero.android.platform.BaseEntity;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import java.io.Serializable;

/**
 * 卡片标签：一个栏目里的一组卡片，按 orderid 排序，time 为毫秒。
 */
@Table(name = "cardtag")
public class CardTagEntity extends BaseEntity implements Serializable {

    /**
     * Row key in column tid; the parser never sets it.
     */
    @Id(column = "tid")
    private int id;
    /**
     * The column the tag belongs to; refresh deletes match on this value.
     */
    @Column(column = "resourceid")
    private String resourceid;
    /**
     * Also copied into each item of the tag, which links items back to their tag.
     */
    @Column(column = "tagid")
    private String tagid;
    @Column(column = "tagname")
    private String tagname;
    /**
     * Kept as the string received; the parser stores "" when it is missing.
     */
    @Column(column = "time")
    private String time;
    /**
     * The parser defaults this to 1 when the reply omits it.
     */
    @Column(column = "showtype")
    private int showtype;
    @Column(column = "orderid")
    private int orderid;

    public void setResourceid(String resourceid) {
        this.resourceid = resourceid;
    }

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public String getTagname() {
        return tagname;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getShowtype() {
        return showtype;
    }

    public void setShowtype(int showtype) {
        this.showtype = showtype;
    }

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }
}
