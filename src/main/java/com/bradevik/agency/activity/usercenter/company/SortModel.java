package com.bradevik.agency.activity.usercenter.company;

import java.io.Serializable;

/**
 * An agency company ({id, name} from Index/getAgencyCompanyList.html) with the keys the company
 * list sorts and searches by. Returned to the caller as the extra "company".
 */
public class SortModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    public String name;
    public String sortKey = "";
    // Upper-case first pinyin letter of the name, or "#".
    private String sortLetters = "#";
    public SortToken sortToken = new SortToken();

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

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setSortToken(SortToken sortToken) {
        this.sortToken = sortToken;
    }
}
