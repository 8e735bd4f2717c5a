package com.zalvolor.lovefamily.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvolor.lovefamily.db.bean.BeanUtil;
import com.zalvolor.lovefamily.db.bean.SimpleNeed;
import com.zalvolor.lovefamily.tools.Util;

import java.util.List;

/**
 * Rows of a need list: tenant name and time, then the rent range and the wanted places. Rows are
 * built in code.
 */
public class NeedListAdapter extends BaseAdapter {
    private Context context;
    private List<SimpleNeed> list;

    public NeedListAdapter(Context context, List<SimpleNeed> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list and refreshes the rows.
     */
    public void setList(List<SimpleNeed> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            int padding = Util.dip2px(context, 12);
            row.setPadding(padding, padding, padding, padding);
            holder = new ViewHolder();
            holder.title = new TextView(context);
            holder.title.setTextColor(0xFF333333);
            holder.title.setTextSize(15);
            row.addView(holder.title);
            holder.detail = new TextView(context);
            holder.detail.setTextColor(0xFF999999);
            holder.detail.setTextSize(13);
            row.addView(holder.detail);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SimpleNeed need = list.get(position);
        holder.title.setText(text(need.getTen_name()) + "  " + text(need.getTime()));
        holder.detail.setText(BeanUtil.getRealRent(need.getStart_price(), need.getEnd_price()) + "  "
                + text(need.getDemand_position_list()));
        return convertView;
    }

    private static String text(String s) {
        return Util.checknotNull(s) ? s : "";
    }

    static class ViewHolder {
        TextView title;
        TextView detail;
    }
}
