/*
 * Three-field String record with an empty and a full constructor. Unlike the Serializable beans
 * beside it, it does not implement Serializable.
 */
package com.zalvolor.lovefamily.db.bean;

/**
 * 案件记录详情
 */


public class CasesDetailItem {
	private String opr_time;
	private String memo;
	private String opr_type;

	public CasesDetailItem() {
	}

	/**
	 * Arguments go in the order opr_time, memo, opr_type; all are Strings, so a swapped pair
	 * compiles without error.
	 */
	public CasesDetailItem(String opr_time, String memo, String opr_type) {
		this.opr_time = opr_time;
		this.memo = memo;
		this.opr_type = opr_type;
	}

	public String getOpr_time() {
		return opr_time;
	}

	public void setOpr_time(String opr_time) {
		this.opr_time = opr_time;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getOpr_type() {
		return opr_type;
	}

	public void setOpr_type(String opr_type) {
		this.opr_type = opr_type;
	}

	@Override
	public String toString() {
		return "CasesDetailItem{" +
				"opr_time='" + opr_time + '\'' +
				", memo='" + memo + '\'' +
				", opr_type='" + opr_type + '\'' +
				'}';
	}
}
