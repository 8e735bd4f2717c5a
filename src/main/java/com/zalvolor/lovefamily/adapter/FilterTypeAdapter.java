package com.zalvolor.lovefamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.db.bean.TypeBean;

import java.util.List;

/**
 * Choices of a filter panel: the name, with a check mark on the checked one.
 */
public class FilterTypeAdapter extends BaseAdapter {
    private Context context;
    private List<TypeBean> types;

    public FilterTypeAdapter(Context context, List<TypeBean> types) {
        this.context = context;
        this.types = types;
    }

    @Override
    public int getCount() {
        return types == null ? 0 : types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.level_three_area_list_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.level_three_item_tv);
            holder.check = (ImageView) convertView.findViewById(R.id.level_three_item_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TypeBean type = types.get(position);
        holder.name.setText(type.getName());
        // INVISIBLE keeps the mark's room, so the names stay aligned.
        holder.check.setVisibility(type.isChecked() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        ImageView check;
    }
}
