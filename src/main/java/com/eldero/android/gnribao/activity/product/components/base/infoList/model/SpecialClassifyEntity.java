/*
 * Holds one section of a special topic: its title, its articles and a show flag. The header grid
 * reads the title for each section.
 */
package com.eldero.android.gnribao.activity.product.components.base.infoList.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 专题中的一个分类及其文章。
 */
public class SpecialClassifyEntity implements Serializable {

    /**
     * The resource the section belongs to.
     */
    private String resourceId;
    private String title;
    /**
     * The section's articles; null until the setter is called.
     */
    private ArrayList<InfoListEntity> specialInfoEntities;
    /**
     * Defaults to false; this class only stores the flag.
     */
    private boolean isshow;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<InfoListEntity> getSpecialInfoEntities() {
        return specialInfoEntities;
    }

    public void setSpecialInfoEntities(ArrayList<InfoListEntity> specialInfoEntities) {
        this.specialInfoEntities = specialInfoEntities;
    }

    public boolean isshow() {
        return isshow;
    }

    public void setIsshow(boolean isshow) {
        this.isshow = isshow;
    }
}
