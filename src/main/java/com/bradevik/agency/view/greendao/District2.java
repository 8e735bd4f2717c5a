package com.bradevik.agency.view.greendao;

/**
 * A District in the shape of the server's area list ({id, fid, level, name}), as parsed from
 * Index/getAreaList.html and inserted into DistrictDao: id and name are the entity's districtId
 * and districtName. parentId is only used by the area picker's "不限" rows and is not stored.
 */
public class District2 extends District {

    private String parentId;

    public String getId() {
        return getDistrictId();
    }

    public void setId(String id) {
        setDistrictId(id);
    }

    public String getName() {
        return getDistrictName();
    }

    public void setName(String name) {
        setDistrictName(name);
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
