/*
 * Holds one parsed weather reply for a city: current conditions, optional air quality, index tips
 * and a forecast list. WeatherParserJson fills it and sends it as the obj of a WEATHERINFO
 * message.
 */
package com.eldero.android.gnribao.activity.product.components.servicelife.weather.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WeatherEntity implements Serializable{
	
	/**
	 * Stays null when the reply has no "sk" object, as do the two lists below when "index" or
	 * "future" is absent; they are not empty lists.
	 */
	private WeatherSkEntity skEntity;
	private WeatherAirIndexEntity airIndexEntity;
	private ArrayList<WeatherIndexEntity> indexEntities;
	private ArrayList<WeatherFutureEntity> futureEntities;
	/**
	 * True only when "airindex" was present; airIndexEntity is null otherwise, so check this flag
	 * before reading it.
	 */
	private boolean hasAirindex = false;//判断是否有空气质量
	
	
	
	public boolean isHasAirindex() {
		return hasAirindex;
	}

	public void setHasAirindex(boolean hasAirindex) {
		this.hasAirindex = hasAirindex;
	}

	public WeatherSkEntity getSkEntity() {
		return skEntity;
	}

	public void setSkEntity(WeatherSkEntity skEntity) {
		this.skEntity = skEntity;
	}

	public ArrayList<WeatherIndexEntity> getIndexEntities() {
		return indexEntities;
	}

	public void setIndexEntities(ArrayList<WeatherIndexEntity> indexEntities) {
		this.indexEntities = indexEntities;
	}

	public WeatherAirIndexEntity getAirIndexEntity() {
		return airIndexEntity;
	}

	public void setAirIndexEntity(WeatherAirIndexEntity airIndexEntity) {
		this.airIndexEntity = airIndexEntity;
	}

	public ArrayList<WeatherFutureEntity> getFutureEntities() {
		return futureEntities;
	}

	public void setFutureEntities(ArrayList<WeatherFutureEntity> futureEntities) {
		this.futureEntities = futureEntities;
	}
	

}
