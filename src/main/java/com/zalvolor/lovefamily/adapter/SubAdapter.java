package com.zalvolor.lovefamily.adapter;

import android.content.Context;

import com.zalvolor.lovefamily.db.bean.SubWay;

import java.util.List;

/**
 * The stations column of the subway picker: the same name rows as the lines column.
 */
public class SubAdapter extends SubWayAdapter {

    public SubAdapter(Context context, List<SubWay> stations) {
        super(context, stations);
    }
}
