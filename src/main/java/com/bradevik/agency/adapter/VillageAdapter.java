/*
 * Shows Subdistrict records as rows of name and address in the item_village_lv layout, reusing
 * recycled rows through a holder kept as the view tag.
 */
package com.bradevik.agency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradevik.agency.R;
import com.bradevik.agency.config.bean.Subdistrict;

import java.util.List;

public class VillageAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Must not be null, because getCount calls size() on it directly.
	 */
	private List<Subdistrict> subdistricts;
	String placeholderUrl = "drawable://" + R.drawable.village_pic_default;

	public VillageAdapter(Context context, List<Subdistrict> subdistricts) {
		super();
		this.context = context;
		this.subdistricts = subdistricts;
	}

	@Override
	public int getCount() {
		return subdistricts.size();
	}

	@Override
	public Object getItem(int i) {
		return subdistricts.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		final VillageViewHolder holder;
		// item_village_lv is inflated only when no recycled row is given. The two TextViews are
		// cached so later binds only set text.
		if (view == null) {
			holder = new VillageViewHolder();
			view = ((LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.item_village_lv, null);
			holder.nameView = ((TextView) view
					.findViewById(R.id.item_village_lv_name));
			holder.addressView = ((TextView) view
					.findViewById(R.id.item_village_lv_add));
			view.setTag(holder);
		} else {
			holder = (VillageViewHolder) view.getTag();
		}
		// Both fields are set on every bind, so a recycled row never keeps the previous
		// subdistrict's text.
		holder.nameView.setText(subdistricts.get(i).getName());
		holder.addressView.setText(subdistricts.get(i).getAddress());
		return view;
	}

	class VillageViewHolder {
		TextView nameView, addressView;
	}

}
