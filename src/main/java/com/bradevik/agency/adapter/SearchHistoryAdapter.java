package com.bradevik.agency.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bradevik.agency.R;

import java.util.List;

/**
 * Drop-down of a search field: the saved searches, filtered by what has been typed. Every row but
 * the header "最近搜索" shows the delete mark, since tapping a saved search removes it.
 */
public class SearchHistoryAdapter extends ArrayAdapter<String> {

    public SearchHistoryAdapter(Context context, List<String> history) {
        super(context, R.layout.search_history_list_item, R.id.history_item_tv, history);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        View delete = view.findViewById(R.id.history_item_delete);
        delete.setVisibility("最近搜索".equals(getItem(position)) ? View.INVISIBLE : View.VISIBLE);
        return view;
    }
}
