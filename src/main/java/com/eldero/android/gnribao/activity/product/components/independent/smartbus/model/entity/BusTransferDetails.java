/*
 * Carries one leg or summary of a bus transfer plan as strings: start and end, a type, the walking
 * text and boarding stop, the lines to board and leave, the path, the stop count, the vehicle
 * name, times and lengths. Counts, times and lengths are all text, so callers must parse them
 * before any arithmetic.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.entity;

import java.io.Serializable;

/**
 * 公交换乘详情----实体类
 * 
 */
public class BusTransferDetails implements Serializable {

	private static final long serialVersionUID = 1L;
	private String linename;
	private String start;// 起点
	private String end;// 终点
	/**
	 * A free string; this class enforces no fixed set of values.
	 */
	private String type;// 类型
	/**
	 * Combines the walking description and the boarding stop name in one string, and nothing here
	 * splits them.
	 */
	private String walk;// 步行内容&上公交站名
	private String upbus;// 上车路线
	private String downbus;// 下车路线
	private String busway;// 公交路径
	/**
	 * Text, not an int, so parsing an empty or non-numeric value fails at the caller, not here.
	 */
	private String stations;// 途经站数
	private String busname;// 车牌号
	/**
	 * Holds either a running time or an estimated time in the same field, as its label says.
	 */
	private String alltime;// 运行时间&预计时间
	private String linelen;// 运行里程
	private String walklen;// 步行距离
	
	public String getLinename() {
		return linename;
	}
	public void setLinename(String linename) {
		this.linename = linename;
	}
	public String getStart() {
		return start;
	}
	public void setStart(String start) {
		this.start = start;
	}
	public String getEnd() {
		return end;
	}
	public void setEnd(String end) {
		this.end = end;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getWalk() {
		return walk;
	}
	public void setWalk(String walk) {
		this.walk = walk;
	}
	public String getUpbus() {
		return upbus;
	}
	public void setUpbus(String upbus) {
		this.upbus = upbus;
	}
	public String getDownbus() {
		return downbus;
	}
	public void setDownbus(String downbus) {
		this.downbus = downbus;
	}
	public String getBusway() {
		return busway;
	}
	public void setBusway(String busway) {
		this.busway = busway;
	}
	public String getStations() {
		return stations;
	}
	public void setStations(String stations) {
		this.stations = stations;
	}
	public String getBusname() {
		return busname;
	}
	public void setBusname(String busname) {
		this.busname = busname;
	}
	public String getAlltime() {
		return alltime;
	}
	public void setAlltime(String alltime) {
		this.alltime = alltime;
	}
	public String getLinelen() {
		return linelen;
	}
	public void setLinelen(String linelen) {
		this.linelen = linelen;
	}
	public String getWalklen() {
		return walklen;
	}
	public void setWalklen(String walklen) {
		this.walklen = walklen;
	}
	
	

}
