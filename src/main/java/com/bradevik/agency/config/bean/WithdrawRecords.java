package com.bradevik.agency.config.bean;

/**
 * One withdrawal request: points, creation time and status ("0" pending, "1" done, "2" refused).
 */
public class WithdrawRecords {
    private String points;
    private String create_time;
    private String status;

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
