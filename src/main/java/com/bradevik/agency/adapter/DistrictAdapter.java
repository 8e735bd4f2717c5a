package com.bradevik.agency.adapter;

import android.content.Context;

import com.bradevik.agency.config.bean.District;

import java.util.List;

/**
 * One row per area, showing its name.
 */
public class DistrictAdapter extends NameListAdapter<District> {

    public DistrictAdapter(Context context, List<District> items) {
        super(context, items);
    }

    /**
     * Shows another list of areas.
     */
    public void setDistricts(List<District> districts) {
        this.items = districts;
        notifyDataSetChanged();
    }

    @Override
    protected String nameOf(District item) {
        return item.getName();
    }
}
