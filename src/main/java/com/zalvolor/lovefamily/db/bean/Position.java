/*
 * Serializable holder of areaStr, wayStr and streetStr, with the same fields and toString layout
 * as NeedDetailDistrict. Need uses that class, not this one, for its demand_position_list.
 */
package com.zalvolor.lovefamily.db.bean;

import java.io.Serializable;

public class Position implements Serializable {
	private static final long serialVersionUID = -738352106595473568L;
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
	 * Unset fields print as null, such as "Position [areaStr=null, wayStr=null, streetStr=null]".
	 */
	public String toString() {
		return "Position [areaStr=" + areaStr + ", wayStr=" + wayStr + ", streetStr=" + streetStr + "]";
	}

}
