/*
 * Plain holder for one history entry: an operation time, a memo and an operation type, all kept as
 * unparsed strings. Unlike CasesBean it does not implement Serializable.
 */
package com.bradevik.agency.config.bean;

public class CasesDetailItem {
	private String opr_time;
	private String memo;
	private String opr_type;
	/**
	 * Leaves all three fields null until setters run.
	 */
	public CasesDetailItem() {
	}
	public CasesDetailItem(String opr_time, String memo, String opr_type) {
		this.opr_time = opr_time;
		this.memo = memo;
		this.opr_type = opr_type;
	}
	public String getMemo() {
		return memo;
	}
	public String getOpr_time() {
		return opr_time;
	}
	public String getOpr_type() {
		return opr_type;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public void setOpr_time(String opr_time) {
		this.opr_time = opr_time;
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
