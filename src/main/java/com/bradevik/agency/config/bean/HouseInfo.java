/*
 * Client-side, Serializable view of a house listing, built from and converted back to AgencyHouse
 * by BeanUtil. Room counts, rent, area, key flag and rent way are primitives, so a missing value
 * reads as 0 rather than null. BeanUtil.convertHouseInfo then sends such zeros as "0" or "0.0".
 * String fields that arrive through convertAgencyHouse hold "" instead of null.
 */
package com.bradevik.agency.config.bean;

import java.io.Serializable;

public class HouseInfo implements Serializable {
	private static final long serialVersionUID = 6784544850177426693L;
	private int houseStatus;// 房源状态
	private String houseFloor; // 楼层
	/**
	 * Parsed from AgencyHouse hire_way. BeanUtil.getRentwayText has labels for the text codes "1"
	 * and "2".
	 */
	private int rentWay;// 出租方式
	/**
	 * houseStatus, housePic, houseLatLong, agencyHouseTitle and memo are not filled by
	 * BeanUtil.convertAgencyHouse.
	 */
	private String houseId;
	/**
	 * BeanUtil fills this from the subdistrict name and writes it back to subdistrict_name.
	 */
	private String houseName;
	private String housePic;
	private String houseLatLong;
	private String area_name;
	/**
	 * Stays 0 when house_key was empty. Codes 1 to 3 have labels in BeanUtil.getHaskeyText once
	 * turned back into text.
	 */
	private int hasKey;
	/**
	 * Copied from way_rent with null turned into "". convertHouseInfo does not copy it back to
	 * AgencyHouse.
	 */
	private String payWay;
	/**
	 * A float, so convertHouseInfo renders it with a decimal part, for example 2500.0.
	 */
	private float houseRent;
	private String subdistrict_id;
	private String agencyHouseTitle;
	private int bedroom;
	/**
	 * Mapped to and from AgencyHouse livingroom.
	 */
	private int saloon;
	/**
	 * Mapped to and from AgencyHouse bathroom.
	 */
	private int washroom;
	/**
	 * Parsed with parseFloat from floor_area and written back the same way with a decimal part.
	 */
	private float houseArea;
	private String memo;

	public String getAgencyHouseTitle() {
		return agencyHouseTitle;
	}

	public String getArea_name() {
		return area_name;
	}

	public int getBedroom() {
		return bedroom;
	}

	public int getHasKey() {
		return hasKey;
	}

	public float getHouseArea() {
		return houseArea;
	}

	public String getHouseFloor() {
		return houseFloor;
	}

	public String getHouseId() {
		return houseId;
	}

	public String getHouseLatLong() {
		return houseLatLong;
	}

	public String getHouseName() {
		return houseName;
	}

	public String getHousePic() {
		return housePic;
	}

	public float getHouseRent() {
		return houseRent;
	}

	public int getHouseStatus() {
		return houseStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getPayWay() {
		return payWay;
	}

	public int getRentWay() {
		return rentWay;
	}

	public int getSaloon() {
		return saloon;
	}

	public String getSubdistrict_id() {
		return subdistrict_id;
	}

	public int getWashroom() {
		return washroom;
	}

	public void setAgencyHouseTitle(String agencyHouseTitle) {
		this.agencyHouseTitle = agencyHouseTitle;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public void setBedroom(int bedroom) {
		this.bedroom = bedroom;
	}

	public void setHasKey(int hasKey) {
		this.hasKey = hasKey;
	}

	public void setHouseArea(float houseArea) {
		this.houseArea = houseArea;
	}

	public void setHouseFloor(String houseFloor) {
		this.houseFloor = houseFloor;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public void setHouseLatLong(String houseLatLong) {
		this.houseLatLong = houseLatLong;
	}

	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}

	public void setHousePic(String housePic) {
		this.housePic = housePic;
	}

	public void setHouseRent(float houseRent) {
		this.houseRent = houseRent;
	}

	public void setHouseStatus(int houseStatus) {
		this.houseStatus = houseStatus;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}

	public void setRentWay(int rentWay) {
		this.rentWay = rentWay;
	}

	public void setSaloon(int saloon) {
		this.saloon = saloon;
	}

	public void setSubdistrict_id(String subdistrict_id) {
		this.subdistrict_id = subdistrict_id;
	}

	public void setWashroom(int washroom) {
		this.washroom = washroom;
	}

}
