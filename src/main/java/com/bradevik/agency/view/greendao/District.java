package com.bradevik.agency.view.greendao;

/**
 * Entity mapped to table DISTRICT (in the form greenDAO 1.3 generates): one node of the three-level area tree (level "1" city, "2"
 * district, "3" area; fid is the parent's id).
 */
public class District {

    private String districtId;
    private String fid;
    private String level;
    private String districtName;
    private Boolean checked;

    public District() {
    }

    public District(String districtId, String fid, String level, String districtName, Boolean checked) {
        this.districtId = districtId;
        this.fid = fid;
        this.level = level;
        this.districtName = districtName;
        this.checked = checked;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

}
