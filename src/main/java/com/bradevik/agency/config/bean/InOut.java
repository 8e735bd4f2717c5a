/*
 * Serializable record of one points trade: trade type, creation time, points and trade house, all
 * stored as strings with no parsing. The class has only the implicit no-arg constructor, so every
 * field starts null and is set through setters.
 */
package com.bradevik.agency.config.bean;

import java.io.Serializable;

public class InOut implements Serializable{
	private static final long serialVersionUID = 6768635927181793005L;
	private String trade_type;
	private String create_time;
	private String points;
	private String trade_house;
	public String getCreate_time() {
		return create_time;
	}
	public String getPoints() {
		return points;
	}
	public String getTrade_house() {
		return trade_house;
	}
	public String getTrade_type() {
		return trade_type;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setPoints(String points) {
		this.points = points;
	}
	public void setTrade_house(String trade_house) {
		this.trade_house = trade_house;
	}
	public void setTrade_type(String trade_type) {
		this.trade_type = trade_type;
	}
	
}
