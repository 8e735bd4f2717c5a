/*
 * Holds one label record as plain string fields plus a checked flag. Every getter and setter reads
 * or writes a single field with no checks, so nulls pass through unchanged. It is Serializable,
 * and Need and SimpleNeed carry lists of it.
 */
package com.bradevik.agency.config.bean;

import java.io.Serializable;

/**
 * 标签
 */
public class Label implements Serializable {

    /**
     * Fixed serial version, so serialized Labels stay readable while the field layout is kept;
     * changing it makes earlier serialized forms fail to load.
     */
    private static final long serialVersionUID = -1843538569294322372L;

    private String            id;

    private String            label_type;

    private String            label_mode;

    private String            name;

    private String            valid_status;

    /**
     * Starts false on every new instance and is kept beside the label data, not in it.
     */
    private boolean           checked          = false;

    public String getId() {
        return id;
    }

    public String getLabel_mode() {
        return label_mode;
    }

    public String getLabel_type() {
        return label_type;
    }

    public String getName() {
        return name;
    }

    public String getValid_status() {
        return valid_status;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel_mode(String label_mode) {
        this.label_mode = label_mode;
    }

    public void setLabel_type(String label_type) {
        this.label_type = label_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValid_status(String valid_status) {
        this.valid_status = valid_status;
    }

    @Override
    public String toString() {
        // Leaves checked out, so two labels differing only in that flag print alike.
        return "Label [id=" + id + ", label_type=" + label_type + ", label_mode="
                + label_mode + ", name=" + name + ", valid_status=" + valid_status
                + "]";
    }

}
