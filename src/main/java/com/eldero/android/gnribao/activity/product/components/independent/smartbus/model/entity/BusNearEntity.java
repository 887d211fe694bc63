/*
 * Describes one nearby bus stop for a list row: its name, a small caption under it, a distance,
 * the lines that pass it, and its position as a map SDK LatLng. Every text field is a preformatted
 * string.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.entity;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

/**
 * 附近的公交站--实体类
 */
public class BusNearEntity implements Serializable {
	private static final long serialVersionUID = 4035929965823725159L;

	private String station;// 站名
	private String stationType;// 站名下方的小字
	/**
	 * Kept as display text rather than a number, so sorting or comparing by distance needs parsing
	 * first.
	 */
	private String distance;// 距离
	private String busLines;// 下方的公交路线
	private LatLng latlng;// 经纬度
	public String getStation() {
		return station;
	}
	public void setStation(String station) {
		this.station = station;
	}
	public String getStationType() {
		return stationType;
	}
	public void setStationType(String stationType) {
		this.stationType = stationType;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getBusLines() {
		return busLines;
	}
	public void setBusLines(String busLines) {
		this.busLines = busLines;
	}
	public LatLng getLatlng() {
		return latlng;
	}
	public void setLatlng(LatLng latlng) {
		this.latlng = latlng;
	}
	
	
}
