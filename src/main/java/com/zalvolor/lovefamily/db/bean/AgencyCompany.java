package com.zalvolor.lovefamily.db.bean;

import java.io.Serializable;

/**
 * An agency company (id and name); passed between screens as a Serializable extra.
 */
public class AgencyCompany implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;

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
}
