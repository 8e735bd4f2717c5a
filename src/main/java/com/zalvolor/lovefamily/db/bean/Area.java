package com.zalvolor.lovefamily.db.bean;

/**
 * A row of the local "Area" table; only its table is used (cleared before the area list is
 * reloaded), the areas themselves are stored as District rows.
 */
public class Area {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
