/*
 * Carries a tag and a description text, plus two further texts in yesMemo and noMemo, as a
 * Serializable bean. Fields start as "1" and empty strings, so an instance from the no-argument
 * constructor returns no null until a setter or constructor stores one.
 */
package com.bradevik.agency.config.bean;

import java.io.Serializable;

/**
 * 入驻
 */
public class MatchData implements Serializable {

    // 入驻信息

    private String memo_tag  = "1";      // 信息标签

    private String memo      = "";       // 信息描述

    private String yesMemo   = "";

    private String noMemo    = "";

    public MatchData() {

    }
    /**
     * Sets only tag and description; yesMemo and noMemo keep their empty-string defaults.
     */
    public MatchData(String memo_tag, String memo) {
        this.memo_tag = memo_tag;
        this.memo = memo;
    }
    /**
     * Sets all four fields; passing null here replaces the non-null defaults.
     */
    public MatchData(String memo_tag, String memo, String yesMemo, String noMemo) {
        this.memo_tag = memo_tag;
        this.memo = memo;
        this.yesMemo = yesMemo;
        this.noMemo = noMemo;
    }
    public String getMemo() {
        return memo;
    }

    public String getMemo_tag() {
        return memo_tag;
    }

    public String getNoMemo() {
        return noMemo;
    }

    public String getYesMemo() {
        return yesMemo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMemo_tag(String memo_tag) {
        this.memo_tag = memo_tag;
    }

    public void setNoMemo(String noMemo) {
        this.noMemo = noMemo;
    }

    public void setYesMemo(String yesMemo) {
        this.yesMemo = yesMemo;
    }

    @Override
    public String toString() {
        return "MatchData{" + "memo_tag='" + memo_tag + '\'' + ", memo='" + memo + '\''
                + ", yesMemo='" + yesMemo + '\'' + ", noMemo='" + noMemo + '\'' + '}';
    }

}
