package com.bradevik.agency.activity.usercenter.company;

import java.io.Serializable;

/**
 * Search keys of a company name: its pinyin initials, its whole pinyin and the name itself.
 */
public class SortToken implements Serializable {

    private static final long serialVersionUID = 1L;

    public String simpleSpell = "";
    public String wholeSpell = "";
    public String chName = "";
}
