/*
 * One life index for a city: its title, its value (zs), a tip (tipt) and a description. The tip
 * has no getter, so only title, value and description can be read back for display.
 */
package com.eldero.android.gnribao.activity.product.components.servicelife.weather.model;

import java.io.Serializable;

/**
 * 生活指数。
 */
public class WeatherIndexEntity implements Serializable {

    private String title;
    private String zs;
    private String tipt;
    private String des;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setZs(String zs) {
        this.zs = zs;
    }

    public void setTipt(String tipt) {
        this.tipt = tipt;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getTitle() {
        return title;
    }

    public String getZs() {
        return zs;
    }

    public String getDes() {
        return des;
    }
}
