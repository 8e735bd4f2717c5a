package com.zalvolor.lovefamily.db.bean;

/**
 * A subway line or station; id 0 stands for "不限".
 */
public class SubWay {
    private int id;
    private String name;

    public SubWay() {
    }

    public SubWay(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
