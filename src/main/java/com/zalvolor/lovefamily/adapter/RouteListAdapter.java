/*
 * Lists routes as rows, one per RouteInfo, showing the renter, meeting time and place, a house
 * summary and a status label. setmRouteList replaces the list and addList refills it in place;
 * both notify the view. getView binds through a ViewHolder cached in the row's tag.
 */
package com.zalvolor.lovefamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.db.bean.HouseInfo;
import com.zalvolor.lovefamily.db.bean.RouteInfo;
import com.zalvolor.lovefamily.tools.Util;

import java.util.List;

public class RouteListAdapter extends BaseAdapter {
	private Context mContext;
	private List<RouteInfo> mRouteList;

	public void setmRouteList(List<RouteInfo> mRouteList) {
		this.mRouteList = mRouteList;
		notifyDataSetChanged();
	}

	public RouteListAdapter(Context context, List<RouteInfo> data) {
		this.mRouteList = data;
		this.mContext = context;
	}

	/**
	 * Changes the existing list with clear and addAll instead of adopting the argument. The list
	 * reference shared with the constructor's caller therefore stays the one on display.
	 */
	public void addList(List<RouteInfo> list) {
		if (mRouteList != null) {
			mRouteList.clear();
			mRouteList.addAll(list);
			notifyDataSetChanged();
		} else {
			setmRouteList(list);
		}
	}

	@Override
	public int getCount() {
		return mRouteList == null ? 0 : mRouteList.size();
	}

	@Override
	public Object getItem(int position) {
		return mRouteList.get(position);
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
					R.layout.my_route_list_item, null);
			holder.renterName = (TextView) convertView
					.findViewById(R.id.tv_renterName);
			holder.meetTime = (TextView) convertView
					.findViewById(R.id.route_tv_meetTime);
			holder.meetPlace = (TextView) convertView
					.findViewById(R.id.tv_meetPlace);
			holder.houseName = (TextView) convertView
					.findViewById(R.id.tv_house_name);
			holder.houseCount = (TextView) convertView
					.findViewById(R.id.tv_house_count);
			holder.changeTimeLabel = (TextView) convertView
					.findViewById(R.id.tv_change_meet_time_label);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RouteInfo routeInfo = null;
		// Guards against a null or empty list; when there is no entry, the row is returned without
		// binding.
		if (mRouteList != null && mRouteList.size() > 0) {
			routeInfo = mRouteList.get(position);
		}
		if (routeInfo != null) {
			if (routeInfo.getRenterName() != null) {
				holder.renterName.setText(routeInfo.getRenterName());
			}
			if (Util.checknotNull(routeInfo.getMeetTime())) {
				// The raw meet time is displayed only after passing through
				// Util.convertPHPTimeToJavaTime.
				holder.meetTime.setText(Util.convertPHPTimeToJavaTime(routeInfo
						.getMeetTime()));
			}
			if (routeInfo.getMeetPlace() != null) {
				holder.meetPlace.setText(routeInfo.getMeetPlace());
			}
			if (routeInfo.getHouseList() != null) {
				// Sums up the route as the first house's name plus "等" and the total count; for
				// example, three houses give "共3套房源". List entries are cast to HouseInfo.
				holder.houseName.setText(((HouseInfo) routeInfo.getHouseList().get(0))
						.getHouseName()
						+ "等");
				holder.houseCount.setText("共" + routeInfo.getHouseList().size()
						+ "套房源");
			}
			// Hidden first so a recycled row does not keep its label. Status 2 shows the
			// rescheduling label and 3 the cancelled label; a non-numeric status makes parseInt
			// throw NumberFormatException.
			holder.changeTimeLabel.setVisibility(View.GONE);
			if (Util.checknotNull(routeInfo.getStatus())) {
				if (Integer.parseInt(routeInfo.getStatus()) == 2) {
					holder.changeTimeLabel.setVisibility(View.VISIBLE);
					holder.changeTimeLabel.setText("改期中");
				} else if (Integer.parseInt(routeInfo.getStatus()) == 3) {
					holder.changeTimeLabel.setVisibility(View.VISIBLE);
					holder.changeTimeLabel.setText("已取消");
				}
			}

		}

		return convertView;
	}

	class ViewHolder {
		TextView renterName;
		TextView meetTime;
		TextView meetPlace;
		TextView houseName;
		TextView houseCount,changeTimeLabel;
	}
}
