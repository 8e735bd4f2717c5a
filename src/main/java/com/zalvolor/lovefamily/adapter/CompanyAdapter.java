package com.zalvolor.lovefamily.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvolor.lovefamily.db.bean.AgencyCompany;
import com.zalvolor.lovefamily.tools.Util;

import java.util.List;

/**
 * One row per agency company, showing its name. The row is a TextView built in code.
 */
public class CompanyAdapter extends BaseAdapter {
    private Context context;
    private List<AgencyCompany> companies;

    public CompanyAdapter(Context context, List<AgencyCompany> companies) {
        this.context = context;
        this.companies = companies;
    }

    @Override
    public int getCount() {
        return companies == null ? 0 : companies.size();
    }

    @Override
    public Object getItem(int position) {
        return companies.get(position);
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
        name.setText(companies.get(position).getName());
        return convertView;
    }
}
