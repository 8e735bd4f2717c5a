/*
 * Adapts a list of SubWay entries for an Android list widget, one row per entry, showing only the
 * entry's name in the district_list_item layout. getView reuses recycled rows through a ViewHolder
 * kept as the view's tag, which avoids repeating findViewById. A null list reports zero rows.
 */
package com.bradevik.agency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradevik.agency.R;
import com.bradevik.agency.config.bean.SubWay;

import java.util.List;

public class SubWayAdapter extends BaseAdapter {
    private List<SubWay> subWays;
    private Context context;

    public SubWayAdapter(Context context,List<SubWay> subWays){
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
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.district_list_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.district_list_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null list or a null entry skips setText, so a recycled row keeps its old name.
        if (subWays != null){
            SubWay subWay = subWays.get(position);
            if (subWay != null){
                holder.name.setText(subWay.getName());
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView name;
    }
}
