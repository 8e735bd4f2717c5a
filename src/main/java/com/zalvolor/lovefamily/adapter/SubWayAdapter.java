package com.zalvolor.lovefamily.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvolor.lovefamily.db.bean.SubWay;
import com.zalvolor.lovefamily.tools.Util;

import java.util.List;

/**
 * Single-text list of SubWay names (the subway lines). The row is a TextView built in code.
 */
public class SubWayAdapter extends BaseAdapter {
    private List<SubWay> subWays;
    private Context context;

    public SubWayAdapter(Context context, List<SubWay> subWays) {
        this.subWays = subWays;
        this.context = context;
    }

    @Override
    public int getCount() {
        return (subWays != null ? subWays.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return subWays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name;
        if (convertView == null) {
            name = new TextView(context);
            int padding = Util.dip2px(context, 15);
            name.setMinHeight(Util.dip2px(context, 46));
            name.setGravity(Gravity.CENTER_VERTICAL);
            name.setPadding(padding, 0, padding, 0);
            name.setBackgroundColor(0xFFFFFFFF);
            name.setTextColor(0xFF333333);
            name.setTextSize(15);
            convertView = name;
        } else {
            name = (TextView) convertView;
        }
        SubWay subWay = subWays.get(position);
        // A null item skips setText, so a reused row keeps whatever name it showed before.
        if (subWay != null) {
            name.setText(subWay.getName());
        }
        return convertView;
    }
}
