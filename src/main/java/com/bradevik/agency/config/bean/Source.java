/*
 * Holds one rental demand record: ids, a price range, house details, several timestamps, contact
 * data and four separate status codes, all as Strings, plus two boolean flags. Each field has a
 * plain getter and setter with no logic between them. It is Serializable with a fixed UID.
 */
package com.bradevik.agency.config.bean;

import java.io.Serializable;

public class Source implements Serializable {
	
	/**
	 * Changing this value makes Java serialization reject instances written under the old value
	 * with InvalidClassException. Adding or removing fields while keeping it lets old streams
	 * load, with any new fields left at their defaults.
	 */
	private static final long serialVersionUID = 5085650480787430590L;
	
	private String demand_agency_id;
	private String demand_id;
	private String name;
	/**
	 * Price bounds are kept as text, so parse them before comparing. String order differs from
	 * numeric order: "1500".compareTo("800") is negative because '1' sorts before '8'.
	 */
	private String start_price;
	private String end_price;
	private String display_style;
	private String memo;
	private String house_type;
	/**
	 * This and the other time fields hold whatever text was set; the class neither parses nor
	 * checks any date format.
	 */
	private String modify_time;
	private String grab_order_time;
	private String demand_create_time;
	private String meet_time;
	private String checkhouse_time;
	private String gender;
	private String mobile;
	/**
	 * status, demand_status, grab_order_status and match_status are independent values. Setting
	 * one never changes another.
	 */
	private String status;
	private String demand_status;
	/**
	 * Starts as the empty string rather than null. getGrab_order_status() returns "" until a
	 * setter runs, while every other String getter returns null in that state.
	 */
	private String grab_order_status="";
	private String trip_id;
	private String match_status;
	private String house_num;
	
	/**
	 * Both flags default to false and, apart from the UID, are the only fields that are not
	 * Strings.
	 */
	private boolean isChecked;
	private boolean isShow;
	private String grab_allowance_point;
	
	public String getCheckhouse_time() {
		return checkhouse_time;
	}
	public String getDemand_agency_id() {
		return demand_agency_id;
	}
	public String getDemand_create_time() {
		return demand_create_time;
	}
	public String getDemand_id() {
		return demand_id;
	}
	public String getDemand_status() {
		return demand_status;
	}
	public String getDisplay_style() {
		return display_style;
	}
	public String getEnd_price() {
		return end_price;
	}
	public String getGender() {
		return gender;
	}
	public String getGrab_allowance_point() {
		return grab_allowance_point;
	}
	public String getGrab_order_status() {
		return grab_order_status;
	}
	public String getGrab_order_time() {
		return grab_order_time;
	}
	public String getHouse_num() {
		return house_num;
	}
	public String getHouse_type() {
		return house_type;
	}
	public String getMatch_status() {
		return match_status;
	}
	public String getMeet_time() {
		return meet_time;
	}
	public String getMemo() {
		return memo;
	}
	public String getMobile() {
		return mobile;
	}
	public String getModify_time() {
		return modify_time;
	}
	public String getName() {
		return name;
	}
	public String getStart_price() {
		return start_price;
	}
	public String getStatus() {
		return status;
	}
	public String getTrip_id() {
		return trip_id;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public boolean isShow() {
		return isShow;
	}
	public void setCheckhouse_time(String checkhouse_time) {
		this.checkhouse_time = checkhouse_time;
	}
	public void setDemand_agency_id(String demand_agency_id) {
		this.demand_agency_id = demand_agency_id;
	}
	public void setDemand_create_time(String demand_create_time) {
		this.demand_create_time = demand_create_time;
	}
	public void setDemand_id(String demand_id) {
		this.demand_id = demand_id;
	}
	public void setDemand_status(String demand_status) {
		this.demand_status = demand_status;
	}
	public void setDisplay_style(String display_style) {
		this.display_style = display_style;
	}
	public void setEnd_price(String end_price) {
		this.end_price = end_price;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setGrab_allowance_point(String grab_allowance_point) {
		this.grab_allowance_point = grab_allowance_point;
	}
	public void setGrab_order_status(String grab_order_status) {
		this.grab_order_status = grab_order_status;
	}
	public void setGrab_order_time(String grab_order_time) {
		this.grab_order_time = grab_order_time;
	}
	public void setHouse_num(String house_num) {
		this.house_num = house_num;
	}
	public void setHouse_type(String house_type) {
		this.house_type = house_type;
	}
	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public void setIsShow(boolean isShow) {
		this.isShow = isShow;
	}
	public void setMatch_status(String match_status) {
		this.match_status = match_status;
	}
	public void setMeet_time(String meet_time) {
		this.meet_time = meet_time;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setModify_time(String modify_time) {
		this.modify_time = modify_time;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setStart_price(String start_price) {
		this.start_price = start_price;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTrip_id(String trip_id) {
		this.trip_id = trip_id;
	}

	@Override
	public String toString() {
		// Prints 16 of the 24 fields, leaving out display_style, grab_order_time,
		// demand_create_time, meet_time, checkhouse_time, grab_order_status, match_status and
		// grab_allowance_point. String values are wrapped in single quotes, so a null name prints
		// as name='null'.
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
