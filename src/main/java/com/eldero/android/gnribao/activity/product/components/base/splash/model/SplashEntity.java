/*
 * Declares a row of table splash: picture URL, caption and link for the start screen.
 */
package com.eldero.android.gnribao.activity.product.components.base.splash.model;

import com.eldero.android.platform.BaseEntity;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 启动页图片：picture URL, caption and link, in the order splash.do lists them.
 */
@Table(name = "splash")
public class SplashEntity extends BaseEntity {

    /**
     * Row key in column id.
     */
    @Id(column = "id")
    private int id;
    /**
     * The picture to show; getInfoImg returns it as stored.
     */
    private String infoImg;
    private String text;
    /**
     * Only set here; no getter reads it back.
     */
    private String link;

    public String getInfoImg() {
        return infoImg;
    }

    public void setInfoImg(String infoImg) {
        this.infoImg = infoImg;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
