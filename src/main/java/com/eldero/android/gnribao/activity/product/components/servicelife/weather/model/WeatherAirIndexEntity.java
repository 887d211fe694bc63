/*
 * Air quality for a city as received: publish time, index, advice, source and the single pollutant
 * readings, all kept as strings. Every field has a setter, but only index, advice and PM2.5 can be
 * read back, which are the values the weather page shows.
 */
package com.eldero.android.gnribao.activity.product.components.servicelife.weather.model;

import java.io.Serializable;

/**
 * 空气质量。
 */
public class WeatherAirIndexEntity implements Serializable {

    /**
     * Only the fields with getters below (index, advice, pm25) can be read back; the rest are
     * stored but write-only.
     */
    private String publishtime;
    private String index;
    private String advice;
    private String datafrom;
    private String pm25;
    private String pm10;
    private String no2;
    private String so2;
    private String co;
    private String o3;

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public void setDatafrom(String datafrom) {
        this.datafrom = datafrom;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public void setPm10(String pm10) {
        this.pm10 = pm10;
    }

    public void setNo2(String no2) {
        this.no2 = no2;
    }

    public void setSo2(String so2) {
        this.so2 = so2;
    }

    public void setCo(String co) {
        this.co = co;
    }

    public void setO3(String o3) {
        this.o3 = o3;
    }

    public String getIndex() {
        return index;
    }

    public String getAdvice() {
        return advice;
    }

    public String getPm25() {
        return pm25;
    }
}
