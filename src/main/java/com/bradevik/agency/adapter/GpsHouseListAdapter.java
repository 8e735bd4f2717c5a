/*
 * Lists trip houses with a visited or not-visited icon, and marks a house visited when any of its
 * coordinate points lies within a distance threshold of a stored GPS track point. The constructor
 * loads the track list once from shared preferences. getView binds the text, then calls
 * updateVisitStatus to recompute the checked flag on the TripHouse itself, and HouseCheckListener
 * flips that flag when the row is tapped. The state is shared through the TripHouse objects
 * (checked and routeStatusModified) and through AppConfig.selectedSubway, which supplies the
 * threshold.
 */
package com.bradevik.agency.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps2d.model.LatLng;
import com.bradevik.agency.R;
import com.bradevik.agency.config.AppConfig;
import com.bradevik.agency.config.bean.LatLongPoint;
import com.bradevik.agency.config.bean.LocationTrack;
import com.bradevik.agency.config.bean.TripHouse;
import com.bradevik.agency.tools.MapUtils;
import com.bradevik.agency.tools.StringUtils2;

import java.util.List;

public class GpsHouseListAdapter extends BaseAdapter {
	private Context context;
	private List<TripHouse> houses;
	private String city;
	private SharedPreferences preferences;
	/**
	 * Stays null when the preference is missing or empty, and then no house can match a track.
	 */
	private List<LocationTrack> locationTracks;

	public GpsHouseListAdapter(Context context, List<TripHouse> houses,
			String city) {
		this.context = context;
		this.houses = houses;
		this.city = city;

		// The field is always null at this point in a new instance, so the preferences are fetched
		// on every construction.
		if (preferences == null) {
			preferences = context.getSharedPreferences("route_gps_data",
					Context.MODE_PRIVATE);

		}
		// Tracks are read only here, so tracks saved to the preference later reach only a newly
		// built adapter.
		String trackValue = preferences.getString("location_data", null);
		if (StringUtils2.isNotEmpty(trackValue)) {
			locationTracks = JSON.parseArray(trackValue, LocationTrack.class);
		}

	}

	@Override
	public int getCount() {
		return houses != null ? houses.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return houses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		GpsHouseViewHolder viewHolder;
		// A recycled row keeps its holder in the tag, so the findViewById lookups run only for
		// newly inflated rows.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.gps_house_list_item, null);
			viewHolder = new GpsHouseViewHolder();
			viewHolder.subdistrictView = (TextView) view
					.findViewById(R.id.gps_subdistrict_name);
			viewHolder.roomDetailView = (TextView) view
					.findViewById(R.id.gps_room_detail);
			viewHolder.houseTypeView = (TextView) view
					.findViewById(R.id.gps_house_type);
			viewHolder.statusView = (ImageView) view
					.findViewById(R.id.gps_house_status);

			view.setTag(viewHolder);
		} else {
			viewHolder = (GpsHouseViewHolder) view.getTag();
		}

		TripHouse house = houses.get(i);
		if (house != null) {
			viewHolder.subdistrictView.setText(house.getSubdistrict_name() != null ? house
					.getSubdistrict_name() : "");
			viewHolder.roomDetailView
					.setText(house.getRoom_detail() != null ? house
							.getRoom_detail() : "");
			// A bedroom count of 2 is shown as "2室", and a null count shows blank.
			viewHolder.houseTypeView.setText((house.getBedroom() != null ? house
					.getBedroom() + "室" : ""));

			// Must run before the listener choice below, because it may set the checked flag that
			// decides that choice.
			updateVisitStatus(house, viewHolder);

			// The click listener is attached to houses still unchecked after updateVisitStatus and
			// to houses checked by a tap, so a house matched to a track has its tap toggle cleared.
			if (!house.isChecked() || house.isRouteStatusModified()) {
				// A new listener on each bind ties the recycled row's icon to the current house,
				// not to the house the row showed before.
				view.setOnClickListener(new HouseCheckListener(
						viewHolder.statusView, house));
			} else {
				view.setOnClickListener(null);
			}
		}

		return view;
	}

	/**
	 * Runs on every bind: a track match sets the checked flag each time the row is shown; with
	 * coordinates but no match, only a tap on this screen keeps it set.
	 */
	private void updateVisitStatus(TripHouse house, GpsHouseViewHolder viewHolder) {
		boolean isExist = false;// 地图上看到的房源是否可以在附近找到轨迹
		String lonlat = house.getLonlat();
		// With an empty lonlat no track is matched, and the status icon follows the current
		// checked flag.
		if (StringUtils2.isNotEmpty(lonlat)) {
			List<LatLongPoint> lonlats = JSON.parseArray(lonlat,
					LatLongPoint.class);
			if (lonlats != null && lonlats.size() > 0) {

				for (LatLongPoint point : lonlats) {

					String latString = point.getLat();
					String lonString = point.getLon();

					// -1 marks a missing part, and a point missing either part leaves houseLatLng
					// null.
					double lat = -1;
					double lon = -1;
					if (StringUtils2.isNotEmpty(latString)) {
						lat = Double.parseDouble(latString);
					}
					if (StringUtils2.isNotEmpty(lonString)) {
						lon = Double.parseDouble(lonString);
					}
					LatLng houseLatLng = null;
					if (lat != -1 && lon != -1) {
						houseLatLng = new LatLng(lat,
								lon);
					}

					if (locationTracks != null && locationTracks.size() > 0) {

						for (int j = 0; j < locationTracks.size(); j++) {
							LocationTrack track = locationTracks.get(j);

							if (StringUtils2.isNotEmpty(track.getLat())
									&& StringUtils2.isNotEmpty(track.getLon())) {
								String dis = MapUtils.getDistance(
										houseLatLng,
										new LatLng(Double.parseDouble(track
												.getLat()), Double
												.parseDouble(track.getLon())));

								if (StringUtils2.isNotEmpty(dis)) {
									// The value is truncated toward zero, so "400.9" becomes 400
									// and still passes the default threshold of "400".
									int distance = (int) Float.parseFloat(dis);
									// default distance threshold
									if (AppConfig.selectedSubway == null) {
										// The default is written back to the shared AppConfig
										// field, so later readers also see "400".
										AppConfig.selectedSubway = "400";
									}
									if (distance <= Integer
											.parseInt(AppConfig.selectedSubway)) {
										isExist = true;
										break;
									}
								}
							}
						}

					}

					// The break above leaves only the track loop, and this check stops the scan of
					// the house's remaining points.
					if (isExist) {
						break;
					}
				}

			}
		}

		// For example, an untapped house with coordinates and no nearby track has
		// routeStatusModified false, so it becomes unchecked even if an earlier bind checked it.
		if (isExist) {
			house.setChecked(true);
		} else if (StringUtils2.isNotEmpty(lonlat)) {
			house.setChecked(house.isRouteStatusModified());
		}
		viewHolder.statusView.setImageResource(house.isChecked() ? R.drawable.house_yikan_gps
				: R.drawable.house_weikan_gps);
	}

	static class GpsHouseViewHolder {
		TextView subdistrictView;
		TextView roomDetailView;
		TextView houseTypeView;
		ImageView statusView;
	}

	/**
	 * Holds the icon and the house from one bind and toggles the two together.
	 */
	private class HouseCheckListener implements View.OnClickListener {
		private ImageView houseImage;
		private TripHouse house;

		public HouseCheckListener(ImageView iv, TripHouse house) {
			this.houseImage = iv;
			this.house = house;
		}

		@Override
		public void onClick(View view) {
			if (!house.isChecked()) {
				houseImage.setImageResource(R.drawable.house_yikan_gps);
				house.setChecked(true);
				// A manual tap is recorded separately from a track match through this flag. A
				// second tap takes the else branch and clears both flags again.
				house.setRouteStatusModified(true);

				Toast.makeText(context, "我们会做进一步确认", Toast.LENGTH_SHORT).show();
			} else {
				houseImage.setImageResource(R.drawable.house_weikan_gps);
				house.setChecked(false);
				house.setRouteStatusModified(false);

			}

		}
	}

}
