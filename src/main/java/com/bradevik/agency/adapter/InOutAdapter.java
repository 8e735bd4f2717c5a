/*
 * Binds InOut records into rows through a recycled view holder: trade type as the title, then
 * time, trade house and points. setRecords replaces the list and redraws it.
 */
package com.bradevik.agency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradevik.agency.R;
import com.bradevik.agency.config.bean.InOut;
import com.bradevik.agency.tools.StringUtils2;

import java.util.List;

public class InOutAdapter extends BaseAdapter {
	private Context context;
	private List<InOut> records;

	public InOutAdapter(Context context, List<InOut> records) {
		this.context = context;
		this.records = records;
	}

	public void setRecords(List<InOut> list) {
		this.records = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InOutViewHolder viewHolder;

		// The four text views and the divider are looked up only when a row is first inflated, and
		// later binds reuse them through the tag.
		if (convertView == null) {
			viewHolder = new InOutViewHolder();
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.inout_item, null);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.inout_item_title);
			viewHolder.timeView = (TextView) convertView
					.findViewById(R.id.inout_item_time);
			viewHolder.placeView = (TextView) convertView
					.findViewById(R.id.inout_item_place);
			viewHolder.amountView = (TextView) convertView
					.findViewById(R.id.inout_item_jine);
			viewHolder.dividerView = convertView
					.findViewById(R.id.inout_divider);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (InOutViewHolder) convertView.getTag();
		}

		InOut record = null;
		if (records != null && records.size() > 0) {
			record = records.get(position);
		}

		// Each field falls back to "", so a recycled row never keeps the previous record's text.
		viewHolder.titleView.setText(StringUtils2
				.isNotEmpty(record.getTrade_type()) ? record.getTrade_type()
				: "");
		viewHolder.timeView.setText(StringUtils2.isNotEmpty(record
				.getCreate_time()) ? record.getCreate_time() : "");
		viewHolder.placeView.setText(StringUtils2.isNotEmpty(record
				.getTrade_house()) ? record.getTrade_house() : "");
		viewHolder.amountView.setText(StringUtils2.isNotEmpty(record
				.getPoints()) ? record.getPoints() : "");

		// The trimmed trade_house must also pass isNotEmpty, so a value of only spaces does not
		// count as a place. Both branches set the visibility, so a recycled row's divider is
		// reset.
		if (StringUtils2.isNotEmpty(record.getTrade_house())
				&& StringUtils2.isNotEmpty(record.getTrade_house().trim())) {
			viewHolder.dividerView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.dividerView.setVisibility(View.GONE);
		}

		return convertView;
	}

	class InOutViewHolder {
		TextView titleView;
		TextView timeView;
		TextView placeView;
		TextView amountView;
		View dividerView;
	}
}
