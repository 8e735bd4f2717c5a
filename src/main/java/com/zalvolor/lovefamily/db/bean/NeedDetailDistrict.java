/*
 * Serializable holder of three Strings: areaStr, wayStr and streetStr. It has the same fields and
 * toString layout as Position but is a distinct type, so one cannot be assigned to the other.
 */
package com.zalvolor.lovefamily.db.bean;

import java.io.Serializable;

/**
 * 位置
 * 
 */


public class NeedDetailDistrict implements Serializable {

	private static final long serialVersionUID = 1185934000683725608L;
	private String areaStr;
	private String wayStr;
	private String streetStr;

	public String getAreaStr() {
		return areaStr;
	}

	public void setAreaStr(String areaStr) {
		this.areaStr = areaStr;
	}

	public String getWayStr() {
		return wayStr;
	}

	public void setWayStr(String wayStr) {
		this.wayStr = wayStr;
	}

	public String getStreetStr() {
		return streetStr;
	}

	public void setStreetStr(String streetStr) {
		this.streetStr = streetStr;
	}

	/**
	 * Unset fields print as null, for example "NeedDetailDistrict [areaStr=null, wayStr=null,
	 * streetStr=null]".
	 */
	public String toString() {
		return "NeedDetailDistrict [areaStr=" + areaStr + ", wayStr=" + wayStr + ", streetStr=" + streetStr + "]";
	}

}
