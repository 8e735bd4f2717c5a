/*
 * Holds one entry of the 房源池 list as plain mutable fields: identifiers, the client's name, gender
 * and mobile, a rent range, layout, room number, two status codes, a trip id and a memo, plus two
 * boolean flags. Every value except the flags is kept as a String exactly as supplied, with no
 * parsing or checks, so null and empty values pass straight through. Instances are built either
 * empty and filled by setters, or in one go by the sixteen-argument constructor. The type is
 * Serializable with a fixed serialVersionUID.
 */
package com.zalvolor.lovefamily.db.bean;

import java.io.Serializable;

/**
 * 房源池数据封装
 */
public class Source implements Serializable {

    /**房源代理委托ID*/
    private String demand_agency_id;
    /**房源ID*/
    private String demand_id;
    /**客户姓名*/
    private String name;
    /**租金起价(元)*/
    private String start_price;
    /**租金封顶(元)*/
    private String end_price;
    /**户型*/
    private String house_type;
    /**状态修改时间*/
    private String modify_time;
    /**客户性别*/
    private String gender;
    /**客户手机号*/
    private String mobile;
    /**房号*/
    private String house_num;
    /**公共需求关联状态*/
    private String status;
    /**房源状态*/
    private String demand_status;
    /**带看信息ID*/
    private String trip_id;
    /**选中状态*/
    private boolean isChecked;
    /**是否显示房号与带看按钮*/
    private boolean isShow;
    /**
     * Memo text, stored and printed by toString like the other String fields; it is the last
     * constructor argument.
     */
    private String memo;


    /**
     * Fixed so that serialized instances stay readable after compatible edits; changing this value
     * makes earlier serialized data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 5085650480787430590L;

    /**
     * Leaves every String null and both flags false until setters are called.
     */
    public Source() {
        super();
    }
    /**
     * Parameters follow the field declaration order. The first thirteen are adjacent Strings, so
     * swapping two of them (say start_price and end_price) still compiles and silently stores the
     * values in the wrong fields.
     */
    public Source(String demand_agency_id, String demand_id, String name, String start_price, String end_price,
                  String house_type, String modify_time, String gender, String mobile, String house_num,String status,
                  String demand_status,String trip_id,boolean isChecked,boolean isShow,String memo) {
        super();
        this.demand_agency_id = demand_agency_id;
        this.demand_id = demand_id;
        this.name = name;
        this.start_price = start_price;
        this.end_price = end_price;
        this.house_type = house_type;
        this.modify_time = modify_time;
        this.gender = gender;
        this.mobile = mobile;
        this.house_num = house_num;
        this.status = status;
        this.demand_status = demand_status;
        this.trip_id = trip_id;
        this.isChecked = isChecked;
        this.isShow = isShow;
        this.memo = memo;
    }

    /**
     * Reads the flag written by the constructor or setIsShow; it is false for an object built with
     * the no-argument constructor.
     */
    public boolean isShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public String getDemand_agency_id() {
        return demand_agency_id;
    }

    public void setDemand_agency_id(String demand_agency_id) {
        this.demand_agency_id = demand_agency_id;
    }

    public String getDemand_id() {
        return demand_id;
    }

    public void setDemand_id(String demand_id) {
        this.demand_id = demand_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Rent bounds are Strings, so nothing here checks that they are numeric or that start_price
     * does not exceed end_price. Callers comparing them must parse first: as text,
     * "900".compareTo("1200") is positive because '9' sorts after '1', so 900 would rank above
     * 1200.
     */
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

    public String getHouse_type() {
        return house_type;
    }

    public void setHouse_type(String house_type) {
        this.house_type = house_type;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHouse_num() {
        return house_num;
    }

    public void setHouse_num(String house_num) {
        this.house_num = house_num;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getModify_time() {
        return modify_time;
    }

    public void setModify_time(String modify_time) {
        this.modify_time = modify_time;
    }

    public String getDemand_status() {
        return demand_status;
    }

    public void setDemand_status(String demand_status) {
        this.demand_status = demand_status;
    }

    /**
     * Reads the selection flag, false unless set by the constructor or setIsChecked.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getTrip_id() {
        return trip_id;
    }

    public void setTrip_id(String trip_id) {
        this.trip_id = trip_id;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Prints every field, including name and mobile, and quotes each String value, so a null shows
     * as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "Source{" +
                "demand_agency_id='" + demand_agency_id + '\'' +
                ", demand_id='" + demand_id + '\'' +
                ", name='" + name + '\'' +
                ", start_price='" + start_price + '\'' +
                ", end_price='" + end_price + '\'' +
                ", house_type='" + house_type + '\'' +
                ", modify_time='" + modify_time + '\'' +
                ", gender='" + gender + '\'' +
                ", mobile='" + mobile + '\'' +
                ", house_num='" + house_num + '\'' +
                ", status='" + status + '\'' +
                ", demand_status='" + demand_status + '\'' +
                ", trip_id='" + trip_id + '\'' +
                ", isChecked=" + isChecked +
                ", isShow=" + isShow +
                ", memo='" + memo + '\'' +
                '}';
    }
}
