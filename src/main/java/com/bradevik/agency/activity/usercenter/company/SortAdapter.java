package com.bradevik.agency.activity.usercenter.company;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Company rows sorted by letter: each row shows the company name, and the first row of each
 * letter also shows that letter as a section header above it.
 */
public class SortAdapter extends BaseAdapter {

    private Context context;
    private List<SortModel> models;

    public SortAdapter(Context context, List<SortModel> models) {
        this.context = context;
        this.models = models;
    }

    /**
     * Shows the given list instead of the current one.
     */
    public void setModels(List<SortModel> models) {
        this.models = models;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The first position whose sort letter is the given character, or -1 when there is none.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String letters = models.get(i).getSortLetters();
            if (letters.length() > 0 && letters.charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            holder = new ViewHolder();
            holder.letterView = new TextView(context);
            holder.letterView.setBackgroundColor(0xFFEEEEEE);
            holder.letterView.setTextColor(Color.GRAY);
            holder.letterView.setPadding(padding, padding / 3, padding, padding / 3);
            row.addView(holder.letterView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            holder.nameView = new TextView(context);
            holder.nameView.setTextColor(0xFF333333);
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.nameView.setPadding(padding, padding, padding, padding);
            row.addView(holder.nameView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SortModel model = models.get(position);
        String letters = model.getSortLetters();
        boolean sectionStart = position == 0 || !letters.equals(models.get(position - 1).getSortLetters());
        holder.letterView.setVisibility(sectionStart ? View.VISIBLE : View.GONE);
        holder.letterView.setText(letters);
        holder.nameView.setText(model.getName());
        return convertView;
    }

    static class ViewHolder {
        TextView letterView;
        TextView nameView;
    }
}
