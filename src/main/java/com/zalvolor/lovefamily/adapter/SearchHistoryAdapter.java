package com.zalvolor.lovefamily.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvolor.lovefamily.listener.DeleteHistoryListener;
import com.zalvolor.lovefamily.tools.Util;

import java.util.List;

/**
 * Saved searches: one row per text with a delete mark that reports the row's position to the
 * listener. The header "最近搜索" (put first by the community picker) shows no mark. Filterable, so
 * it can also serve as the drop-down of a search field. Rows are built in code.
 */
public class SearchHistoryAdapter extends ArrayAdapter<String> {
    private DeleteHistoryListener listener;

    public SearchHistoryAdapter(List<String> history, Context context, DeleteHistoryListener listener) {
        super(context, 0, history);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            Context context = getContext();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumHeight(Util.dip2px(context, 46));
            row.setPadding(Util.dip2px(context, 15), 0, 0, 0);
            row.setBackgroundColor(0xFFFFFFFF);
            holder = new ViewHolder();
            holder.text = new TextView(context);
            holder.text.setSingleLine(true);
            holder.text.setTextColor(0xFF333333);
            holder.text.setTextSize(15);
            row.addView(holder.text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            holder.delete = new TextView(context);
            holder.delete.setText("×");
            holder.delete.setGravity(Gravity.CENTER);
            holder.delete.setTextColor(0xFF999999);
            holder.delete.setTextSize(20);
            row.addView(holder.delete, new LinearLayout.LayoutParams(Util.dip2px(context, 46),
                    Util.dip2px(context, 46)));
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String item = getItem(position);
        holder.text.setText(item);
        holder.delete.setVisibility("最近搜索".equals(item) ? View.INVISIBLE : View.VISIBLE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHistoryDelete(position);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView text;
        TextView delete;
    }
}
