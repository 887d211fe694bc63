/*
 * The current weather for a city: city, date, weekday, temperature, weather text, wind, time,
 * PM2.5 and day and night picture names, all as strings. The weather page treats a city as having
 * data only when this part exists.
 */
package com.eldero.android.gnribao.activity.product.components.servicelife.weather.model;

import java.io.Serializable;

/**
 * 实时天气。
 */
public class WeatherSkEntity implements Serializable {

    private String city;
    private String date;
    private String week;
    /**
     * Temperature is plain text; the adapter appends the degree sign when showing it.
     */
    private String temp;
    private String weather;
    private String wind;
    /**
     * The time and the night picture are stored but have no getters.
     */
    private String time;
    private String pm;
    private String daypicurl;
    private String nightpicurl;

    public void setCity(String city) {
        this.city = city;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPm(String pm) {
        this.pm = pm;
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

    public String getCity() {
        return city;
    }

    public String getTemp() {
        return temp;
    }

    public String getWind() {
        return wind;
    }

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }

    public String getPm() {
        return pm;
    }
}
