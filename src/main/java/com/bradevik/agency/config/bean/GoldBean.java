/*
 * Holds one payments record as four strings: type, time, house and number. No field is parsed, so
 * amounts and times stay exactly as the source text. The no-arg constructor leaves all four null,
 * and toString prints each one in single quotes.
 */
package com.bradevik.agency.config.bean;

public class GoldBean {
	private String payments_type;
	private String payments_time;
	private String payments_house;
	private String payments_num;
	public GoldBean() {}
	
	/**
	 * The parameter order is type, time, house, num, which differs from the alphabetical order of
	 * the getters below.
	 */
	public GoldBean(String payments_type, String payments_time,
			String payments_house, String payments_num) {
		this.payments_type = payments_type;
		this.payments_time = payments_time;
		this.payments_house = payments_house;
		this.payments_num = payments_num;
	}

	public String getPayments_house() {
		return payments_house;
	}

	public String getPayments_num() {
		return payments_num;
	}

	public String getPayments_time() {
		return payments_time;
	}

	public String getPayments_type() {
		return payments_type;
	}

	public void setPayments_house(String payments_house) {
		this.payments_house = payments_house;
	}

	public void setPayments_num(String payments_num) {
		this.payments_num = payments_num;
	}

	public void setPayments_time(String payments_time) {
		this.payments_time = payments_time;
	}

	public void setPayments_type(String payments_type) {
		this.payments_type = payments_type;
	}

	@Override
	public String toString() {
		return "GoldBean{" +
				"payments_type='" + payments_type + '\'' +
				", payments_time='" + payments_time + '\'' +
				", payments_house='" + payments_house + '\'' +
				", payments_num='" + payments_num + '\'' +
				'}';
	}
}
