/*
 * Describes one house on a 带看 trip: its ids, the community it is in, rent, floor area, a photo
 * name, and its layout as separate room counts plus a room_detail text. Every field is a String
 * stored without parsing, so counts such as bedroom or bathroom are never checked against
 * room_detail or against each other. It is filled either through setters or through the
 * eleven-argument constructor. Its detailed toString is what appears when TripDetail prints its
 * house list.
 */
package com.zalvolor.lovefamily.db.bean;

/**
 * 带看房源数据封装
 */
public class TripHouse {
    /**带看房源ID*/
    private String trip_house_id;
    /**客厅数*/
    private String livingroom;
    /**楼层面积*/
    private String floor_area;
    /**房源ID*/
    private String agency_house_id;
    /**月租金*/
    private String month_rent;
    /**小区名*/
    private String subdistrict_name;
    /**低清图片*/
    private String photo_name;
    /**小区ID*/
    private String subdistrict_id;
    /**卫生间数*/
    private String bathroom;
    /**居室格局*/
    private String room_detail;
    /**卧室数*/
    private String bedroom;

    /**
     * Leaves all eleven fields null.
     */
    public TripHouse() {
        super();
    }

    /**
     * Arguments follow the field declaration order; with eleven adjacent Strings, swapping for
     * example bathroom and bedroom still compiles.
     */
    public TripHouse(String trip_house_id, String livingroom, String floor_area, String agency_house_id, String month_rent, String subdistrict_name, String photo_name, String subdistrict_id, String bathroom, String room_detail, String bedroom) {
        this.trip_house_id = trip_house_id;
        this.livingroom = livingroom;
        this.floor_area = floor_area;
        this.agency_house_id = agency_house_id;
        this.month_rent = month_rent;
        this.subdistrict_name = subdistrict_name;
        this.photo_name = photo_name;
        this.subdistrict_id = subdistrict_id;
        this.bathroom = bathroom;
        this.room_detail = room_detail;
        this.bedroom = bedroom;
    }

    public String getTrip_house_id() {
        return trip_house_id;
    }

    public void setTrip_house_id(String trip_house_id) {
        this.trip_house_id = trip_house_id;
    }

    public String getLivingroom() {
        return livingroom;
    }

    public void setLivingroom(String livingroom) {
        this.livingroom = livingroom;
    }

    public String getFloor_area() {
        return floor_area;
    }

    public void setFloor_area(String floor_area) {
        this.floor_area = floor_area;
    }

    public String getAgency_house_id() {
        return agency_house_id;
    }

    public void setAgency_house_id(String agency_house_id) {
        this.agency_house_id = agency_house_id;
    }

    /**
     * Rent is text, so sorting houses by it needs parsing first; compared as Strings, "800" sorts
     * after "1500".
     */
    public String getMonth_rent() {
        return month_rent;
    }

    public void setMonth_rent(String month_rent) {
        this.month_rent = month_rent;
    }

    public String getSubdistrict_name() {
        return subdistrict_name;
    }

    public void setSubdistrict_name(String subdistrict_name) {
        this.subdistrict_name = subdistrict_name;
    }

    public String getPhoto_name() {
        return photo_name;
    }

    public void setPhoto_name(String photo_name) {
        this.photo_name = photo_name;
    }

    public String getSubdistrict_id() {
        return subdistrict_id;
    }

    public void setSubdistrict_id(String subdistrict_id) {
        this.subdistrict_id = subdistrict_id;
    }

    public String getBathroom() {
        return bathroom;
    }

    public void setBathroom(String bathroom) {
        this.bathroom = bathroom;
    }

    public String getRoom_detail() {
        return room_detail;
    }

    public void setRoom_detail(String room_detail) {
        this.room_detail = room_detail;
    }

    public String getBedroom() {
        return bedroom;
    }

    public void setBedroom(String bedroom) {
        this.bedroom = bedroom;
    }
    

	/**
	 * Builds the text by hand: each "', name='" piece closes the previous value's quote and opens
	 * the next. A house with id "7" and livingroom "1" therefore starts as
	 * TripHouse{trip_house_id='7', livingroom='1', and a null field prints as 'null'.
	 */
	@Override
	public String toString() {
		return "TripHouse{"
				+ "trip_house_id='"
				+ trip_house_id 
				+ "', livingroom='"
				+ livingroom
				+ "', floor_area='"
				+ floor_area 
				+ "', agency_house_id='"
				+ agency_house_id 
				+ "', month_rent='"
				+ month_rent
				+ "', subdistrict_name='"
				+ subdistrict_name 
				+ "', photo_name='"
				+ photo_name 
				+ "', subdistrict_id='"
				+ subdistrict_id 
				+ "', bathroom='"
				+ bathroom 
				+ "', room_detail='"
				+ room_detail 
				+ "', bedroom='"
				+ bedroom+ '\'' +
                '}';
	}

	
}
