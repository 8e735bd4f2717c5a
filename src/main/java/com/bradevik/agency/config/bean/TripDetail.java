/*
 * Holds the details of one trip. These cover the record id, the tenant, agency and demand ids, a
 * remark, three status values, the start time, the tenant's price range, bedroom count, name,
 * mobile and house type, the houses on the trip, and the meeting time and place. Values come
 * either from the 16-argument constructor or from setters, but meet_time and meet_place can only
 * be set through setters because the constructor leaves them out. Unlike Trip it is not
 * Serializable.
 */
package com.bradevik.agency.config.bean;

import java.util.List;

public class TripDetail {

    private String id;
    private String ten_user_id;
    private String demand_id;
    private String agency_user_id;

    private String remark;
    /**
     * status, status_agency and trip_code_status are stored separately and nothing here relates
     * them. Updating one leaves the others as they were.
     */
    private String status;
    private String status_agency;
    private String trip_code_status;
    private String start_trip_time;

    private String start_price;
    private String end_price;
    private String bedroom;
    private String name;
    private String mobile;
    private String house_type;
    /**
     * The field shares its name with the TripHouse class. Inside this class a bare TripHouse in an
     * expression resolves to this field, so any static member of the class would need the fully
     * qualified class name.
     */
    private List<TripHouse> TripHouse;
    /**
     * meet_time and meet_place are not constructor parameters. An object built with the
     * 16-argument constructor holds null here until the setters run.
     */
    private String meet_time;
    private String meet_place;

    /**
     * Leaves all 18 fields null.
     */
    public TripDetail() {
    }

    /**
     * Takes 16 arguments by position: 15 Strings and then the house list. The list is stored as
     * given, not copied, so later changes made through the caller's reference show up in
     * getTripHouse().
     */
    public TripDetail(String id, String ten_user_id, String demand_id, String agency_user_id, String remark,
                      String status, String status_agency, String trip_code_status, String start_trip_time,
                      String start_price, String end_price, String bedroom, String name, String mobile,
                      String house_type,List<TripHouse> TripHouse) {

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
        this.TripHouse = TripHouse;
    }


    public String getAgency_user_id() {
        return agency_user_id;
    }

    public String getBedroom() {
        return bedroom;
    }

    public String getDemand_id() {
        return demand_id;
    }

    public String getEnd_price() {
        return end_price;
    }

    public String getHouse_type() {
        return house_type;
    }

    public String getId() {
        return id;
    }

    public String getMeet_place() {
        return meet_place;
    }

    public String getMeet_time() {
        return meet_time;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getStart_price() {
        return start_price;
    }

    public String getStart_trip_time() {
        return start_trip_time;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_agency() {
        return status_agency;
    }

    public String getTen_user_id() {
        return ten_user_id;
    }

    /**
     * By the bean naming rules this getter names the property tripHouse, even though the field
     * starts with a capital letter.
     */
    public List<TripHouse> getTripHouse() {
        return TripHouse;
    }

    public String getTrip_code_status() {
        return trip_code_status;
    }

    public void setAgency_user_id(String agency_user_id) {
        this.agency_user_id = agency_user_id;
    }

    public void setBedroom(String bedroom) {
        this.bedroom = bedroom;
    }

    public void setDemand_id(String demand_id) {
        this.demand_id = demand_id;
    }

    public void setEnd_price(String end_price) {
        this.end_price = end_price;
    }

    public void setHouse_type(String house_type) {
        this.house_type = house_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMeet_place(String meet_place) {
        this.meet_place = meet_place;
    }

    public void setMeet_time(String meet_time) {
        this.meet_time = meet_time;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStart_price(String start_price) {
        this.start_price = start_price;
    }

    public void setStart_trip_time(String start_trip_time) {
        this.start_trip_time = start_trip_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_agency(String status_agency) {
        this.status_agency = status_agency;
    }

    public void setTen_user_id(String ten_user_id) {
        this.ten_user_id = ten_user_id;
    }

    public void setTripHouse(List<TripHouse> TripHouse) {
        this.TripHouse = TripHouse;
    }

    public void setTrip_code_status(String trip_code_status) {
        this.trip_code_status = trip_code_status;
    }

    @Override
    public String toString() {
        // Prints every field except meet_time and meet_place, with Strings in single quotes. The
        // house list goes through List.toString, and since TripHouse does not override toString,
        // each element appears in Object's default class-name-and-hash form.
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
