/*
 * Four-field String record, built empty or with all four values, whose toString prints each field
 * quoted. It does not implement Serializable.
 */
package com.zalvolor.lovefamily.db.bean;

/**
 * 金币获取与消耗记录详情
 */


public class GoldBean {
	private String payments_type;
	private String payments_time;
	private String payments_house;
	private String payments_num;

	public GoldBean() {
	}

	/**
	 * The constructor order is payments_type, payments_time, payments_house, payments_num, which
	 * differs from the getter order below (type, house, time, num). All are Strings, so a mix-up
	 * still compiles.
	 */
	public GoldBean(String payments_type, String payments_time, String payments_house, String payments_num) {
		this.payments_type = payments_type;
		this.payments_time = payments_time;
		this.payments_house = payments_house;
		this.payments_num = payments_num;
	}

	public String getPayments_type() {
		return payments_type;
	}

	public void setPayments_type(String payments_type) {
		this.payments_type = payments_type;
	}

	public String getPayments_house() {
		return payments_house;
	}

	public void setPayments_house(String payments_house) {
		this.payments_house = payments_house;
	}

	public String getPayments_time() {
		return payments_time;
	}

	public void setPayments_time(String payments_time) {
		this.payments_time = payments_time;
	}

	public String getPayments_num() {
		return payments_num;
	}

	public void setPayments_num(String payments_num) {
		this.payments_num = payments_num;
	}

	@Override
	public String toString() {
		// Prints the fields in constructor order; each unset value shows as 'null', for example
		// payments_num='null'.
		return "GoldBean{" +
				"payments_type='" + payments_type + '\'' +
				", payments_time='" + payments_time + '\'' +
				", payments_house='" + payments_house + '\'' +
				", payments_num='" + payments_num + '\'' +
				'}';
	}
}
