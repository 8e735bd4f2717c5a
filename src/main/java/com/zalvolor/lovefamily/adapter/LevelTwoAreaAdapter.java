package com.zalvolor.lovefamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.db.bean.District;
import com.zalvolor.lovefamily.tools.Util;

import java.util.List;

/**
 * Second-level area list (left column of the area pickers). Selection is shown by the row
 * background; the row is the level-three row with its check mark left hidden.
 */
public class LevelTwoAreaAdapter extends BaseAdapter {
	private Context context;
	private List<District> areas;

	public LevelTwoAreaAdapter(Context context, List<District> areas) {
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
		TextView nameView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.level_three_area_list_item, null);
			nameView = (TextView) view.findViewById(R.id.level_three_item_tv);
			view.findViewById(R.id.level_three_item_check).setVisibility(View.INVISIBLE);
			view.setTag(nameView);
		} else {
			nameView = (TextView) view.getTag();
		}

		District district = areas.get(i);
		if (Util.checknotNull(district.getName())) {
			nameView.setText(district.getName());
		} else {
			// Cleared explicitly so that a recycled row does not keep the previous name.
			nameView.setText("");
		}

		// 是否选中; white is set explicitly so a recycled row that was gray is reset.
		view.setBackgroundColor(context.getResources().getColor(
				district.isChecked() ? R.color.littlegray : R.color.white));
		return view;
	}
}
