/*
 * Stores a district, a street name and a road name as strings for a demand's rental location. It
 * is the type Need keeps in demand_position_list.
 */
package com.bradevik.agency.config.bean;

import java.io.Serializable;

public class NeedDetailDistrict implements Serializable {

    /**
     * Fixed serial version keeps this type loadable when it is serialized inside a Need.
     */
    private static final long serialVersionUID = 1185934000683725608L;
    private String areaStr;//  string  区
    private String streetStr;//  string  街道名
    private String wayStr;//  string  路名
    public String getAreaStr() {
        return areaStr;
    }
    public String getStreetStr() {
        return streetStr;
    }
    public String getWayStr() {
        return wayStr;
    }
    public void setAreaStr(String areaStr) {
        this.areaStr = areaStr;
    }
    public void setStreetStr(String streetStr) {
        this.streetStr = streetStr;
    }
    public void setWayStr(String wayStr) {
        this.wayStr = wayStr;
    }
    @Override
    public String toString() {
        // Prints wayStr before streetStr, the reverse of the field order, so read log lines by
        // label rather than by position.
        return "NeedDetailDistrict [areaStr=" + areaStr + ", wayStr=" + wayStr + ", streetStr="
                + streetStr + "]";
    }

}
