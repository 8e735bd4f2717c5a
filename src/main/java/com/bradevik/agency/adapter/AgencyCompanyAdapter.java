package com.bradevik.agency.adapter;

import android.content.Context;

import com.bradevik.agency.config.bean.AgencyCompany;

import java.util.List;

/**
 * One row per agency company, showing its name.
 */
public class AgencyCompanyAdapter extends NameListAdapter<AgencyCompany> {

    public AgencyCompanyAdapter(Context context, List<AgencyCompany> items) {
        super(context, items);
    }

    @Override
    protected String nameOf(AgencyCompany item) {
        return item.getName();
    }
}
