/*
 * One picture of a gallery, serializable so it can travel inside ArticleEntity's picsList. It
 * holds the picture address, the caption text and sub text, and a source, time and id that have
 * setters only.
 */
package com.eldero.android.gnribao.activity.product.components.base.article.model;

import java.io.Serializable;

/**
 * 图集中的一张图片：地址、标题与说明。
 */
public class ArticlePicsEntity implements Serializable {

    private String titleText;
    private String titleSubText;
    private String picUrl;
    private String source;
    private String time;
    private String titleId;

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getTitleSubText() {
        return titleSubText;
    }

    public void setTitleSubText(String titleSubText) {
        this.titleSubText = titleSubText;
    }

    /**
     * Null until setPicUrl is called; callers check it before loading the image.
     */
    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }
}
