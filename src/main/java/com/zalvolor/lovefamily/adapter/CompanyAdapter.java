package com.zalvolor.lovefamily.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvolor.lovefamily.activity.common.CommonAdapter;
import com.zalvolor.lovefamily.db.bean.AgencyCompany;

import java.util.List;

/**
 * One row per agency company, showing its name. The row is a TextView built in code.
 */
public class CompanyAdapter extends CommonAdapter<AgencyCompany> {

    public CompanyAdapter(Context context, List<AgencyCompany> companies) {
        super(context, companies);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name = nameRow(convertView);
        name.setText(mDatas.get(position).getName());
        return name;
    }
}
