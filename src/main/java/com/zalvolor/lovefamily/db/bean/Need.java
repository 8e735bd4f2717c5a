/*
 * Serializable bean of fourteen String fields, a list of Label objects and one NeedDetailDistrict
 * holding area, way and street text. It has SimpleNeed's String fields except
 * demand_position_list, plus mobile, remark, memo, demand_status, house_num and trip_num. Here
 * demand_position_list is an object rather than a String. Getters and setters store and return
 * references as given, and there is no constructor of its own and no toString.
 */
package com.zalvolor.lovefamily.db.bean;

import java.io.Serializable;
import java.util.List;

public class Need implements Serializable {
	/**
	 * Version id 1, the same number SimpleNeed uses; it only has to match between the writer and
	 * the reader of this class.
	 */
	private static final long serialVersionUID = 1L;
	private String ten_name, start_price, end_price, time, demand_agency_id, demand_id, mobile, preferred, requirement, remark, memo, demand_status,house_num,trip_num;
	/**
	 * The setter keeps the caller's list itself, so later changes to that list show through
	 * getDemand_labels. For serialization to succeed, the list implementation must itself be
	 * serializable.
	 */
	private List<Label> demand_labels;
	/**
	 * Null until setDemand_position_list is called, so callers reading area, way or street text
	 * must check for null first.
	 */
	private NeedDetailDistrict demand_position_list;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public NeedDetailDistrict getDemand_position_list() {
		return demand_position_list;
	}

	public void setDemand_position_list(NeedDetailDistrict demand_position_list) {
		this.demand_position_list = demand_position_list;
	}

	public String getDemand_status() {
		return demand_status;
	}

	public void setDemand_status(String demand_status) {
		this.demand_status = demand_status;
	}

	public String getHouse_num() {
		return house_num;
	}

	public void setHouse_num(String house_num) {
		this.house_num = house_num;
	}

	public String getTrip_num() {
		return trip_num;
	}

	public void setTrip_num(String trip_num) {
		this.trip_num = trip_num;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}



	public String getTen_name() {
		return ten_name;
	}

	public void setTen_name(String ten_name) {
		this.ten_name = ten_name;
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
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

	public String getPreferred() {
		return preferred;
	}

	public void setPreferred(String preferred) {
		this.preferred = preferred;
	}

	public String getRequirement() {
		return requirement;
	}

	public void setRequirement(String requirement) {
		this.requirement = requirement;
	}

	public List<Label> getDemand_labels() {
		return demand_labels;
	}

	public void setDemand_labels(List<Label> demand_labels) {
		this.demand_labels = demand_labels;
	}

}
