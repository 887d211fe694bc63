/*
 * Row type for the cities a user has picked, mapped by xUtils to the "cityedit" table and keyed by
 * cityid. WeatherService seeds, looks up and deletes rows by that key, and WeatherParserJson
 * rewrites only the picurl column after a weather reply.
 */
package com.eldero.android.gnribao.activity.product.components.servicelife.weather.model;

import com.eldero.android.platform.BaseEntity;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name="cityedit")
public class WeatherCityChooseEntity extends BaseEntity implements Serializable {
	/**
	 * The key is a String the caller supplies rather than one the database generates; the default
	 * row takes BaseConfig.CITYCODE.
	 */
	@Id(column="cityid")
	private String cityid;
	@Column(column="maxtemp")
	private String maxtemp;
	@Column(column="mintemp")
	private String mintemp;
	@Column(column="cityname")
	private String cityName;
	@Column(column="picurl")
	private String picurl;
	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}
	
	public String getMaxtemp() {
		return maxtemp;
	}

	public void setMaxtemp(String maxtemp) {
		this.maxtemp = maxtemp;
	}

	public String getMintemp() {
		return mintemp;
	}

	public void setMintemp(String mintemp) {
		this.mintemp = mintemp;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	
	

}
