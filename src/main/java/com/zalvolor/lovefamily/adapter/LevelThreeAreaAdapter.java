/*
 * Lists districts by name and shows a check mark on those whose checked flag is set. setData swaps
 * the list without notifyDataSetChanged, so callers must refresh the view themselves.
 */
package com.zalvolor.lovefamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.db.bean.District;
import com.zalvolor.lovefamily.tools.Util;

import java.util.List;

public class LevelThreeAreaAdapter extends BaseAdapter {
    private List<District> data;
    private Context mContext;

    public LevelThreeAreaAdapter(List<District> list, Context context) {
        this.data = list;
        this.mContext = context;
    }

    public void setData(List<District> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // Null data counts as no rows, so getView never indexes a null list.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.level_three_area_list_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.level_three_item_tv);
            holder.img = (ImageView) convertView.findViewById(R.id.level_three_item_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // A null entry counts as unchecked.
        District district = data.get(position);
        // A null district leaves the recycled name text as it was. A name that fails
        // Util.checknotNull shows as empty text.
        if (null != district) {
            if (Util.checknotNull(district.getName())) {
                holder.name.setText(district.getName());
            } else {
                holder.name.setText("");
            }
        }
        if (district != null && district.isChecked()) {
            holder.img.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the check mark's space, so the row layout does not shift when the
            // mark toggles.
            holder.img.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView name;
        ImageView img;
    }
}
