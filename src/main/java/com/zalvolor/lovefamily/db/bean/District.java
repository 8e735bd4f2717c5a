package com.zalvolor.lovefamily.db.bean;

import java.io.Serializable;

/**
 * An area of the area list: level "2" has sub-areas, level "3" is the last one; fid is the parent
 * id. Also a row of the local area table (id is the key); checked is screen state only.
 */
public class District implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String fid;
    private String name;
    private String level;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
