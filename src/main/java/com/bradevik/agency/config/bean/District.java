package com.bradevik.agency.config.bean;

import java.io.Serializable;

/**
 * An area of the area list: level "2" has sub-areas, level "3" is the last one. Passed back to
 * the caller as a Serializable extra.
 */
public class District implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String level;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
