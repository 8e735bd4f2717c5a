/*
 * Serializable bean of nine Strings and a list of Label objects. It is like Need, but here
 * demand_position_list is plain text rather than a NeedDetailDistrict.
 */
package com.zalvolor.lovefamily.db.bean;

import java.io.Serializable;
import java.util.List;

public class SimpleNeed implements Serializable {

	/**
	 * Version id 1, the same number Need uses. The two classes are still distinct types, so data
	 * serialized as one cannot be read back as the other.
	 */
	private static final long serialVersionUID = 1L;
	private String ten_name, start_price, end_price, time, demand_agency_id, demand_id, preferred, requirement, demand_position_list;
	private List<Label> demand_labels;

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

	public String getDemand_position_list() {
		return demand_position_list;
	}

	/**
	 * Takes the position as one String; this class does no splitting into area, way or street
	 * parts.
	 */
	public void setDemand_position_list(String demand_position_list) {
		this.demand_position_list = demand_position_list;
	}

	@Override
	public String toString() {
		// Prints seven fields under the prefix "Need [", leaving out preferred, requirement and
		// demand_labels; unset fields print as null.
		return "Need [ten_name=" + ten_name + ", start_price=" + start_price + ", end_price=" + end_price + ", time=" + time + ", demand_agency_id=" + demand_agency_id + ", demand_id=" + demand_id + ", demand_position_list=" + demand_position_list + "]";
	}

}
