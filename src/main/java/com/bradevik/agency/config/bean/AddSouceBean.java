/*
 * Serializable value object holding twelve String fields for one record. It has a no-argument
 * constructor, an all-fields constructor, a getter and setter per field, and a toString that
 * prints every field. No field is validated or converted, so prices, dates and counts stay as
 * text.
 */
package com.bradevik.agency.config.bean;

import java.io.Serializable;

public class AddSouceBean implements Serializable{
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible
     * changes such as adding a field; changing the value makes them fail to deserialize.
     */
    private static final long serialVersionUID = 1262972795175671079L;
    private String ten_name;
    private String gender;
    private String mobile;
    private String house_type;
    private String start_price;
    private String end_price;
    private String house_area;
    private String subway;
    private String person_number;
    private String checkin_date;
    private String checkhouse_time;
    private String requirement;

    /**
     * Leaves every field null until a setter runs.
     */
    public AddSouceBean(){}

    /**
     * All twelve parameters are Strings, so swapping two arguments, such as start_price and
     * end_price, compiles without error; pass them in the order the fields are declared.
     */
    public AddSouceBean(String ten_name, String gender, String mobile, String house_type,
                        String start_price, String end_price, String house_area, String subway,
                        String person_number, String checkin_date, String checkhouse_time,
                        String requirement) {
        this.ten_name = ten_name;
        this.gender = gender;
        this.mobile = mobile;
        this.house_type = house_type;
        // Nothing checks that start_price is below end_price; both are stored as given.
        this.start_price = start_price;
        this.end_price = end_price;
        this.house_area = house_area;
        this.subway = subway;
        this.person_number = person_number;
        this.checkin_date = checkin_date;
        this.checkhouse_time = checkhouse_time;
        this.requirement = requirement;
    }

    /**
     * Static, so it returns the same constant whatever instance exists.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getCheckhouse_time() {
        return checkhouse_time;
    }

    public String getCheckin_date() {
        return checkin_date;
    }

    public String getEnd_price() {
        return end_price;
    }

    public String getGender() {
        return gender;
    }

    public String getHouse_area() {
        return house_area;
    }

    public String getHouse_type() {
        return house_type;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPerson_number() {
        return person_number;
    }

    public String getRequirement() {
        return requirement;
    }

    public String getStart_price() {
        return start_price;
    }

    public String getSubway() {
        return subway;
    }

    public String getTen_name() {
        return ten_name;
    }

    /**
     * Setters store the value as given, null included; nothing is trimmed or checked.
     */
    public void setCheckhouse_time(String checkhouse_time) {
        this.checkhouse_time = checkhouse_time;
    }

    public void setCheckin_date(String checkin_date) {
        this.checkin_date = checkin_date;
    }

    public void setEnd_price(String end_price) {
        this.end_price = end_price;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHouse_area(String house_area) {
        this.house_area = house_area;
    }

    public void setHouse_type(String house_type) {
        this.house_type = house_type;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPerson_number(String person_number) {
        this.person_number = person_number;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public void setStart_price(String start_price) {
        this.start_price = start_price;
    }

    public void setSubway(String subway) {
        this.subway = subway;
    }

    public void setTen_name(String ten_name) {
        this.ten_name = ten_name;
    }

    @Override
    public String toString() {
        // Null fields print as the word null inside quotes, so a blank value and a missing one
        // differ: mobile='' versus mobile='null'.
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
