/*
 * A lighter demand record than Need: tenant name, viewing time, budget range, two ids and a
 * location kept as one string instead of a NeedDetailDistrict. The accessors pass values straight
 * through, and every field starts null. There is no phone, trip size or status field.
 */
package com.bradevik.agency.config.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 需求信息
 */
public class SimpleNeed implements Serializable {


    /**
     * Same 1L literal as Need, but the two are separate classes, so the shared value does not make
     * their serialized forms interchangeable.
     */
    private static final long serialVersionUID = 1L;
    private String ten_name;//  string  租户名
    
    private String time;//  string  看房时间
    
    private String end_price;// 单人租房最高预算 string  
    
    private String start_price;// 单人租房最低预算 string  
    
    /**
     * A plain string here, while Need keeps a NeedDetailDistrict under the same name, so this
     * field cannot be copied directly between the two types.
     */
    private String demand_position_list;//  string  租房区域地点列表
    
    private String preferred;
    
    private String requirement;// 需求信息 string 
    
    private List<Label> demand_labels;
    
    public String getDemand_agency_id() {
        return demand_agency_id;
    }
    public void setDemand_agency_id(String demand_agency_id) {
        this.demand_agency_id = demand_agency_id;
    }
    private String demand_agency_id;
    
    public String getDemand_id() {
        return demand_id;
    }
    public void setDemand_id(String demand_id) {
        this.demand_id = demand_id;
    }
    private String demand_id;
    
    
    
    public String getTen_name() {
        return ten_name;
    }
    public void setTen_name(String ten_name) {
        this.ten_name = ten_name;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
 

    public String getEnd_price() {
        return end_price;
    }
    public void setEnd_price(String end_price) {
        this.end_price = end_price;
    }
    public String getStart_price() {
        return start_price;
    }
    public void setStart_price(String start_price) {
        this.start_price = start_price;
    }
    public String getDemand_position_list() {
        return demand_position_list;
    }
    public void setDemand_position_list(String demand_position_list) {
        this.demand_position_list = demand_position_list;
    }
    @Override
    public String toString() {
        // Prints with the prefix Need, not SimpleNeed, and shows the ids and location but not
        // preferred, requirement or demand_labels; go by the field set when telling the two types
        // apart in logs.
        return "Need [ten_name=" + ten_name + ", start_price=" + start_price + ", end_price="
                + end_price + ", time=" + time + ", demand_agency_id=" + demand_agency_id
                + ", demand_id=" + demand_id + ", demand_position_list=" + demand_position_list
                +"]";
    }
    
    
    
    
}
