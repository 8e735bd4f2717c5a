/*
 * Lists community search results as rows of name and address, binding through a ViewHolder cached
 * in each row's tag.
 */
package com.zalvolor.lovefamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.db.bean.Subdistrict;

import java.util.List;

/** 
 *  查找小区搜索结果适配器
 */
public class SearchResultAdapter extends BaseAdapter {

	private Context mContext;
	private List<Subdistrict> villages;

	String imageUri = "drawable://" + R.drawable.village_pic_default;

	public SearchResultAdapter(Context mContext, List<Subdistrict> results) {
		super();
		this.mContext = mContext;
		// Keeps the caller's list reference, so later changes to that list show up after
		// notifyDataSetChanged.
		this.villages = results;
	}

	@Override
	public int getCount() {
		// There is no null check here, so the results list must be non-null when the adapter is
		// created.
		return villages.size();
	}

	@Override
	public Object getItem(int position) {
		return villages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_village_lv, null);
			holder.nameTv = (TextView) convertView
					.findViewById(R.id.item_village_lv_name);
			holder.addressTv = (TextView) convertView
					.findViewById(R.id.item_village_lv_add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both fields are set on every call, which overwrites whatever a recycled row showed. A
		// null name or address is passed to setText as it is.
		holder.nameTv.setText(villages.get(position).getName());
		holder.addressTv.setText(villages.get(position).getAddress());
		return convertView;
	}

	// 视图容器
	class ViewHolder {
		TextView nameTv, addressTv;
	}

}
