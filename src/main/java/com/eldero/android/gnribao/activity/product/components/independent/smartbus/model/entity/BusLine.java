/*
 * Holds one bus route as plain strings: its name, the outbound and return routes, and the first
 * and last bus times for each direction. It implements Serializable, so a whole instance can pass
 * through Java serialization.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.entity;

import java.io.Serializable;

/**
 * 公交路线
 * 
 */
public class BusLine implements Serializable {

	/**
	 * Declared explicitly so the serial version does not shift with each edit to the class.
	 */
	private static final long serialVersionUID = 1L;
	private String name; // 路线名称

	private String line_to; // 去程路线
	private String line_to_time; // 去程首末班时间
	private String line_back; // 回程路线
	private String line_back_time; // 回程首末班

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLine_to() {
		return line_to;
	}

	public void setLine_to(String line_to) {
		this.line_to = line_to;
	}

	public String getLine_to_time() {
		return line_to_time;
	}

	public void setLine_to_time(String line_to_time) {
		this.line_to_time = line_to_time;
	}

	public String getLine_back() {
		return line_back;
	}

	public void setLine_back(String line_back) {
		this.line_back = line_back;
	}

	public String getLine_back_time() {
		return line_back_time;
	}

	public void setLine_back_time(String line_back_time) {
		this.line_back_time = line_back_time;
	}

	@Override
	public String toString() {
		// Prints all five fields in declaration order, and an unset field shows as "null".
		return "BusLine [name=" + name + ", line_to=" + line_to + ", line_to_time=" + line_to_time + ", line_back=" + line_back + ", line_back_time="
				+ line_back_time + "]";
	}

}
