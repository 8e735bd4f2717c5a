/*
 * Lists District entries by name, with a check icon that shows only for entries whose checked flag
 * is TRUE. A null or FALSE flag hides the icon. Rows reuse their views through a view holder, and
 * setAreas swaps the backing list.
 */
package com.bradevik.agency.adapter;

import android.content.Context;
import android.util.Log;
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

public class LevelThreeAreaAdapter extends BaseAdapter {
	private List<? extends District> areas;
	private Context context;

	public LevelThreeAreaAdapter(List<? extends District> areas, Context context) {
		this.areas = areas;
		this.context = context;
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must call it for the list to redraw with
	 * the new entries.
	 */
	public void setAreas(List<? extends District> areas) {
		this.areas = areas;
	}

	@Override
	public int getCount() {
		return areas == null ? 0 : areas.size();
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
		LevelThreeViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.level_three_area_list_item, null);
			viewHolder = new LevelThreeViewHolder();
			viewHolder.nameView = (TextView) view
					.findViewById(R.id.level_three_item_tv);

			viewHolder.checkView = (ImageView) view
					.findViewById(R.id.level_three_item_check);
			view.setTag(viewHolder);
		} else {
			viewHolder = (LevelThreeViewHolder) view.getTag();
		}

		District subway = areas.get(i);

		if (subway != null) {
			if (StringUtils2.isNotEmpty(subway.getDistrictName())) {
				viewHolder.nameView.setText(subway.getDistrictName());
			} else {
				// Cleared here so a recycled row does not keep the previous district's name.
				viewHolder.nameView.setText("");
			}

		}

		Log.e("district.getChecked()", "" + (subway == null ? null : subway.getChecked()));

		// 是否选中
		if (subway == null || subway.getChecked() == null) {
			viewHolder.checkView.setVisibility(ImageView.INVISIBLE);
		} else if (subway.getChecked()) {
			viewHolder.checkView.setVisibility(ImageView.VISIBLE);
		} else if (!subway.getChecked()) {
			viewHolder.checkView.setVisibility(ImageView.INVISIBLE);
		}

		return view;
	}

	static class LevelThreeViewHolder {
		TextView nameView;
		ImageView checkView;
	}
}
