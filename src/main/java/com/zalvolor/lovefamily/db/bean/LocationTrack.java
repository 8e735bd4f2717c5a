package com.zalvolor.lovefamily.db.bean;

/**
 * One GPS fix of a trip, in decimal degrees as text.
 */
public class LocationTrack {
    private String lat;
    private String lon;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
