/*
 * Describes one 带看 booking: which demand and agency it belongs to, the renter's contact, the
 * meeting time and place with coordinates, a status, a room count, a trip id and the list of
 * houses to be shown. Every value is a String or a List passed through setters unchanged, with no
 * validation. The type is Serializable with a fixed serialVersionUID.
 */
package com.zalvolor.lovefamily.db.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 带看，带看单 数据封装
 */
public class Trip implements Serializable{

	/**
	 * Changing this value stops previously serialized Trip objects from deserializing.
	 */
	private static final long serialVersionUID = 1226573665917890746L;
	
	/**代理经纪人公司ID*/
	private String demand_agency_id;
	/**房源ID*/
	private String demand_id;
	/**租客手机号*/
	private String renter_mobile;
	/**备注信息*/
	private String remark;
	/**
	 * Houses covered by this trip; serializing a Trip also needs this list and its AgencyHouse
	 * elements to be serializable.
	 */
	private List<AgencyHouse> trip_house_list;
	/**租客姓名*/
	private String ten_name;
	/**见面时间*/
	private String meet_time;
	/**见面地点*/
	private String meet_place;
	/** 纬度*/
	private String lat;
	/**经度*/
	private String lon;
	/**相关商家*/	
	private String subdistrict_name;
	/**返回单状态 */
	private String status_agency;
	/**房间数*/
	private String house_num;
	/**带看ID*/
	private String trip_id;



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
	public String getRenter_Mobile() {
		return renter_mobile;
	}
	public void setRenter_Mobile(String renter_Mobile) {
		this.renter_mobile = renter_Mobile;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public List<AgencyHouse> getTrip_house_list() {
		return trip_house_list;
	}
	public void setTrip_house_list(List<AgencyHouse> trip_house_list) {
		this.trip_house_list = trip_house_list;
	}
	public String getTen_name() {
		return ten_name;
	}
	public void setTen_name(String ten_name) {
		this.ten_name = ten_name;
	}
	public String getMeet_time() {
		return meet_time;
	}
	public void setMeet_time(String meet_time) {
		this.meet_time = meet_time;
	}
	public String getMeet_place() {
		return meet_place;
	}
	public void setMeet_place(String meet_place) {
		this.meet_place = meet_place;
	}
	/**
	 * Coordinates are kept as text and are not checked for range or format, so any conversion to
	 * numbers happens in callers.
	 */
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public String getSubdistrict_name() {
		return subdistrict_name;
	}
	public void setSubdistrict_name(String subdistrict_name) {
		this.subdistrict_name = subdistrict_name;
	}
	public String getStatus_agency() {
		return status_agency;
	}
	public void setStatus_agency(String status_agency) {
		this.status_agency = status_agency;
	}
	public String getHouse_num() {
		return house_num;
	}
	public void setHouse_num(String house_num) {
		this.house_num = house_num;
	}
	public String getTrip_id() {
		return trip_id;
	}
	public void setTrip_id(String trip_id) {
		this.trip_id = trip_id;
	}
	/**
	 * Prints only the meeting, location, status and id fields; the demand ids, renter mobile,
	 * remark and house list are left out of the output.
	 */
	@Override
	public String toString() {
		return "Trip [ten_name=" + ten_name
				+ ", meet_time=" + meet_time + ", meet_place=" + meet_place
				+ ", lat=" + lat + ", lon=" + lon + ", subdistrict_name="
				+ subdistrict_name + ", status_agency=" + status_agency
				+ ", house_num=" + house_num + ", trip_id=" + trip_id + "]";
	}

}
