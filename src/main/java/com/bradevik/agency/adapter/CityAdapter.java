package com.bradevik.agency.adapter;

import android.content.Context;

import com.bradevik.agency.config.bean.CityBean;

import java.util.List;

/**
 * One row per city, showing its name.
 */
public class CityAdapter extends NameListAdapter<CityBean> {

    public CityAdapter(Context context, List<CityBean> items) {
        super(context, items);
    }

    @Override
    protected String nameOf(CityBean item) {
        return item.getName();
    }
}
