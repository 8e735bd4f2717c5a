package com.bradevik.agency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradevik.agency.R;
import com.bradevik.agency.config.bean.District;

import java.util.List;

/**
 * One row per area, showing its name.
 */
public class DistrictAdapter extends BaseAdapter {
    private Context context;
    private List<District> districts;

    public DistrictAdapter(Context context, List<District> districts) {
        this.context = context;
        this.districts = districts;
    }

    /**
     * Shows another list of areas.
     */
    public void setDistricts(List<District> districts) {
        this.districts = districts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return districts == null ? 0 : districts.size();
    }

    @Override
    public Object getItem(int position) {
        return districts.get(position);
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
        holder.name.setText(districts.get(position).getName());
        return convertView;
    }

    static class ViewHolder {
        TextView name;
    }
}
