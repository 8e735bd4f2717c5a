package com.zalvolor.lovefamily.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvolor.lovefamily.activity.common.CommonAdapter;
import com.zalvolor.lovefamily.db.bean.SubWay;

import java.util.List;

/**
 * Single-text list of SubWay names (the subway lines). The row is a TextView built in code.
 */
public class SubWayAdapter extends CommonAdapter<SubWay> {

    public SubWayAdapter(Context context, List<SubWay> subWays) {
        super(context, subWays);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name = nameRow(convertView);
        SubWay subWay = mDatas.get(position);
        // A null item skips setText, so a reused row keeps whatever name it showed before.
        if (subWay != null) {
            name.setText(subWay.getName());
        }
        return name;
    }
}
