/*
 * Four-field String record, built empty or with all four values, whose toString prints each field
 * in single quotes. It does not implement Serializable.
 */
package com.zalvolor.lovefamily.db.bean;

/**
 * 积分获取与消耗记录详情
 */


public class PointsFlow {
	private String trade_type;
	private String create_time;
	private String trade_house;
	/**
	 * Stored as text, so any arithmetic on it needs parsing by the caller, and parsing fails for
	 * null or non-numeric values.
	 */
	private String points;

	public PointsFlow() {
	}

	/**
	 * The order is trade_type, create_time, trade_house, points; all are Strings, so swapped
	 * arguments still compile.
	 */
	public PointsFlow(String trade_type, String create_time, String trade_house, String points) {
		this.trade_type = trade_type;
		this.create_time = create_time;
		this.trade_house = trade_house;
		this.points = points;
	}

	public String getTrade_type() {
		return trade_type;
	}

	public void setTrade_type(String trade_type) {
		this.trade_type = trade_type;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getTrade_house() {
		return trade_house;
	}

	public void setTrade_house(String trade_house) {
		this.trade_house = trade_house;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	@Override
	public String toString() {
		return "PointsFlow{" +
				"trade_type='" + trade_type + '\'' +
				", creat_time='" + create_time + '\'' +
				", trade_house='" + trade_house + '\'' +
				", points='" + points + '\'' +
				'}';
	}
}
