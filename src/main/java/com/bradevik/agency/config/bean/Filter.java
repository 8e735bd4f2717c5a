/*
 * Holds a set of search conditions as strings, one per criterion, with getters and setters and no
 * validation. Every field starts as "" rather than null, so a fresh Filter has every criterion
 * blank. A getter returns null only if its setter was given null. Prices are strings too, so no
 * numeric check or ordering of start and end price happens here.
 */
package com.bradevik.agency.config.bean;

public class Filter {

	/**
	 * "" is the unset state for every criterion below, so callers can test with isEmpty-style
	 * checks without guarding against null on a fresh object.
	 */
	private String level = "";
	private String district_id = "";
	private String start_price = "";
	private String end_price = "";
	private String house_type = "";
	private String source_type = "";
	private String house_status = "";
	private String hire_way = "";
	private String fid = "";
	private String validate_status = "";
	private String deal_status = "";

	public String getDeal_status() {
		return deal_status;
	}

	public String getDistrict_id() {
		return district_id;
	}

	public String getEnd_price() {
		return end_price;
	}

	public String getFid() {
		return fid;
	}

	public String getHire_way() {
		return hire_way;
	}

	public String getHouse_status() {
		return house_status;
	}

	public String getHouse_type() {
		return house_type;
	}

	public String getLevel() {
		return level;
	}

	public String getSource_type() {
		return source_type;
	}

	public String getStart_price() {
		return start_price;
	}

	public String getValidate_status() {
		return validate_status;
	}

	public void setDeal_status(String deal_status) {
		this.deal_status = deal_status;
	}

	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}

	public void setEnd_price(String end_price) {
		this.end_price = end_price;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setHire_way(String hire_way) {
		this.hire_way = hire_way;
	}

	public void setHouse_status(String house_status) {
		this.house_status = house_status;
	}

	public void setHouse_type(String house_type) {
		this.house_type = house_type;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setSource_type(String source_type) {
		this.source_type = source_type;
	}

	public void setStart_price(String start_price) {
		this.start_price = start_price;
	}

	public void setValidate_status(String validate_status) {
		this.validate_status = validate_status;
	}

	@Override
	public String toString() {
		return "Filter [level=" + level + ", district_id=" + district_id
				+ ", start_price=" + start_price + ", end_price=" + end_price
				+ ", house_type=" + house_type + ", source_type=" + source_type
				+ ", house_status=" + house_status + ", hire_way=" + hire_way
				+ ", deal_status=" + deal_status + ", fid=" + fid + "]";
	}

}
