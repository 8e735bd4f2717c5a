package com.bradevik.agency.config.bean;

/**
 * A point of a house or community, in decimal degrees as text.
 */
public class LatLongPoint {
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
