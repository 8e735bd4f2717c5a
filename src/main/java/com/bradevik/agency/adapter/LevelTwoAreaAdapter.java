/*
 * Lists District entries by name and marks a checked entry with a light gray row background rather
 * than an icon. A null or FALSE checked flag gives a white background. Rows reuse their views
 * through a view holder, and the list is fixed at construction.
 */
package com.bradevik.agency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevik.agency.R;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.greendao.District;

import java.util.List;

public class LevelTwoAreaAdapter extends BaseAdapter {
	private Context context;
	private List<? extends District> areas;

	public LevelTwoAreaAdapter(Context context, List<? extends District> areas) {
		this.context = context;
		this.areas = areas;
	}

	@Override
	public int getCount() {
		return areas != null ? areas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		LevelTwoViewHolder viewHolder;
		// Only newly inflated rows run the lookups, and recycled rows take their holder from the
		// tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.level_two_area_list_item, null);
			viewHolder = new LevelTwoViewHolder();
			viewHolder.nameView = (TextView) view
					.findViewById(R.id.level_two_item_tv);
			viewHolder.checkView = (ImageView) view
					.findViewById(R.id.level_two_list_item_check);
			view.setTag(viewHolder);
		} else {
			viewHolder = (LevelTwoViewHolder) view.getTag();
		}

		District district = areas.get(i);

		if (district != null) {
			if (StringUtils2.isNotEmpty(district.getDistrictName())) {
				viewHolder.nameView.setText(district.getDistrictName());
				if (district.getDistrictName().equals("不限")) {
				}
			} else {
				// Cleared here so a recycled row does not keep the previous district's name.
				viewHolder.nameView.setText("");
			}

		}

		// 是否选中
		if (district == null || district.getChecked() == null) {
			view.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		} else if (district.getChecked()) {
			view.setBackgroundColor(context.getResources().getColor(
					R.color.littlegray));
		} else if (!district.getChecked()) {
			view.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		}

		return view;
	}

	static class LevelTwoViewHolder {
		TextView nameView;
		ImageView checkView;
	}
}
