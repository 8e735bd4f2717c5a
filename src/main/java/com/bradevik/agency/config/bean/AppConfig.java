/*
 * Carries six app-wide settings as Strings: a version and a key-version flag, two house prices and
 * two validity times. They are filled by setters after the implicit no-argument constructor.
 * Nothing is parsed or validated, so callers convert prices and times and handle null for any
 * field never set.
 */
package com.bradevik.agency.config.bean;

import java.io.Serializable;

public class AppConfig implements Serializable{
	/**
	 * Fixed stream version id; changing it breaks reading objects serialized under the old value.
	 */
	private static final long serialVersionUID = 1906116158633758379L;
	private String version;
	private String is_key_version;
	private String house_sold_price;
	private String house_buy_price;
	private String complain_validtim;
	private String reply_validtime;
	public String getComplain_validtim() {
		return complain_validtim;
	}

	public String getHouse_buy_price() {
		return house_buy_price;
	}

	public String getHouse_sold_price() {
		return house_sold_price;
	}

	public String getIs_key_version() {
		return is_key_version;
	}

	public String getReply_validtime() {
		return reply_validtime;
	}

	public String getVersion() {
		return version;
	}

	public void setComplain_validtim(String complain_validtim) {
		this.complain_validtim = complain_validtim;
	}

	public void setHouse_buy_price(String house_buy_price) {
		this.house_buy_price = house_buy_price;
	}

	public void setHouse_sold_price(String house_sold_price) {
		this.house_sold_price = house_sold_price;
	}

	public void setIs_key_version(String is_key_version) {
		this.is_key_version = is_key_version;
	}

	public void setReply_validtime(String reply_validtime) {
		this.reply_validtime = reply_validtime;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Prints all six fields, with null fields shown as the text null.
	 */
	@Override
	public String toString() {
		return "AppConfig [version=" + version + ", is_key_version=" + is_key_version + ", house_sold_price="
				+ house_sold_price + ", house_buy_price=" + house_buy_price + ", complain_validtim=" + complain_validtim
				+ ", reply_validtime=" + reply_validtime + "]";
	}

}
