/*
 * Describes one published appeal case: when it was filed, whom it names, which listing, its type,
 * its status and the time left, all as strings. The six-argument constructor sets every field at
 * once in the order time, defender, house name, type, status, remaining time; the empty
 * constructor leaves all six null. Unlike Label or Need, it does not implement Serializable.
 */
package com.bradevik.agency.config.bean;

/**
 * 公开案例
 */
public class OpenCases {
    private String appeal_time;       //申诉时间 
    private String defender_name; //被申诉人姓名
    private String appeal_house_name; //申诉房源名
    private String appeal_type; //申诉类型
    private String appeal_status; //申诉状态
    /**
     * Kept as text; nothing here counts it down, so it changes only when a setter or constructor
     * stores a new value.
     */
    private String appeal_remain_time; //申诉剩余时间


    public OpenCases() {
    }

    /**
     * Six string parameters of the same type, so passing two of them in swapped order compiles and
     * silently stores each value in the other field.
     */
    public OpenCases(String appeal_time, String defender_name, String appeal_house_name,
            String appeal_type, String appeal_status, String appeal_remain_time) {
        this.appeal_time = appeal_time;
        this.defender_name = defender_name;
        this.appeal_house_name = appeal_house_name;
        this.appeal_type = appeal_type;
        this.appeal_status = appeal_status;
        this.appeal_remain_time = appeal_remain_time;
    }
    public String getAppeal_house_name() {
        return appeal_house_name;
    }
    public String getAppeal_remain_time() {
        return appeal_remain_time;
    }
    public String getAppeal_status() {
        return appeal_status;
    }
    public String getAppeal_time() {
        return appeal_time;
    }
    public String getAppeal_type() {
        return appeal_type;
    }
    public String getDefender_name() {
        return defender_name;
    }
    public void setAppeal_house_name(String appeal_house_name) {
        this.appeal_house_name = appeal_house_name;
    }
    public void setAppeal_remain_time(String appeal_remain_time) {
        this.appeal_remain_time = appeal_remain_time;
    }
    public void setAppeal_status(String appeal_status) {
        this.appeal_status = appeal_status;
    }
    public void setAppeal_time(String appeal_time) {
        this.appeal_time = appeal_time;
    }
    public void setAppeal_type(String appeal_type) {
        this.appeal_type = appeal_type;
    }
    public void setDefender_name(String defender_name) {
        this.defender_name = defender_name;
    }
    @Override
    public String toString() {
        // Quotes each value, so null fields appear as 'null' and can be told apart from empty ones
        // in logs.
        return "OpenCases{" + "appeal_time='" + appeal_time + '\'' + ", defender_name='"
                + defender_name + '\'' + ", appeal_house_name='" + appeal_house_name + '\''
                + ", appeal_type='" + appeal_type + '\'' + ", appeal_status='" + appeal_status
                + '\'' + ", appeal_remain_time='" + appeal_remain_time + '\'' + '}';
    }


}
