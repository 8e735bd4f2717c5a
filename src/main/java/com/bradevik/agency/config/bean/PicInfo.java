/*
 * Describes one photo: its source, a GPS error flag, latitude and longitude, a URL and a type, all
 * held as strings. Nothing here parses or checks them, so a malformed coordinate or URL is stored
 * as given.
 */
package com.bradevik.agency.config.bean;

import java.io.Serializable;

public class PicInfo implements Serializable {
    private String from;//  string  来源 0巡图1来此房间照
    private String gps_error;//  string  GPS误差标志
    /**
     * Latitude and longitude stay strings that start null; callers must parse them and handle null
     * before using them as numbers.
     */
    private String lat;
    private String lon;
    private String photo_url;//  string  图片url
    private String type;//  string  图片类型
    public String getFrom() {
        return from;
    }
    public String getGps_error() {
        return gps_error;
    }
    public String getLat() {
        return lat;
    }
    public String getLon() {
        return lon;
    }
    public String getPhoto_url() {
        return photo_url;
    }
    public String getType() {
        return type;
    }
    public void setFrom(String from) {
        this.from = from;
    }
    public void setGps_error(String gps_error) {
        this.gps_error = gps_error;
    }
    public void setLat(String lat) {
        this.lat = lat;
    }
    public void setLon(String lon) {
        this.lon = lon;
    }
    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }
    public void setType(String type) {
        this.type = type;
    }
    
}
