/*
 * Six-field String record, built empty or with all six values, whose toString quotes each field in
 * constructor order. It does not implement Serializable.
 */
package com.zalvolor.lovefamily.db.bean;

/**
 * 案件列表
 */


public class OpenCases {
	private String appeal_time;
	private String defender_name;
	private String appeal_house_name;
	private String appeal_type;
	private String appeal_status;
	/**
	 * Held as text like the other fields; nothing here computes it or updates it over time.
	 */
	private String appeal_remain_time;

	/**
	 * Leaves every field null, to be filled through the setters.
	 */
	public OpenCases() {
	}

	/**
	 * The order is appeal_time, defender_name, appeal_house_name, appeal_type, appeal_status,
	 * appeal_remain_time. All are Strings, so a swapped pair compiles and only shows up in the
	 * stored values.
	 */
	public OpenCases(String appeal_time, String defender_name, String appeal_house_name, String appeal_type, String appeal_status, String appeal_remain_time) {
		this.appeal_time = appeal_time;
		this.defender_name = defender_name;
		this.appeal_house_name = appeal_house_name;
		this.appeal_type = appeal_type;
		this.appeal_status = appeal_status;
		this.appeal_remain_time = appeal_remain_time;
	}

	public String getAppeal_time() {
		return appeal_time;
	}

	public void setAppeal_time(String appeal_time) {
		this.appeal_time = appeal_time;
	}

	public String getDefender_name() {
		return defender_name;
	}

	public void setDefender_name(String defender_name) {
		this.defender_name = defender_name;
	}

	public String getAppeal_house_name() {
		return appeal_house_name;
	}

	public void setAppeal_house_name(String appeal_house_name) {
		this.appeal_house_name = appeal_house_name;
	}

	public String getAppeal_type() {
		return appeal_type;
	}

	public void setAppeal_type(String appeal_type) {
		this.appeal_type = appeal_type;
	}

	public String getAppeal_status() {
		return appeal_status;
	}

	public void setAppeal_status(String appeal_status) {
		this.appeal_status = appeal_status;
	}

	public String getAppeal_remain_time() {
		return appeal_remain_time;
	}

	public void setAppeal_remain_time(String appeal_remain_time) {
		this.appeal_remain_time = appeal_remain_time;
	}

	@Override
	public String toString() {
		// An instance from the empty constructor prints each field as 'null' in single quotes,
		// such as appeal_time='null'.
		return "OpenCases{" +
				"appeal_time='" + appeal_time + '\'' +
				", defender_name='" + defender_name + '\'' +
				", appeal_house_name='" + appeal_house_name + '\'' +
				", appeal_type='" + appeal_type + '\'' +
				", appeal_status='" + appeal_status + '\'' +
				", appeal_remain_time='" + appeal_remain_time + '\'' +
				'}';
	}
}
