/*
 * Serializable record of one complaint case whose eight fields are all strings. It is filled
 * either by the full constructor or by the no-arg constructor plus setters. No value is parsed or
 * checked, so times, status and reason codes keep the exact text they were given. toString prints
 * every field in single quotes, with unset fields shown as 'null'.
 */
package com.bradevik.agency.config.bean;

import java.io.Serializable;

public class CasesBean implements Serializable {
	private static final long serialVersionUID = -4000548358753928282L;
	private String trade_complain_id;
	private String defendant_mobile;
	private String appeal_house_name;
	private String appeal_house_detail;
	private String create_time;
	/**
	 * reason_type and status are kept as text codes rather than numbers or enums, so comparing
	 * them needs string equality, and "10" and "10.0" would differ.
	 */
	private String reason_type;
	private String status;
	private String appeal_result;
	
	/**
	 * Leaves every field null until a setter assigns it.
	 */
	public CasesBean() {
	}

	/**
	 * All eight parameters are Strings assigned in the listed order, so swapping two arguments
	 * still compiles but stores each value in the wrong field.
	 */
	public CasesBean(String trade_complain_id, String defendant_mobile,
			String appeal_house_name, String appeal_house_detail,
			String create_time, String reason_type, String status,
			String appeal_result) {
		this.trade_complain_id = trade_complain_id;
		this.defendant_mobile = defendant_mobile;
		this.appeal_house_name = appeal_house_name;
		this.appeal_house_detail = appeal_house_detail;
		this.create_time = create_time;
		this.reason_type = reason_type;
		this.status = status;
		this.appeal_result = appeal_result;
	}

	public String getAppeal_house_detail() {
		return appeal_house_detail;
	}

	public String getAppeal_house_name() {
		return appeal_house_name;
	}

	public String getAppeal_result() {
		return appeal_result;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getDefendant_mobile() {
		return defendant_mobile;
	}

	public String getReason_type() {
		return reason_type;
	}

	public String getStatus() {
		return status;
	}

	public String getTrade_complain_id() {
		return trade_complain_id;
	}

	public void setAppeal_house_detail(String appeal_house_detail) {
		this.appeal_house_detail = appeal_house_detail;
	}

	public void setAppeal_house_name(String appeal_house_name) {
		this.appeal_house_name = appeal_house_name;
	}

	public void setAppeal_result(String appeal_result) {
		this.appeal_result = appeal_result;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setDefendant_mobile(String defendant_mobile) {
		this.defendant_mobile = defendant_mobile;
	}

	public void setReason_type(String reason_type) {
		this.reason_type = reason_type;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTrade_complain_id(String trade_complain_id) {
		this.trade_complain_id = trade_complain_id;
	}

	@Override
	public String toString() {
		return "CasesBean{" +
				"trade_complain_id='" + trade_complain_id + '\'' +
				", defendant_mobile='" + defendant_mobile + '\'' +
				", appeal_house_name='" + appeal_house_name + '\'' +
				", appeal_house_detail='" + appeal_house_detail + '\'' +
				", create_time='" + create_time + '\'' +
				", reason_type='" + reason_type + '\'' +
				", status='" + status + '\'' +
				", appeal_result='" + appeal_result + '\'' +
				'}';
	}
}
