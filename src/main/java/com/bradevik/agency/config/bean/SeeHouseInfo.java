/*
 * Pairs a type string with a name string in the substrict_ fields, with plain accessors and no
 * checks.
 */
package com.bradevik.agency.config.bean;

import java.io.Serializable;

/**
 * 提供给租客的楼盘信息
 */
public class SeeHouseInfo implements Serializable{
    
    /**
     * Fixed serial version, so serialized instances keep loading while these two fields are
     * unchanged.
     */
    private static final long serialVersionUID = 2846692549691844631L;
    private String substrict_type;
    private String substrict_name;
    public String getSubstrict_name() {
        return substrict_name;
    }
    public String getSubstrict_type() {
        return substrict_type;
    }
    public void setSubstrict_name(String substrict_name) {
        this.substrict_name = substrict_name;
    }
    public void setSubstrict_type(String substrict_type) {
        this.substrict_type = substrict_type;
    }

}
