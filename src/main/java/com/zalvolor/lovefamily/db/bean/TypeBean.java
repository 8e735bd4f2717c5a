package com.zalvolor.lovefamily.db.bean;

/**
 * A choice of a filter panel: its text and whether it is the selected one.
 */
public class TypeBean {
    private String name;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
