/*
 * Holds one tenant-source record as twelve text fields. They are filled either all at once through
 * the full constructor or one by one through the setters, and read back through matching getters.
 * No field is checked or converted: numbers, codes and comma-separated code lists all stay
 * strings, so any parsing is left to the reader. toString prints every field, mobile included, in
 * declaration order.
 */
package com.zalvolor.lovefamily.db.bean;

import java.io.Serializable;

public class AddSouceBean implements Serializable{
/**
 * 客源addsource bean
 */
	private static final long serialVersionUID = 1262972795175671079L;
	private String ten_name;
	/**
	 * Stored as a code string, so callers compare it with equals rather than as a number.
	 */
	private String gender;// 1,
	private String mobile;
	/**
	 * Several codes packed into one comma-separated string; house_area uses the same form, so one
	 * field can hold more than one choice.
	 */
	private String house_type;// "1,2,3,4,5",
	/**
	 * start_price and end_price bound a rent range as text. BeanUtil.getRealRent takes such a pair
	 * and reads "0" or a missing value as no bound, so "2800" and "3600" come out as "2800-3600".
	 */
	private String start_price;// 2800,
	private String end_price;// 3600,
	private String house_area;// "1,2,3,4,5",
	private String subway;// 1号线世贸中心站,
	private String person_number;// 2,
	/**
	 * Kept as free text and never parsed here, so its format is whatever the caller stored.
	 */
	private String checkin_date;// 入住时间
	private String checkhouse_time;
	private String requirement;// "性格开朗、标准身材，皮肤白，爱干净"
	/**
	 * Leaves every field null, so callers that use it must fill each field through its setter.
	 */
	public AddSouceBean(){}
	/**
	 * The arguments follow field declaration order. Because all twelve are String, swapping two
	 * still compiles and silently stores values in the wrong fields.
	 */
	public AddSouceBean(String ten_name, String gender, String mobile,
			String house_type, String start_price, String end_price,
			String house_area, String subway, String person_number,
			String checkin_date, String checkhouse_time, String requirement) {
		this.ten_name = ten_name;
		this.gender = gender;
		this.mobile = mobile;
		this.house_type = house_type;
		this.start_price = start_price;
		this.end_price = end_price;
		this.house_area = house_area;
		this.subway = subway;
		this.person_number = person_number;
		this.checkin_date = checkin_date;
		this.checkhouse_time = checkhouse_time;
		this.requirement = requirement;
	}
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public String getTen_name() {
		return ten_name;
	}
	public void setTen_name(String ten_name) {
		this.ten_name = ten_name;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getHouse_type() {
		return house_type;
	}
	public void setHouse_type(String house_type) {
		this.house_type = house_type;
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
	public String getHouse_area() {
		return house_area;
	}
	public void setHouse_area(String house_area) {
		this.house_area = house_area;
	}
	public String getSubway() {
		return subway;
	}
	public void setSubway(String subway) {
		this.subway = subway;
	}
	public String getPerson_number() {
		return person_number;
	}
	public void setPerson_number(String person_number) {
		this.person_number = person_number;
	}
	public String getCheckin_date() {
		return checkin_date;
	}
	public void setCheckin_date(String checkin_date) {
		this.checkin_date = checkin_date;
	}
	public String getCheckhouse_time() {
		return checkhouse_time;
	}
	public void setCheckhouse_time(String checkhouse_time) {
		this.checkhouse_time = checkhouse_time;
	}
	public String getRequirement() {
		return requirement;
	}
	public void setRequirement(String requirement) {
		this.requirement = requirement;
	}
	@Override
	public String toString() {
		return "AddSouceBean{" +
				"ten_name='" + ten_name + '\'' +
				", gender='" + gender + '\'' +
				", mobile='" + mobile + '\'' +
				", house_type='" + house_type + '\'' +
				", start_price='" + start_price + '\'' +
				", end_price='" + end_price + '\'' +
				", house_area='" + house_area + '\'' +
				", subway='" + subway + '\'' +
				", person_number='" + person_number + '\'' +
				", checkin_date='" + checkin_date + '\'' +
				", checkhouse_time='" + checkhouse_time + '\'' +
				", requirement='" + requirement + '\'' +
				'}';
	}
}
