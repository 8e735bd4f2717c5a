/*
 * Feeds a grid of labels whose final entry is drawn as a plus tile instead of text. Two view types
 * keep the plus tile and ordinary labels in separate recycle pools, so a reused cell never carries
 * the other kind's styling.
 */
package com.zalvolor.lovefamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.db.bean.Label;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.CheckTextView;

import java.util.List;

public class EnvirLabelAdapter extends BaseAdapter {
    private List<Label> labels;
    private Context mContext;

    public EnvirLabelAdapter(Context context, List<Label> data) {
        this.mContext = context;
        this.labels = data;
    }

    @Override
    public int getCount() {
        // Null data gives no rows, so getView and getItemViewType are never reached.
        return labels == null ? 0: labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The plus tile uses its own cell type so it is never recycled as a normal label.
        return position == getCount() - 1 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.house_envir_grid_item, null);
            holder = new ViewHolder();
            holder.textView = (CheckTextView) convertView.findViewById(R.id.house_envir_gird_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For the final entry only the background and size are set. setWidth and setHeight take
        // pixels, so the tile is 80 by 40 pixels on any screen density. A null label leaves the
        // recycled cell unchanged.
        if (labels != null) {
            Label label = labels.get(position);
            if (label != null) {
                if (position == labels.size() - 1) {
                    holder.textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.envir_label_plus));
                    holder.textView.setWidth(80);
                    holder.textView.setHeight(40);
                } else {
                    // A name that fails Util.checknotNull becomes empty text, so a recycled cell
                    // never keeps an older label.
                    holder.textView.setText(Util.checknotNull(label.getName()) ? label.getName(): "");
                }
            }
        }
        return convertView;
    }

    class ViewHolder {
        CheckTextView textView;
    }
}
