/*
 * Describes one rental demand: tenant name and phone, viewing time, trip size, budget range,
 * labels, a location, a status and two ids. Getters and setters pass values straight through.
 * demand_labels keeps the caller's list object itself, so later changes to that list show up
 * through getDemand_labels. demand_position_list holds a single NeedDetailDistrict. With no
 * toString override, printing a Need gives the default Object form.
 */
package com.bradevik.agency.config.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 需求信息
 */
public class Need implements Serializable {


    /**
     * Serializing a Need also serializes its Label list and NeedDetailDistrict; both are
     * Serializable, so a filled instance can be written whole.
     */
    private static final long serialVersionUID = 1L;
    private String ten_name;//  string  租户名
    
    private String mobile;//  string  电话
    
    private String remark;//  string  备注
    
    private String time;//  string  看房时间
    
    /**
     * Null until set, and no empty list is created, so callers iterating it must check for null
     * first.
     */
    private List<Label> demand_labels;//  标签信息
    
    private String trip_num;//  string  出行人数
    
    /**
     * Budget bounds are kept as text; nothing here checks that either is numeric or that
     * start_price is not above end_price.
     */
    private String end_price;// 单人租房最高预算 string  
    
    private String start_price;// 单人租房最低预算 string  
    
    private NeedDetailDistrict demand_position_list;//  租房区域地点
    
    private String preferred;
    
    private String memo;
    
    private String house_num;
    
    /**
     * Stored as given; the setter does not check it against the listed status codes, so any string
     * is accepted.
     */
    private String demand_status ;//   string  需求状态  0-待抢，1-抢到 2-预定，3-看房中 4-签约待审核，5-已签约
    
    public String getDemand_status() {
        return demand_status;
    }
    public void setDemand_status(String demand_status) {
        this.demand_status = demand_status;
    }
    private String requirement;// 需求信息 string 
    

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
    public String getMobile() {
        return mobile;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
 
    public List<Label> getDemand_labels() {
        return demand_labels;
    }
    public void setDemand_labels(List<Label> demand_labels) {
        this.demand_labels = demand_labels;
    }
    public String getTrip_num() {
        return trip_num;
    }
    public void setTrip_num(String trip_num) {
        this.trip_num = trip_num;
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
    public String getPreferred() {
        return preferred;
    }
    public void setPreferred(String preferred) {
        this.preferred = preferred;
    }
    public String getMemo() {
        return memo;
    }
    public void setMemo(String memo) {
        this.memo = memo;
    }
    public String getHouse_num() {
        return house_num;
    }
    public void setHouse_num(String house_num) {
        this.house_num = house_num;
    }
    public String getRequirement() {
        return requirement;
    }
    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }
    
    
    public NeedDetailDistrict getDemand_position_list() {
        return demand_position_list;
    }
    /**
     * The parameter named position is stored in demand_position_list; passing null clears the
     * location.
     */
    public void setDemand_position_list(NeedDetailDistrict position) {
        this.demand_position_list = position;
    }
    
    
}
