/*
 * Mutable set of ten String criteria whose constructor sets each one to the empty string, so a
 * fresh Filter never returns null from a getter. Callers set only the criteria they need and read
 * the rest as empty, and toString lists all ten. It does not implement Serializable.
 */
package com.zalvolor.lovefamily.db.bean;

public class Filter {
	private String level;
	private String district_id;
	private String start_price;
	private String end_price;
	private String house_type;
	private String source_type;
	private String house_status;
	private String hire_way;
	private String outofdate;
	private String fid;

	/**
	 * The empty string, not null, is the starting value. A setter called with null does store
	 * null, and toString then prints the word null for that field.
	 */
	public Filter() {
		level = "";
		district_id = "";
		start_price = "";
		end_price = "";
		house_type = "";
		source_type = "";
		house_status = "";
		hire_way = "";
		outofdate = "";
		fid = "";
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getDistrict_id() {
		return district_id;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}

	public String getStart_price() {
		return start_price;
	}

	/**
	 * Prices are kept as text, and nothing here checks their format or that start_price lies below
	 * end_price.
	 */
	public void setStart_price(String start_price) {
		this.start_price = start_price;
	}

	public String getEnd_price() {
		return end_price;
	}

	public void setEnd_price(String end_price) {
		this.end_price = end_price;
	}

	public String getHouse_type() {
		return house_type;
	}

	public void setHouse_type(String house_type) {
		this.house_type = house_type;
	}

	public String getSource_type() {
		return source_type;
	}

	public void setSource_type(String source_type) {
		this.source_type = source_type;
	}

	public String getHouse_status() {
		return house_status;
	}

	public void setHouse_status(String house_status) {
		this.house_status = house_status;
	}

	public String getHire_way() {
		return hire_way;
	}

	public void setHire_way(String hire_way) {
		this.hire_way = hire_way;
	}

	public String getOutofdate() {
		return outofdate;
	}

	public void setOutofdate(String outofdate) {
		this.outofdate = outofdate;
	}

	@Override
	public String toString() {
		// On a fresh instance this yields "Filter [level=, district_id=, start_price=, ... fid=]",
		// with nothing after each equals sign.
		return "Filter [level=" + level + ", district_id=" + district_id
				+ ", start_price=" + start_price + ", end_price=" + end_price
				+ ", house_type=" + house_type + ", source_type=" + source_type
				+ ", house_status=" + house_status + ", hire_way=" + hire_way
				+ ", outofdate=" + outofdate + ", fid="+fid+"]";
	}

}
