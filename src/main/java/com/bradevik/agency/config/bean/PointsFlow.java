/*
 * Records one points transaction line: trade type, date, listing and points amount, all as
 * strings. It is filled either through the four-argument constructor or through the setters, and
 * it does not implement Serializable.
 */
package com.bradevik.agency.config.bean;

/**
 * 积分流水
 */
public class PointsFlow {
    private String trade_type; //交易类型
    private String create_time; //交易日期
    private String trade_house; //房源
    /**
     * Amount is kept as text with no sign or numeric check, so summing entries requires parsing by
     * the caller.
     */
    private String points;//积分
    
    public PointsFlow() {
    }
    public PointsFlow(String trade_type, String create_time, String trade_house, String points) {
        this.trade_type = trade_type;
        this.create_time = create_time;
        this.trade_house = trade_house;
        this.points = points;
    }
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
    @Override
    public String toString() {
        // The label printed for create_time is creat_time, so searching logs for create_time will
        // not find these lines.
        return "PointsFlow{" + "trade_type='" + trade_type + '\'' + ", creat_time='" + create_time
                + '\'' + ", trade_house='" + trade_house + '\'' + ", points='" + points + '\'' + '}';
    }

}
