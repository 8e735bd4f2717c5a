package com.bradevik.agency.view.model;

/**
 * Calendar texts for China: the month title pattern and the week-day labels from Sunday.
 */
public class ChinaConfig extends CountryConfig {

    @Override
    public String getTitle() {
        return "yyyy年M月";
    }

    @Override
    public String[] getItems() {
        return new String[] {"日", "一", "二", "三", "四", "五", "六"};
    }
}
