/*
 * Feeds Trip records into a list view, one my_route_list_item row each. getView either inflates a
 * row and caches its child views in a ViewHolder kept as the row's tag, or reuses a recycled row
 * through that tag. It then fills the row from the trip at that position. The isDemandRoutelist
 * flag, fixed at construction, decides whether the status icon is set.
 */
package com.zalvolor.lovefamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.db.bean.Trip;
import com.zalvolor.lovefamily.tools.Util;

import java.util.List;

public class TripListAdapter extends BaseAdapter {
	/**
	 * May be null, in which case getCount reports zero rows.
	 */
	private List<Trip> mRouteList;
	private Context mContext;
	private boolean isDemandRoutelist;

	public TripListAdapter(Context context, List<Trip> list,
			boolean isDemandRoutelist) {
		this.mRouteList = list;
		this.mContext = context;
		this.isDemandRoutelist = isDemandRoutelist;
	}

	public void setmRouteList(List<Trip> mRouteList) {
		this.mRouteList = mRouteList;
		this.notifyDataSetChanged();
	}

	/**
	 * When a list is already held, that same object is cleared and refilled from list, so the list
	 * first handed in by the caller changes too; otherwise list itself becomes the held reference.
	 */
	public void addList(List<Trip> list) {
		if (this.mRouteList != null) {
			this.mRouteList.clear();
			for (int i = 0; i < list.size(); i++) {
				this.mRouteList.add(list.get(i));
			}
			this.notifyDataSetChanged();
		} else {
			this.setmRouteList(list);
		}

	}

	@Override
	public int getCount() {
		return mRouteList != null ? mRouteList.size() : 0;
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
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder;

		if (convertview == null) {
			holder = new ViewHolder();
			convertview = LayoutInflater.from(mContext).inflate(
					R.layout.my_route_list_item, null);
			holder.renterName = (TextView) convertview
					.findViewById(R.id.tv_renterName);
			holder.meetTime = (TextView) convertview
					.findViewById(R.id.route_tv_meetTime);
			holder.meetPlace = (TextView) convertview
					.findViewById(R.id.tv_meetPlace);
			holder.houseName = (TextView) convertview
					.findViewById(R.id.tv_house_name);
			holder.houseCount = (TextView) convertview
					.findViewById(R.id.tv_house_count);
			holder.changeTimeLabel = (TextView) convertview
					.findViewById(R.id.tv_change_meet_time_label);
			holder.isRouteTackled = (ImageView) convertview
					.findViewById(R.id.is_house_tackled_img);
			holder.meet_time_ll = (LinearLayout) convertview
					.findViewById(R.id.route_meet_time_ll);
			holder.meet_place_ll = (LinearLayout) convertview
					.findViewById(R.id.route_meet_place_ll);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		Trip info = null;
		if (mRouteList != null && mRouteList.size() > 0) {
			info = mRouteList.get(position);
		}
		if (info != null) {
			// Each field is written in both branches because a recycled row still shows the
			// previous trip's values.
			if (info.getTen_name() != null) {
				holder.renterName.setText(info.getTen_name());
			} else {
				holder.renterName.setText("");
			}

			if (Util.checknotNull(info.getMeet_time())) {
				holder.meetTime.setText(info.getMeet_time());
				// Set VISIBLE explicitly, since a recycled row may have been hidden earlier for a
				// trip without a meet time.
				holder.meet_time_ll.setVisibility(View.VISIBLE);
			} else {
				holder.meetTime.setText("");
				holder.meet_time_ll.setVisibility(View.GONE);
			}
			if (Util.checknotNull(info.getMeet_place())) {
				holder.meetPlace.setText(info.getMeet_place());
				holder.meet_place_ll.setVisibility(View.VISIBLE);
			} else {
				holder.meetPlace.setText("");
				holder.meet_place_ll.setVisibility(View.GONE);
			}

			// With house_num 3 and subdistrict X the row reads "X等" and "共3套房源"; with no count, a
			// placeholder replaces the name and the count is cleared.
			if (info.getHouse_num() != null) {
				holder.houseName.setText(info.getSubdistrict_name() + "等");
				holder.houseCount.setText("共" + info.getHouse_num() + "套房源");
			} else {
				holder.houseName.setText("你还没有添加房源哦~");
				holder.houseCount.setText("");
			}

			// Status "0" and "1" pick the no and yes drawables, and any other value picks the
			// plain item drawable; in other lists the icon is left as inflated or recycled.
			if (isDemandRoutelist) {
				if (info.getStatus_agency().equals("0")) {
					holder.isRouteTackled
							.setImageResource(R.drawable.house_tackled_no);
				} else if (info.getStatus_agency().equals("1")) {
					holder.isRouteTackled
							.setImageResource(R.drawable.house_tackled_yes);
				} else {
					holder.isRouteTackled.setImageResource(R.drawable.list_item);
				}
			}

		}

		return convertview;
	}

	/**
	 * Caches one row's child views so findViewById runs only when the row is inflated.
	 */
	class ViewHolder {
		TextView renterName; // 租客
		TextView meetTime; // 约看时间
		TextView meetPlace; // 约看地址
		TextView houseName; // 线路访问的房源小区名称
		TextView houseCount; // 当前总线路房源数量
		TextView changeTimeLabel;
		ImageView isRouteTackled; // 线路是否已被接洽
		LinearLayout meet_time_ll;
		LinearLayout meet_place_ll;
	}

}
