/*
 * Holds area, street and road names as strings, the same three fields as NeedDetailDistrict but in
 * a separate type. Values must be copied field by field to move between the two types.
 */
package com.bradevik.agency.config.bean;

import java.io.Serializable;

public class Position implements Serializable {

    /**
     * Fixed serial version keeps serialized positions loadable while these three fields are
     * unchanged.
     */
    private static final long serialVersionUID = -738352106595473568L;
    
    private String areaStr;//  string  区域
    
    private String streetStr;
    
    private String wayStr;
    
    
    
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
        // Prints wayStr before streetStr, the reverse of the field order.
        return "Position [areaStr=" + areaStr + ", wayStr=" + wayStr + ", streetStr=" + streetStr + "]";
    }
}
