package com.zalvolor.lovefamily.db.bean;

import java.util.List;

/**
 * 路线详情: a trip as the older route lists read it; RouteDetailActivity takes it as its Trip.
 */
public class RouteInfo extends Trip {
    private static final long serialVersionUID = 1L;

    /**
     * The setter keeps the caller's list object. Serializing a RouteInfo works only if that list
     * and its HouseInfo elements are serializable.
     */
    private List<HouseInfo> houseList; //查看房源列表
    private String id;//路线id
    /**
     * Both coordinates share this one string, so any split is up to the caller.
     */
    private String meetLatLong; //租客见面地点的经纬度
    private String meetPlace; //租客见面地点
    private String meetTime; //租客见面时间
    private String renterMobile; //租客电话
    private String renterName; //租客姓名
    private String status; //查看记录状态

    public List<HouseInfo> getHouseList() {
        return houseList;
    }

    public String getId() {
        return id;
    }

    public String getMeetLatLong() {
        return meetLatLong;
    }

    public String getMeetPlace() {
        return meetPlace;
    }

    public String getMeetTime() {
        return meetTime;
    }

    public String getRenterMobile() {
        return renterMobile;
    }

    public String getRenterName() {
        return renterName;
    }

    public String getStatus() {
        return status;
    }

    public void setHouseList(List<HouseInfo> houseList) {
        this.houseList = houseList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMeetLatLong(String meetLatLong) {
        this.meetLatLong = meetLatLong;
    }

    public void setMeetPlace(String meetPlace) {
        this.meetPlace = meetPlace;
    }

    public void setMeetTime(String meetTime) {
        this.meetTime = meetTime;
    }

    public void setRenterMobile(String renterMobile) {
        this.renterMobile = renterMobile;
    }

    public void setRenterName(String renterName) {
        this.renterName = renterName;
    }

    public void setStatus(String status) {
        this.status = status;
    }


}
