package com.bradevik.agency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradevik.agency.R;

import java.util.List;

/**
 * One row per item, showing its name; clicks are handled by the list's owner.
 */
public abstract class NameListAdapter<T> extends BaseAdapter {
    private Context context;
    protected List<T> items;

    public NameListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    protected abstract String nameOf(T item);

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.district_list_item, parent, false);
            name = (TextView) convertView.findViewById(R.id.district_list_item_tv);
            convertView.setTag(name);
        } else {
            name = (TextView) convertView.getTag();
        }
        name.setText(nameOf(items.get(position)));
        return convertView;
    }
}
