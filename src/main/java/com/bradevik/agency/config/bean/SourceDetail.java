/*
 * Carries the full description of one tenant demand as 17 Strings: price range, house type,
 * check-in and viewing times, head count, requirements, contact, status, memo, source, and the
 * wanted area and subway both as ids and as names. Values are set one by one through setters or
 * all at once through the positional constructor. Unlike Source it is not Serializable, and it has
 * no logic beyond storing and printing.
 */
package com.bradevik.agency.config.bean;

public class SourceDetail {

	private String name;
	private String start_price;
	private String end_price;
	private String house_type;
	private String checkin_date;
	private String checkhouse_time;
	/**
	 * The head count is text like the prices, so parse it before any arithmetic.
	 */
	private String person_number;
	private String requirement;
	private String gender;
	/**
	 * house_area_id and house_area are stored separately from each other, as are subway_id and
	 * subway. Setting an id does not update its name or the other way round, so callers that
	 * change one must set the other too.
	 */
	private String house_area_id;// 想租的区域的ID
	private String subway_id; // 想租的地铁ID
	private String mobile;
	private String demand_status;
	private String memo;
	private String source;
	private String house_area; //租客需求的区域
	private String subway; // 租客需求的地铁站

	/**
	 * Leaves every field null until setters fill it.
	 */
	public  SourceDetail(){}

	/**
	 * All 17 arguments are Strings taken by position in field declaration order, so swapping two
	 * of them still compiles. For example, ("Li", "3000", "2000", ...) stores start_price "3000"
	 * above end_price "2000" with no check that start is below end.
	 */
	public SourceDetail(String name, String start_price, String end_price, String house_type,
						String checkin_date, String checkhouse_time, String person_number,
						String requirement, String gender, String house_area_id,
						String subway_id, String mobile, String demand_status, String memo, String source, String house_area, String subway) {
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

	public String getCheckhouse_time() {
		return checkhouse_time;
	}

	public String getCheckin_date() {
		return checkin_date;
	}

	public String getDemand_status() {
		return demand_status;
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

	public String getHouse_area_id() {
		return house_area_id;
	}

	public String getHouse_type() {
		return house_type;
	}

	public String getMemo() {
		return memo;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public String getPerson_number() {
		return person_number;
	}

	public String getRequirement() {
		return requirement;
	}

	public String getSource() {
		return source;
	}

	public String getStart_price() {
		return start_price;
	}

	public String getSubway() {
		return subway;
	}

	public String getSubway_id() {
		return subway_id;
	}

	public void setCheckhouse_time(String checkhouse_time) {
		this.checkhouse_time = checkhouse_time;
	}

	public void setCheckin_date(String checkin_date) {
		this.checkin_date = checkin_date;
	}

	public void setDemand_status(String demand_status) {
		this.demand_status = demand_status;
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

	public void setHouse_area_id(String house_area_id) {
		this.house_area_id = house_area_id;
	}

	public void setHouse_type(String house_type) {
		this.house_type = house_type;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPerson_number(String person_number) {
		this.person_number = person_number;
	}

	public void setRequirement(String requirement) {
		this.requirement = requirement;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setStart_price(String start_price) {
		this.start_price = start_price;
	}

	public void setSubway(String subway) {
		this.subway = subway;
	}

	public void setSubway_id(String subway_id) {
		this.subway_id = subway_id;
	}

	@Override
	public String toString() {
		// Prints all 17 fields in declaration order, each in single quotes, so an unset field
		// shows as 'null'.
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
