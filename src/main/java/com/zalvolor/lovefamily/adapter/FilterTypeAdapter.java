package com.zalvolor.lovefamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.common.CommonAdapter;
import com.zalvolor.lovefamily.db.bean.TypeBean;

import java.util.List;

/**
 * Choices of a filter panel: the name, with a check mark on the checked one.
 */
public class FilterTypeAdapter extends CommonAdapter<TypeBean> {

    public FilterTypeAdapter(Context context, List<TypeBean> types) {
        super(context, types);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.level_three_area_list_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.level_three_item_tv);
            holder.check = (ImageView) convertView.findViewById(R.id.level_three_item_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TypeBean type = mDatas.get(position);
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
