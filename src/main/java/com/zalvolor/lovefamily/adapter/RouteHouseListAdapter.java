/*
 * Shows the houses of a route as list rows with community name, area, layout, floor area, rent and
 * two status badges. Rows reuse a ViewHolder kept in the view's tag. Each text field is set to an
 * empty string when its value is missing, so a reused row does not show the previous house's data.
 * Status strings from each AgencyHouse are mapped to drawable backgrounds.
 */
package com.zalvolor.lovefamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.db.bean.AgencyHouse;
import com.zalvolor.lovefamily.tools.Util;

import java.util.List;

public class RouteHouseListAdapter extends BaseAdapter {
	private Context mContext;
	private List<AgencyHouse> mHouseList;
	private String trip_status;

	public RouteHouseListAdapter(Context mContext, List<AgencyHouse> mHouseList,String trip_status) {
		this.mContext = mContext;
		this.mHouseList = mHouseList;
		this.trip_status = trip_status;
	}

	/**
	 * Swaps the backing list without calling notifyDataSetChanged. The caller must trigger that
	 * refresh for the ListView to show the new houses.
	 */
	public void setmHouseList(List<AgencyHouse> mHouseList) {
		this.mHouseList = mHouseList;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return mHouseList == null ? 0 : mHouseList.size();
	}

	@Override
	public Object getItem(int position) {
		return mHouseList.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.route_detail_house_list_item, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.route_house_name_tv);
			holder.checkIn = (ImageView) convertView
					.findViewById(R.id.route_house_checkin_label);
			holder.area_name = (TextView) convertView
					.findViewById(R.id.route_house_areaname_tv);
			holder.type = (TextView) convertView
					.findViewById(R.id.route_house_type_tv);
			holder.area = (TextView) convertView
					.findViewById(R.id.route_house_area_tv);
			holder.rent = (TextView) convertView
					.findViewById(R.id.route_house_rent_tv);
			holder.intent = (ImageView) convertView.findViewById(R.id.route_house_intent_picture);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// Expects position to be inside the list; a null entry skips all binding.
		AgencyHouse houseInfo = mHouseList.get(position);
		if (houseInfo != null) {

			if (Util.checknotNull(houseInfo.getSubdistrict_name())) {
				holder.name.setText(houseInfo.getSubdistrict_name());
			} else {
				holder.name.setText("");
			}

			if (Util.checknotNull(houseInfo.getArea_name())) {
				holder.area_name.setText(houseInfo.getArea_name());
			} else {
				holder.area_name.setText("");
			}

			// The layout text needs all three counts; for example 2, 1 and 1 become "2室1厅1卫". If
			// any count is missing, the field is blanked.
			if (Util.checknotNull(houseInfo.getBedroom())
					&& Util.checknotNull(houseInfo.getLivingroom())
					&& Util.checknotNull(houseInfo.getBathroom())) {
				holder.type.setText(houseInfo.getBedroom() + "室"
						+ houseInfo.getLivingroom() + "厅"
						+ houseInfo.getBathroom() + "卫");
			} else {
				holder.type.setText("");
			}

			if (Util.checknotNull(houseInfo.getFloor_area())) {
				// Units are appended directly to the values, for example "90平" and "3500元/月".
				holder.area.setText(houseInfo.getFloor_area() + "平");
			} else {
				holder.area.setText("");
			}

			if (Util.checknotNull(houseInfo.getMonth_rent())) {
				holder.rent.setText(houseInfo.getMonth_rent() + "元/月");
			} else {
				holder.rent.setText("");
			}

			// Check-in "0" selects the no badge and "1" the yes badge. Any other value leaves the
			// background as it was.
			if (Util.checknotNull(houseInfo.getCheckin())) {
				if (houseInfo.getCheckin().equals("0")) {
					holder.checkIn.setBackgroundResource(R.drawable.sign_no);
				} else if (houseInfo.getCheckin().equals("1")) {
					holder.checkIn.setBackgroundResource(R.drawable.sign_yes);
				}
			}
			// Note status "0" through "3" each pick a stamp drawable. Any other value, or a
			// missing one, falls back to list_item so a recycled row loses its old stamp.
			if (Util.checknotNull(houseInfo.getTrip_agency_note_status())) {
				if (houseInfo.getTrip_agency_note_status().equals("0")) {
					holder.intent.setBackgroundResource(R.drawable.zhang_yes);
				} else if (houseInfo.getTrip_agency_note_status().equals("1")) {
					holder.intent.setBackgroundResource(R.drawable.zhang_waiting);
				} else if (houseInfo.getTrip_agency_note_status().equals("2")) {
					holder.intent.setBackgroundResource(R.drawable.zhang_no);
				} else if (houseInfo.getTrip_agency_note_status().equals("3")) {
					holder.intent.setBackgroundResource(R.drawable.zhang_bukan);
				} else {
					holder.intent.setBackgroundResource(R.drawable.list_item);
				}
			} else {
				holder.intent.setBackgroundResource(R.drawable.list_item);
			}

		}

		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView area_name;
		TextView type;
		TextView area;
		TextView rent;
		ImageView checkIn;
		ImageView intent;
	}

}
