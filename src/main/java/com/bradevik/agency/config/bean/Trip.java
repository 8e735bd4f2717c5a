/*
 * Describes one viewing trip as Strings plus a list of houses. The Strings cover the tenant name,
 * meeting time and place, coordinates, renter phone, subdistrict, remark, agency status, house
 * count, and the demand, demand-agency and trip ids. Each field is reached through a plain getter
 * and setter with no logic between them. It is Serializable with a fixed UID.
 */
package com.bradevik.agency.config.bean;

import java.io.Serializable;
import java.util.List;

public class Trip implements Serializable {

	private static final long serialVersionUID = 1226573665917890746L;
	
	private String ten_name;
	private String meet_time;
	private String meet_place;
	/**
	 * Coordinates are text, so parse them before any distance or map use; nothing here checks
	 * their range.
	 */
	private String lat;
	private String lon;
	private String renter_mobile;
	private String subdistrict_name;
	private String remark;
	private String status_agency;
	/**
	 * house_num is set on its own and is not derived from trip_house_list, so the two can differ
	 * unless callers keep them in step.
	 */
	private String house_num;
	private String demand_agency_id;
	private String demand_id;
	private String trip_id;
	/**
	 * Java serialization of a Trip also writes this list. The list object and every element in it
	 * must therefore be Serializable, or writing fails with NotSerializableException.
	 */
	private List<AgencyHouse> trip_house_list;

	public String getDemand_agency_id() {
		return demand_agency_id;
	}

	public String getDemand_id() {
		return demand_id;
	}

	public String getHouse_num() {
		return house_num;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public String getMeet_place() {
		return meet_place;
	}

	public String getMeet_time() {
		return meet_time;
	}

	public String getRemark() {
		return remark;
	}

	public String getRenter_Mobile() {
		return renter_mobile;
	}

	public String getStatus_agency() {
		return status_agency;
	}

	public String getSubdistrict_name() {
		return subdistrict_name;
	}

	public String getTen_name() {
		return ten_name;
	}

	public List<AgencyHouse> getTrip_house_list() {
		return trip_house_list;
	}

	public String getTrip_id() {
		return trip_id;
	}

	public void setDemand_agency_id(String demand_agency_id) {
		this.demand_agency_id = demand_agency_id;
	}

	public void setDemand_id(String demand_id) {
		this.demand_id = demand_id;
	}

	public void setHouse_num(String house_num) {
		this.house_num = house_num;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setMeet_place(String meet_place) {
		this.meet_place = meet_place;
	}

	public void setMeet_time(String meet_time) {
		this.meet_time = meet_time;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setRenter_Mobile(String renter_mobile) {
		this.renter_mobile = renter_mobile;
	}

	public void setStatus_agency(String status_agency) {
		this.status_agency = status_agency;
	}

	public void setSubdistrict_name(String subdistrict_name) {
		this.subdistrict_name = subdistrict_name;
	}

	public void setTen_name(String ten_name) {
		this.ten_name = ten_name;
	}

	public void setTrip_house_list(List<AgencyHouse> trip_house_list) {
		this.trip_house_list = trip_house_list;
	}

	public void setTrip_id(String trip_id) {
		this.trip_id = trip_id;
	}

	@Override
	public String toString() {
		// Prints 9 of the 14 fields without quotes, leaving out renter_mobile, remark,
		// demand_agency_id, demand_id and trip_house_list.
		return "Trip [ten_name=" + ten_name + ", meet_time=" + meet_time
				+ ", meet_place=" + meet_place + ", lat=" + lat + ", lon="
				+ lon + ", subdistrict_name=" + subdistrict_name
				+ ", status_agency=" + status_agency + ", house_num="
				+ house_num + ", trip_id=" + trip_id + "]";
	}
	
	

}
