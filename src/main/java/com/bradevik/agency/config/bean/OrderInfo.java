/*
 * Carries a demand id, an info id, a start time and a display style for one grab order as strings.
 * Only the default constructor exists, so every field starts null until a setter runs.
 */
package com.bradevik.agency.config.bean;

import java.io.Serializable;

/**
 * 抢单信息
 */
public class OrderInfo implements Serializable{
    
    /**
     * With no serialVersionUID declared, the JVM derives one from the class shape, so adding or
     * removing a member changes it and breaks earlier serialized forms.
     */
    private String grab_order_demand_id;
    private String grab_order_info_id;
    private String grab_order_start_time;
    private String display_style;
    public String getDisplay_style() {
        return display_style;
    }
    public String getGrab_order_demand_id() {
        return grab_order_demand_id;
    }
    public String getGrab_order_info_id() {
        return grab_order_info_id;
    }
    public String getGrab_order_start_time() {
        return grab_order_start_time;
    }
    public void setDisplay_style(String display_style) {
        this.display_style = display_style;
    }
    public void setGrab_order_demand_id(String grab_order_demand_id) {
        this.grab_order_demand_id = grab_order_demand_id;
    }
    public void setGrab_order_info_id(String grab_order_info_id) {
        this.grab_order_info_id = grab_order_info_id;
    }
    public void setGrab_order_start_time(String grab_order_start_time) {
        this.grab_order_start_time = grab_order_start_time;
    }

}
