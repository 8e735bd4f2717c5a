/*
 * Describes one house on a trip: trip-house and agency-house ids, contact mobile, monthly rent,
 * room counts, areas, photo name, subdistrict and two forms of location, all as Strings, plus two
 * boolean flags. Each field has a plain getter and setter. The class holds no logic and is not
 * Serializable.
 */
package com.bradevik.agency.config.bean;

public class TripHouse {

    private String trip_house_id;
    private String agency_house_id;
    private String mobile;
    /**
     * Rent, room counts and areas are text, so parse them before arithmetic or sorting. String
     * order puts "900" after "1200" because '9' sorts after '1'.
     */
    private String month_rent;
    private String bathroom;
    /**
     * lonlat and the latNew/lonNew pair are stored independently, and setting one form does not
     * update the other. Code that changes a location must set whichever forms its readers use.
     */
    private String lonlat;
    private String room_detail;
    private String bedroom;
    private String subdistrict_name;
    private String rent_area;
    private String livingroom;
    private String floor_area;
    private String photo_name;
    private String latNew;
    private String lonNew;
    private String subdistrict_id;

    /**
     * Both flags start false explicitly, which matches the language default. The accessor pairs
     * isChecked()/setChecked() and isRouteStatusModified()/setRouteStatusModified() form bean
     * properties named checked and routeStatusModified.
     */
    private boolean checked = false;
    private boolean isRouteStatusModified = false;

    public String getAgency_house_id() {
        return agency_house_id;
    }

    public String getBathroom() {
        return bathroom;
    }

    public String getBedroom() {
        return bedroom;
    }

    public String getFloor_area() {
        return floor_area;
    }

    public String getLatNew() {
        return latNew;
    }

    public String getLivingroom() {
        return livingroom;
    }

    public String getLonNew() {
        return lonNew;
    }

    public String getLonlat() {
        return lonlat;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMonth_rent() {
        return month_rent;
    }

    public String getPhoto_name() {
        return photo_name;
    }

    public String getRent_area() {
        return rent_area;
    }

    public String getRoom_detail() {
        return room_detail;
    }

    public String getSubdistrict_id() {
        return subdistrict_id;
    }

    public String getSubdistrict_name() {
        return subdistrict_name;
    }

    public String getTrip_house_id() {
        return trip_house_id;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isRouteStatusModified() {
        return isRouteStatusModified;
    }

    public void setAgency_house_id(String agency_house_id) {
        this.agency_house_id = agency_house_id;
    }

    public void setBathroom(String bathroom) {
        this.bathroom = bathroom;
    }

    public void setBedroom(String bedroom) {
        this.bedroom = bedroom;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setFloor_area(String floor_area) {
        this.floor_area = floor_area;
    }

    public void setLatNew(String latNew) {
        this.latNew = latNew;
    }

    public void setLivingroom(String livingroom) {
        this.livingroom = livingroom;
    }

    public void setLonNew(String lonNew) {
        this.lonNew = lonNew;
    }

    public void setLonlat(String lonlat) {
        this.lonlat = lonlat;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMonth_rent(String month_rent) {
        this.month_rent = month_rent;
    }

    public void setPhoto_name(String photo_name) {
        this.photo_name = photo_name;
    }

    public void setRent_area(String rent_area) {
        this.rent_area = rent_area;
    }

    public void setRoom_detail(String room_detail) {
        this.room_detail = room_detail;
    }

    public void setRouteStatusModified(boolean isRouteStatusModified) {
        this.isRouteStatusModified = isRouteStatusModified;
    }

    public void setSubdistrict_id(String subdistrict_id) {
        this.subdistrict_id = subdistrict_id;
    }

    public void setSubdistrict_name(String subdistrict_name) {
        this.subdistrict_name = subdistrict_name;
    }

    public void setTrip_house_id(String trip_house_id) {
        this.trip_house_id = trip_house_id;
    }

}
