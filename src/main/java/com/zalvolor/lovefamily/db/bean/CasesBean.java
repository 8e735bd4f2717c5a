/*
 * Serializable value object of eight String fields. It is filled either field by field through
 * setters or all at once through the eight-argument constructor. toString prints every field in
 * declaration order, each wrapped in single quotes.
 */
package com.zalvolor.lovefamily.db.bean;

import java.io.Serializable;

/**
 * 案件详情
 */


public class CasesBean implements Serializable {
	/**
	 * Fixed serialization id. Data serialized under this number stays readable while it is
	 * unchanged and the field set is compatible; changing the number makes earlier serialized data
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = -4000548358753928282L;
	private String trade_complain_id;
	private String defendant_mobile;
	private String appeal_house_name;
	private String appeal_house_detail;
	private String create_time;
	private String reason_type;
	private String status;
	private String appeal_result;

	/**
	 * Leaves every field null, for code that builds the object through setters.
	 */
	public CasesBean() {
	}

	/**
	 * Every parameter is a String, so passing them in the wrong order still compiles. The order
	 * must be trade_complain_id, defendant_mobile, appeal_house_name, appeal_house_detail,
	 * create_time, reason_type, status, appeal_result.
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

	public String getTrade_complain_id() {
		return trade_complain_id;
	}

	public void setTrade_complain_id(String trade_complain_id) {
		this.trade_complain_id = trade_complain_id;
	}

	public String getDefendant_mobile() {
		return defendant_mobile;
	}

	public void setDefendant_mobile(String defendant_mobile) {
		this.defendant_mobile = defendant_mobile;
	}

	public String getAppeal_house_name() {
		return appeal_house_name;
	}

	public void setAppeal_house_name(String appeal_house_name) {
		this.appeal_house_name = appeal_house_name;
	}

	public String getAppeal_house_detail() {
		return appeal_house_detail;
	}

	public void setAppeal_house_detail(String appeal_house_detail) {
		this.appeal_house_detail = appeal_house_detail;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getReason_type() {
		return reason_type;
	}

	public void setReason_type(String reason_type) {
		this.reason_type = reason_type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAppeal_result() {
		return appeal_result;
	}

	public void setAppeal_result(String appeal_result) {
		this.appeal_result = appeal_result;
	}

	@Override
	public String toString() {
		// A null field prints as null inside the quotes; an object built with the empty
		// constructor shows trade_complain_id='null' and likewise for the other seven.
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
