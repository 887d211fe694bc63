/*
 * Serializable holder for one column entry in the offline download list, with private fields and
 * public ones that all have plain get/set pairs. In the offline update flow only cateId, zipTime
 * and isupdate are filled from the server reply. The other fields stay null for those entries.
 */
package com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.entity;

import java.io.Serializable;

/**
 * 封装新闻栏目的list实体类
 */
public class OfflineSelectEntity implements Serializable {

    /**
     * Kept at 1L; changing it breaks reading instances serialized before the change.
     */
    private static final long serialVersionUID = 1L;
    /**
     * In offline update replies this is filled from the "resourceid" key, or "" when that key is
     * absent.
     */
    private String cateId;

    private String cateImg;

    private String cateName;

    private String cateType; // 栏目的大分类

    private String onlyTitle;

    /**
     * Kept as the raw string from the "isupdate" key and never parsed to a boolean. A missing key
     * gives "", so callers must handle that as well as any server values.
     */
    private String isupdate;

    /**
     * These fields are public, so code can write them directly and skip the setters. The setters
     * add no checks, so either route stores the same value.
     */
    public String isSubed;

    public String resSubscribe;

    public String cateTime;

    public String zipTime;


    public String getIsupdate() {
        return isupdate;
    }

    public void setIsupdate(String isupdate) {
        this.isupdate = isupdate;
    }

    public String getZipTime() {
        return zipTime;
    }

    public void setZipTime(String zipTime) {
        this.zipTime = zipTime;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCateImg() {
        return cateImg;
    }

    public void setCateImg(String cateImg) {
        this.cateImg = cateImg;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getCateType() {
        return cateType;
    }

    public void setCateType(String cateType) {
        this.cateType = cateType;
    }

    public String getOnlyTitle() {
        return onlyTitle;
    }

    public void setOnlyTitle(String onlyTitle) {
        this.onlyTitle = onlyTitle;
    }

    public String getIsSubed() {
        return isSubed;
    }

    public void setIsSubed(String isSubed) {
        this.isSubed = isSubed;
    }

    public String getResSubscribe() {
        return resSubscribe;
    }

    public void setResSubscribe(String resSubscribe) {
        this.resSubscribe = resSubscribe;
    }

    public String getCateTime() {
        return cateTime;
    }

    public void setCateTime(String cateTime) {
        this.cateTime = cateTime;
    }
}
