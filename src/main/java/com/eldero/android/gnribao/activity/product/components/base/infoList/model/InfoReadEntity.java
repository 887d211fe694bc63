/*
 * Records which items the user has opened, with one inforead row per item id. Rows are written by
 * InfoListBlf.markRead, and the list loaders treat any row found for an id as read, without
 * looking at isRead.
 */
package com.eldero.android.gnribao.activity.product.components.base.infoList.model;

import com.eldero.android.platform.BaseEntity;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name="inforead")
public class InfoReadEntity extends BaseEntity {

    @Id(column="infoid")
    private String infoid;
    @Column(column="isRead")
    private boolean isRead;

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }
    public String getInfoid() {
        return infoid;
    }
    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }
    public boolean isRead() {
        return isRead;
    }
}
