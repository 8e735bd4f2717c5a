/*
 * Serializable pair of a validation info string and its creation time, both stored as given. The
 * no-arg constructor leaves both null, and toString prints them in single quotes.
 */
package com.bradevik.agency.config.bean;

import java.io.Serializable;

public class HouseDetailItem implements Serializable{

	private String validate_info;
	private String create_time;
	
	public HouseDetailItem() {
	}
	
	public HouseDetailItem(String validate_info, String create_time) {
		this.validate_info = validate_info;
		this.create_time = create_time;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getValidate_info() {
		return validate_info;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setValidate_info(String validate_info) {
		this.validate_info = validate_info;
	}

	@Override
	public String toString() {
		return "HouseDetailItem{" +
				"validate_info='" + validate_info + '\'' +
				", create_time='" + create_time + '\'' +
				'}';
	}
}
