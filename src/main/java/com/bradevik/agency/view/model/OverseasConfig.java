package com.bradevik.agency.view.model;

/**
 * Calendar texts outside China: the month title pattern and the week-day labels from Sunday.
 */
public class OverseasConfig extends CountryConfig {

    @Override
    public String getTitle() {
        return "MMM yyyy";
    }

    @Override
    public String[] getItems() {
        return new String[] {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    }
}
