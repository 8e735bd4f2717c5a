/*
 * Holds the full detail of one 带看单: who is involved (renter, agency user, demand), three separate
 * status codes, the start time, the rent range and desired bedrooms, the client's name, mobile and
 * layout, and the list of TripHouse entries shown. All scalar values are Strings stored as given.
 * The house list is stored by reference, so changes made to that list through another reference
 * show up here. It is built empty and filled by setters, or all at once through the positional
 * constructor, and it does not implement Serializable.
 */
package com.zalvolor.lovefamily.db.bean;

import java.util.List;

/**
 * 带看单详情数据封装
 */
public class TripDetail {
    /**ID*/
    private String id;
    /**租客用户ID*/
    private String ten_user_id;
    /**个人需求表ID*/
    private String demand_id;
    /**代理经纪人ID*/
    private String agency_user_id;
    /**备注信息*/
    private String remark;
    /**状态*/
    private String status;
    /**返回单状态*/
    private String status_agency;
    /**带看码确认状态*/
    private String trip_code_status;
    /**开始带看时间*/
    private String start_trip_time;
    /**租金起价*/
    private String start_price;
    /**租金封顶*/
    private String end_price;
    /**期望卧室数*/
    private String bedroom;
    /**客户姓名*/
    private String name;
    /**客户手机号*/
    private String mobile;
    /**户型*/
    private String house_type;
    /**所带看房源列表*/
    private List<TripHouse> TripHouse;
    
    /**
     * Leaves every field null, including the house list.
     */
    public TripDetail() {
        super();
    }

    /**
     * Parameters follow the field declaration order. The fully qualified TripHouse type keeps the
     * parameter type visibly distinct from the field that shares the class's name.
     */
    public TripDetail(String id, String ten_user_id, String demand_id, String agency_user_id, String remark, String status, String status_agency, String trip_code_status, String start_trip_time, String start_price, String end_price, String bedroom, String name, String mobile, String house_type, List<com.zalvolor.lovefamily.db.bean.TripHouse> tripHouse) {
        this.id = id;
        this.ten_user_id = ten_user_id;
        this.demand_id = demand_id;
        this.agency_user_id = agency_user_id;
        this.remark = remark;
        this.status = status;
        this.status_agency = status_agency;
        this.trip_code_status = trip_code_status;
        this.start_trip_time = start_trip_time;
        this.start_price = start_price;
        this.end_price = end_price;
        this.bedroom = bedroom;
        this.name = name;
        this.mobile = mobile;
        this.house_type = house_type;
        // No this. prefix is needed here because the field TripHouse and the parameter tripHouse
        // differ in case.
        TripHouse = tripHouse;
    }

    public String getTen_user_id() {
        return ten_user_id;
    }

    public void setTen_user_id(String ten_user_id) {
        this.ten_user_id = ten_user_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDemand_id() {
        return demand_id;
    }

    public void setDemand_id(String demand_id) {
        this.demand_id = demand_id;
    }

    public String getAgency_user_id() {
        return agency_user_id;
    }

    public void setAgency_user_id(String agency_user_id) {
        this.agency_user_id = agency_user_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * status, status_agency and trip_code_status are three independent codes; setting one leaves
     * the others untouched.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTrip_code_status() {
        return trip_code_status;
    }

    public void setTrip_code_status(String trip_code_status) {
        this.trip_code_status = trip_code_status;
    }

    public String getStatus_agency() {
        return status_agency;
    }

    public void setStatus_agency(String status_agency) {
        this.status_agency = status_agency;
    }

    public String getStart_trip_time() {
        return start_trip_time;
    }

    public void setStart_trip_time(String start_trip_time) {
        this.start_trip_time = start_trip_time;
    }

    public String getStart_price() {
        return start_price;
    }

    public void setStart_price(String start_price) {
        this.start_price = start_price;
    }

    public String getEnd_price() {
        return end_price;
    }

    public void setEnd_price(String end_price) {
        this.end_price = end_price;
    }

    /**
     * Desired bedroom count, kept as a String and not derived from house_type.
     */
    public String getBedroom() {
        return bedroom;
    }

    public void setBedroom(String bedroom) {
        this.bedroom = bedroom;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHouse_type() {
        return house_type;
    }

    public void setHouse_type(String house_type) {
        this.house_type = house_type;
    }

    /**
     * Returns the stored list itself rather than a copy, so callers that modify it change this
     * object's contents.
     */
    public List<com.zalvolor.lovefamily.db.bean.TripHouse> getTripHouse() {
        return TripHouse;
    }

    public void setTripHouse(List<com.zalvolor.lovefamily.db.bean.TripHouse> tripHouse) {
        TripHouse = tripHouse;
    }

    /**
     * Prints every field, including name and mobile. The house list is printed through its own
     * toString, so each TripHouse entry is expanded inline.
     */
    @Override
    public String toString() {
        return "TripDetail{" +
                "id='" + id + '\'' +
                ", ten_user_id='" + ten_user_id + '\'' +
                ", demand_id='" + demand_id + '\'' +
                ", agency_user_id='" + agency_user_id + '\'' +
                ", remark='" + remark + '\'' +
                ", status='" + status + '\'' +
                ", status_agency='" + status_agency + '\'' +
                ", trip_code_status='" + trip_code_status + '\'' +
                ", start_trip_time='" + start_trip_time + '\'' +
                ", start_price='" + start_price + '\'' +
                ", end_price='" + end_price + '\'' +
                ", bedroom='" + bedroom + '\'' +
                ", name='" + name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", house_type='" + house_type + '\'' +
                ", TripHouse=" + TripHouse +
                '}';
    }
}
