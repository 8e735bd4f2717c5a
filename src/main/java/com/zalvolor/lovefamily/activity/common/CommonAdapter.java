package com.zalvolor.lovefamily.activity.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvolor.lovefamily.tools.Util;

import java.util.List;

/**
 * Base of a list adapter over a List<T>; a subclass supplies getView.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;

    public CommonAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A one-name row built in code (white, 46dp high), made anew or reused from convertView.
     */
    protected TextView nameRow(View convertView) {
        if (convertView != null) {
            return (TextView) convertView;
        }
        TextView name = new TextView(mContext);
        int padding = Util.dip2px(mContext, 15);
        name.setMinHeight(Util.dip2px(mContext, 46));
        name.setGravity(Gravity.CENTER_VERTICAL);
        name.setPadding(padding, 0, padding, 0);
        name.setBackgroundColor(0xFFFFFFFF);
        name.setTextColor(0xFF333333);
        name.setTextSize(15);
        return name;
    }
}
