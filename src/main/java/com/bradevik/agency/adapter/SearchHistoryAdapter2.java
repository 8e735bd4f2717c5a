/*
 * Lists search history strings, one TextView row each. Each row has a delete area that reports its
 * row position to a PositionCallback; the adapter itself does not change the list.
 */
package com.bradevik.agency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevik.agency.R;
import com.bradevik.agency.callback.PositionCallback;

import java.util.List;

public class SearchHistoryAdapter2 extends BaseAdapter {
	/**
	 * May be null, in which case getCount reports zero rows.
	 */
	private List<String> history;
	private Context context;
	private PositionCallback listener;

	public SearchHistoryAdapter2(List<String> history, Context context, PositionCallback listener) {
		this.history = history;
		this.context = context;
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		return history == null ? 0 : history.size();
	}

	@Override
	public Object getItem(int i) {
		return history.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		HistoryViewHolder viewHolder = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.search_history_list_item, null);
			viewHolder = new HistoryViewHolder();
			viewHolder.itemText = ((TextView) view.findViewById(R.id.history_item_tv));
			viewHolder.deleteView = ((RelativeLayout) view.findViewById(R.id.history_item_delete));

			view.setTag(viewHolder);
		} else {
			viewHolder = (HistoryViewHolder) view.getTag();
		}
		String item = history.get(i);
		viewHolder.itemText.setText(item);
		// A new listener is created on each bind, so a recycled row reports its current position,
		// not the one it first showed.
		viewHolder.deleteView.setOnClickListener(new HistoryDeleteListener(i));
		return view;
	}

	class HistoryViewHolder {
		TextView itemText;
		RelativeLayout deleteView;
	}
	
	/**
	 * Captures the row position at bind time and passes it to onPositionSelected on tap.
	 */
	private class HistoryDeleteListener implements OnClickListener {
		private int position;

		public HistoryDeleteListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			listener.onPositionSelected(position);

		}
	}

}
