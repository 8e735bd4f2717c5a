package com.bradevik.agency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradevik.agency.R;
import com.bradevik.agency.config.bean.AgencyCompany;

import java.util.List;

/**
 * One row per agency company, showing its name.
 */
public class AgencyCompanyAdapter extends BaseAdapter {
    private Context context;
    private List<AgencyCompany> companies;

    public AgencyCompanyAdapter(Context context, List<AgencyCompany> companies) {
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.district_list_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.district_list_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(companies.get(position).getName());
        return convertView;
    }

    static class ViewHolder {
        TextView name;
    }
}
