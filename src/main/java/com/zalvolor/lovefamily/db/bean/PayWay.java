package com.zalvolor.lovefamily.db.bean;

/**
 * A way of paying the rent (id and name).
 */
public class PayWay {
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
