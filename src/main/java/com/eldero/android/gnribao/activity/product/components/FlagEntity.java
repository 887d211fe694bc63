/*
 * A row of the "flags" table, stored through the xUtils database layer, holding a flag and an info
 * count for each id and type pair.
 */
package com.eldero.android.gnribao.activity.product.components;

import com.eldero.android.platform.BaseEntity;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 列表缓存标记：the same id is stored under several types, so id is a plain column and tid the key.
 */
@Table(name = "flags")
public class FlagEntity extends BaseEntity {

    @Id(column = "tid")
    private int tid;
    /**
     * A plain column, not the key, so the same id can be saved in several rows that differ by
     * type.
     */
    @Column(column = "id")
    private String id;
    @Column(column = "type")
    private String type;
    /**
     * Both flag and infonum are stored as strings; callers parse infonum when they need a number.
     */
    @Column(column = "flag")
    private String flag;
    @Column(column = "infonum")
    private String infonum;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getInfonum() {
        return infonum;
    }

    public void setInfonum(String infonum) {
        this.infonum = infonum;
    }
}
