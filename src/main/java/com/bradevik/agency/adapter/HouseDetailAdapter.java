/*
 * Shows a list of HouseDetailItem records, with each row giving the validate_info text and its
 * create_time. The first row gets the large marker and the house_list_top colour. setItems
 * replaces the whole list and redraws it.
 */
package com.bradevik.agency.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevik.agency.R;
import com.bradevik.agency.config.bean.HouseDetailItem;

import java.util.List;

/**
 * 操作时间
 * */
public class HouseDetailAdapter extends BaseAdapter {
	private Context context;
	private List<HouseDetailItem> details;
	public HouseDetailAdapter(Context context,List<HouseDetailItem> list){
		this.context=context;
		this.details=list;
	}
	
	public void setItems(List<HouseDetailItem> list){
		this.details=list;
		notifyDataSetChanged();
	}
	
	public int getCount() {
		return details==null?0:details.size();
	}

	public Object getItem(int arg0) {
		return details.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		HouseDetailItem detailItem =null;
		// getCount returns 0 for a null or empty list, so rows are requested only when an item
		// exists.
		if(details!=null&&details.size()>0){
			detailItem=details.get(position);
		}
		
		// A fresh row is inflated on every call and convertView is not reused, so the first-row
		// styling set below never reaches other positions.
		View view = LayoutInflater.from(context).inflate(R.layout.fragment_house_detail_item,null);
		
		TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
		TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
		ImageView ivBig = (ImageView) view.findViewById(R.id.iv_big);
		ImageView ivSmall = (ImageView) view.findViewById(R.id.iv_small);
		tvContent.setText(detailItem.getValidate_info());
		tvTime.setText(detailItem.getCreate_time());

		if(position==0){
			ivBig.setVisibility(View.VISIBLE);
			ivSmall.setVisibility(View.GONE);
			ColorStateList topColor = context.getResources().getColorStateList(R.color.house_list_top);
			tvContent.setTextColor(topColor);
			tvTime.setTextColor(topColor);
		}
		return view;
	}

}
