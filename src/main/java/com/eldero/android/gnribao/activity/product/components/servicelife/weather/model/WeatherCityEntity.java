/*
 * Row type for the full list of selectable cities, mapped by xUtils to the "city" table and keyed
 * by cityid. WeatherParserJson.parserCity rebuilds the whole table from a server reply, and
 * WeatherService.getCityList reads it back.
 */
package com.eldero.android.gnribao.activity.product.components.servicelife.weather.model;

import com.eldero.android.platform.BaseEntity;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name="city")
public class WeatherCityEntity extends BaseEntity implements Serializable {
	@Id(column="cityid")
	private String cityid;
	@Column(column="cityname")
	private String cityName;
	/**
	 * The server does not send this field: parserCity derives it from cityName with
	 * CharacterParser.getSelling.
	 */
	@Column(column="spellname")
	private String spellName;
	/**
	 * firstletter and acronym are copied as-is from the reply, and are empty strings when the key
	 * is missing.
	 */
	@Column(column="firstletter")
	private String firstletter;
	@Column(column="acronym")
	private String acronym;
	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getSpellName() {
		return spellName;
	}

	public void setSpellName(String spellName) {
		this.spellName = spellName;
	}

	public String getFirstletter() {
		return firstletter;
	}

	public void setFirstletter(String firstletter) {
		this.firstletter = firstletter;
	}

	public String getAcronym() {
		return acronym;
	}

	public void setAcronym(String acronym) {
		this.acronym = acronym;
	}



}
