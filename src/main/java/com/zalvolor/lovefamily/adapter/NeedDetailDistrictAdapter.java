package com.zalvolor.lovefamily.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvolor.lovefamily.tools.Util;

import java.util.List;

/**
 * The wanted places of a need (area, subway, street), one text row each; rows are built in code.
 */
public class NeedDetailDistrictAdapter extends BaseAdapter {
    private Context context;
    private List<String> places;

    public NeedDetailDistrictAdapter(Context context, List<String> places) {
        this.context = context;
        this.places = places;
    }

    @Override
    public int getCount() {
        return places == null ? 0 : places.size();
    }

    @Override
    public Object getItem(int position) {
        return places.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        if (convertView == null) {
            text = new TextView(context);
            int padding = Util.dip2px(context, 15);
            text.setMinHeight(Util.dip2px(context, 40));
            text.setGravity(Gravity.CENTER_VERTICAL);
            text.setPadding(padding, 0, padding, 0);
            text.setTextColor(0xFF333333);
            text.setTextSize(14);
            convertView = text;
        } else {
            text = (TextView) convertView;
        }
        text.setText(places.get(position));
        return convertView;
    }
}
