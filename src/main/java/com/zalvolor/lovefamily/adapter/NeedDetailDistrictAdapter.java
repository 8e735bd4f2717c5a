package com.zalvolor.lovefamily.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvolor.lovefamily.activity.common.CommonAdapter;
import com.zalvolor.lovefamily.tools.Util;

import java.util.List;

/**
 * The wanted places of a need (area, subway, street), one text row each; rows are built in code.
 */
public class NeedDetailDistrictAdapter extends CommonAdapter<String> {

    public NeedDetailDistrictAdapter(Context context, List<String> places) {
        super(context, places);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        if (convertView == null) {
            text = new TextView(mContext);
            int padding = Util.dip2px(mContext, 15);
            text.setMinHeight(Util.dip2px(mContext, 40));
            text.setGravity(Gravity.CENTER_VERTICAL);
            text.setPadding(padding, 0, padding, 0);
            text.setTextColor(0xFF333333);
            text.setTextSize(14);
            convertView = text;
        } else {
            text = (TextView) convertView;
        }
        text.setText(mDatas.get(position));
        return convertView;
    }
}
