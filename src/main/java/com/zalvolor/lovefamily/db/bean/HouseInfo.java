/*
 * Serializable bean of eighteen fields mixing Strings, ints and floats, with getters and setters
 * only, no constructor of its own and no toString. Until they are set, the int and float fields
 * hold zero and the String fields hold null. An unset number therefore cannot be told apart from a
 * real zero.
 */
package com.zalvolor.lovefamily.db.bean;

import java.io.Serializable;

public class HouseInfo implements Serializable {

	/**
	 * Fixed serialization id. Adding or removing fields keeps earlier serialized data loadable
	 * only while this number stays the same and the change is compatible.
	 */
	private static final long serialVersionUID = 6784544850177426693L;
	private String houseId;

	private String houseName;

	/**
	 * An int rather than a boolean, so any integer is accepted; nothing here limits it to
	 * particular values.
	 */
	private int hasKey;

	private String houseFloor;

	/**
	 * houseArea and houseRent are float, which carries about seven significant decimal digits, so
	 * large or finely divided values may be rounded when stored.
	 */
	private float houseArea;

	private float houseRent;

	private int rentWay;

	private int houseStatus;

	private String housePic;

	private int bedroom;

	private int saloon;

	private int washroom;
	/**
	 * The coordinates are held as a single String; this class does no parsing or splitting of it.
	 */
	private String houseLatLong;
	private String payWay;
	private String subdistrict_id;
	private String area_name;
	private String agencyHouseTitle;
	private String memo;

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getSubdistrict_id() {
		return subdistrict_id;
	}

	public void setSubdistrict_id(String subdistrict_id) {
		this.subdistrict_id = subdistrict_id;
	}

	public String getAgencyHouseTitle() {
		return agencyHouseTitle;
	}

	public void setAgencyHouseTitle(String agencyHouseTitle) {
		this.agencyHouseTitle = agencyHouseTitle;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getHouseId() {
		return houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public String getHouseLatLong() {
		return houseLatLong;
	}

	public void setHouseLatLong(String houseLatLong) {
		this.houseLatLong = houseLatLong;
	}

	public String getHouseName() {
		return houseName;
	}

	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}

	public float getHouseArea() {
		return houseArea;
	}

	public void setHouseArea(float houseArea) {
		this.houseArea = houseArea;
	}

	public float getHouseRent() {
		return houseRent;
	}

	public void setHouseRent(float houseRent) {
		this.houseRent = houseRent;
	}

	public String getHousePic() {
		return housePic;
	}

	public void setHousePic(String housePic) {
		this.housePic = housePic;
	}

	public int getHouseStatus() {
		return houseStatus;
	}

	public void setHouseStatus(int houseStatus) {
		this.houseStatus = houseStatus;
	}

	public String getHouseFloor() {
		return houseFloor;
	}

	public void setHouseFloor(String houseFloor) {
		this.houseFloor = houseFloor;
	}

	public int getRentWay() {
		return rentWay;
	}

	public void setRentWay(int rentWay) {
		this.rentWay = rentWay;
	}

	public int getHasKey() {
		return hasKey;
	}

	public void setHasKey(int hasKey) {
		this.hasKey = hasKey;
	}

	public int getBedroom() {
		return bedroom;
	}

	public void setBedroom(int bedroom) {
		this.bedroom = bedroom;
	}

	public int getSaloon() {
		return saloon;
	}

	public void setSaloon(int saloon) {
		this.saloon = saloon;
	}

	public int getWashroom() {
		return washroom;
	}

	public void setWashroom(int washroom) {
		this.washroom = washroom;
	}

	public String getPayWay() {
		return payWay;
	}

	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}

}
