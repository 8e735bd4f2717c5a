package com.bradevik.agency.config.bean;

/**
 * A city the app serves: its id, name and gd (the AMap city code of the location).
 */
public class CityBean {
    private String city_id;
    private String name;
    private String gd;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGd() {
        return gd;
    }

    public void setGd(String gd) {
        this.gd = gd;
    }
}
