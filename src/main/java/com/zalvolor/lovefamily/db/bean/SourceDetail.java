/*
 * Carries the full record behind one 房源池 entry. It has the same client and rent fields as Source
 * plus move-in date, viewing time, headcount, requirements, area and subway (each as both an ID
 * and a display name), a source and a memo. All seventeen values are Strings held without parsing,
 * validation or defaults. Objects are built empty and filled through setters, or all at once
 * through the positional constructor; unlike Source, this type does not implement Serializable.
 */
package com.zalvolor.lovefamily.db.bean;

/**
 * 房源池详情数据封装
 */
public class SourceDetail {
    /**客户姓名*/
    private String name;
    /**租金起价*/
    private String start_price;
    /**租金封顶*/
    private String end_price;
    /**户型*/
    private String house_type;
    /**入住时间*/
    private String checkin_date;
    /**看房时间*/
    private String checkhouse_time;
    /**入住人数*/
    private String person_number;
    /**租房要求*/
    private String requirement;
    /**性别*/
    private String gender;
    /**区域ID*/
    private String house_area_id;
    /**地铁ID*/
    private String subway_id;
    /**客户手机号*/
    private String mobile;
    /**房源状态*/
    private String demand_status;
    /**备注*/
    private String memo;
    /**来源*/
    private String source;
    /**区域*/
    private String house_area;
    /**地铁*/
    private String subway;

    /**
     * The display name is kept apart from house_area_id; setting one never updates the other, so
     * callers must keep the pair consistent.
     */
    public String getHouse_area() {
        return house_area;
    }

    public void setHouse_area(String house_area) {
        this.house_area = house_area;
    }

    /**
     * Same pairing as house_area: this name and subway_id are set independently of each other.
     */
    public String getSubway() {
        return subway;
    }

    public void setSubway(String subway) {
        this.subway = subway;
    }

    /**
     * Leaves all seventeen fields null.
     */
    public SourceDetail() {
        super();
    }

    /**
     * Parameter order matches the field declaration order, with house_area and subway last after
     * source. Every parameter is a String, so a misordered call still compiles and stores values
     * in the wrong fields.
     */
    public SourceDetail(String name, String start_price, String end_price, String house_type, String checkin_date, String checkhouse_time, String person_number, String requirement, String gender, String house_area_id, String subway_id, String mobile, String demand_status, String memo, String source,String house_area,String subway) {
        this.name = name;
        this.start_price = start_price;
        this.end_price = end_price;
        this.house_type = house_type;
        this.checkin_date = checkin_date;
        this.checkhouse_time = checkhouse_time;
        this.person_number = person_number;
        this.requirement = requirement;
        this.gender = gender;
        this.house_area_id = house_area_id;
        this.subway_id = subway_id;
        this.mobile = mobile;
        this.demand_status = demand_status;
        this.memo = memo;
        this.source = source;
        this.house_area = house_area;
        this.subway = subway;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Rent bounds arrive as text and are returned unchanged; no numeric check and no ordering
     * between start_price and end_price is applied.
     */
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

    public String getHouse_type() {
        return house_type;
    }

    public void setHouse_type(String house_type) {
        this.house_type = house_type;
    }

    /**
     * Dates and times are opaque Strings with no enforced format, so any parsing is left to the
     * reader.
     */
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

    /**
     * The headcount is a String, so any text is accepted as-is, and callers must parse it before
     * doing arithmetic.
     */
    public String getPerson_number() {
        return person_number;
    }

    public void setPerson_number(String person_number) {
        this.person_number = person_number;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * ID half of the area pair; getHouse_area returns the display name.
     */
    public String getHouse_area_id() {
        return house_area_id;
    }

    public void setHouse_area_id(String house_area_id) {
        this.house_area_id = house_area_id;
    }

    public String getSubway_id() {
        return subway_id;
    }

    public void setSubway_id(String subway_id) {
        this.subway_id = subway_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDemand_status() {
        return demand_status;
    }

    public void setDemand_status(String demand_status) {
        this.demand_status = demand_status;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Lists all seventeen fields in declaration order, including name and mobile, with each String
     * quoted, so nulls print as 'null'.
     */
    @Override
    public String toString() {
        return "SourceDetail{" +
                "name='" + name + '\'' +
                ", start_price='" + start_price + '\'' +
                ", end_price='" + end_price + '\'' +
                ", house_type='" + house_type + '\'' +
                ", checkin_date='" + checkin_date + '\'' +
                ", checkhouse_time='" + checkhouse_time + '\'' +
                ", person_number='" + person_number + '\'' +
                ", requirement='" + requirement + '\'' +
                ", gender='" + gender + '\'' +
                ", house_area_id='" + house_area_id + '\'' +
                ", subway_id='" + subway_id + '\'' +
                ", mobile='" + mobile + '\'' +
                ", demand_status='" + demand_status + '\'' +
                ", memo='" + memo + '\'' +
                ", source='" + source + '\'' +
                ", house_area='" + house_area + '\'' +
                ", subway='" + subway + '\'' +
                '}';
    }
}
