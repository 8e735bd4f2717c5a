package com.zalvolor.lovefamily.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvolor.lovefamily.activity.common.CommonAdapter;
import com.zalvolor.lovefamily.db.bean.BeanUtil;
import com.zalvolor.lovefamily.db.bean.SimpleNeed;
import com.zalvolor.lovefamily.tools.Util;

import java.util.List;

/**
 * Rows of a need list: tenant name and time, then the rent range and the wanted places. Rows are
 * built in code.
 */
public class NeedListAdapter extends CommonAdapter<SimpleNeed> {

    public NeedListAdapter(Context context, List<SimpleNeed> list) {
        super(context, list);
    }

    /**
     * Replaces the list and refreshes the rows.
     */
    public void setList(List<SimpleNeed> list) {
        mDatas = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            int padding = Util.dip2px(mContext, 12);
            row.setPadding(padding, padding, padding, padding);
            holder = new ViewHolder();
            holder.title = new TextView(mContext);
            holder.title.setTextColor(0xFF333333);
            holder.title.setTextSize(15);
            row.addView(holder.title);
            holder.detail = new TextView(mContext);
            holder.detail.setTextColor(0xFF999999);
            holder.detail.setTextSize(13);
            row.addView(holder.detail);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SimpleNeed need = mDatas.get(position);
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
