/*
 * One forecast day: temperature text, weather text, day and night picture names, wind, weekday and
 * date, all as strings. The weather page shows the weekday, the day picture, the weather and the
 * temperature.
 */
package com.eldero.android.gnribao.activity.product.components.servicelife.weather.model;

import java.io.Serializable;

/**
 * 未来一天的天气预报。
 */
public class WeatherFutureEntity implements Serializable {

    private String temperature;
    private String weather;
    /**
     * The day picture is a file name such as "qing.png", which the weather adapter turns into an
     * icon.
     */
    private String daypicurl;
    /**
     * The night picture is stored but has no getter.
     */
    private String nightpicurl;
    private String wind;
    private String week;
    private String date;

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getDaypicurl() {
        return daypicurl;
    }

    public void setDaypicurl(String daypicurl) {
        this.daypicurl = daypicurl;
    }

    public void setNightpicurl(String nightpicurl) {
        this.nightpicurl = nightpicurl;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }

    public String getWeather() {
        return weather;
    }

    public String getWind() {
        return wind;
    }
}
