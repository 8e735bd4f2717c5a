/*
 * Shows one trip's details and lets the agent add houses to it, give feedback on each house and
 * close the trip. onCreate binds the views, then initData takes the trip id from the "route" extra
 * and posts it to Agency/Trip/getDetail.html; updateUI fills the screen and the house list from
 * the returned Trip. For an open trip (status "0") each house starts at feedback status "-1" and
 * is restored from SharedPreferences keys built from its trip_house_id, with cached pictures put
 * into Constant.tirpAgencyNotePics by list index. The title bar's right button closes the trip
 * only when no house is still "-1". It uploads a houseList JSON and the pictures to
 * Agency/Agency/closeRoute, then clears those cached keys.
 */
package com.zalvolor.lovefamily.activity.route;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.activity.common.ChooseHouseActivity;
import com.zalvolor.lovefamily.activity.renter.NeedDetailActivity;
import com.zalvolor.lovefamily.adapter.RouteHouseListAdapter;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.config.Constant;
import com.zalvolor.lovefamily.db.bean.AgencyHouse;
import com.zalvolor.lovefamily.db.bean.BeanUtil;
import com.zalvolor.lovefamily.db.bean.Trip;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.PhoneUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.NoScrollListView;
import com.zalvolor.lovefamily.view.TitleBar;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteDetailActivity extends BaseActivity implements OnClickListener {

	public static final int ADD_HOUSEINFO_TO_ROUTE = 18;

	private String routeId;
	private TitleBar mTitleBar;
	private RelativeLayout call_renter_ll, send_sms_ll, meet_place_ll,
			meet_time_ll;
	private TextView renterName, meetPlace, meetTime, remark;
	private ImageView callRenter, sendSMSToRenter;
	private NoScrollListView mHouseList;
	private Button addHouse;
	private LinearLayout addHouseLayout, check_demand_ll;
	private SharedPreferences sp;
	private RouteHouseListAdapter myAdapter;
	private List<String> imgs = new ArrayList<String>();
	private Trip mTrip;
	/**
	 * Built in updateUI from each house's agency_house_id and house_status for open trips only,
	 * and extended in onActivityResult with the id alone; closeRoute builds its own list instead
	 * of reading this one.
	 */
	public static List<SimpleHouse> houses_for_close;
	/**
	 * Static list of the trip's houses; index i here matches key i in Constant.tirpAgencyNotePics
	 * and the position sent to RouteHouseDetailActivity.
	 */
	public static List<AgencyHouse> mHouses;
	/**
	 * Defaults to "" so the equals checks below never run on null when the extra is absent; "0"
	 * turns on cache restoring, "1" hides the add-house layout.
	 */
	private String routeStatus = "";
	private String from;
	private String renterMobileString;

	@Override
	protected void onCreate(Bundle saveInstance) {

		// Must run before setContentView, since window features cannot be requested once content
		// is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(saveInstance);

		setContentView(R.layout.activity_route_detail);

		BaletooApplication.getInstance().addActivity(this);

		// The order matters: initView sets sp and the views, and initData hides the right button
		// and add-house layout, so both must exist before initData runs.
		initTitleBar();
		initView();
		initData();
	}

	private void initTitleBar() {
		mTitleBar = (TitleBar) findViewById(R.id.route_detail_titlebar);
		mTitleBar.setRightButtonVisibility(View.VISIBLE);
		mTitleBar.setRightButtonText("结束");
		mTitleBar.setBackArrowVisibility(View.VISIBLE);
		mTitleBar.setTitleText("行程详情");
		mTitleBar.getBackArrow().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// Closing the trip; checked exceptions from closeRoute are only printed, so a failure
		// leaves the screen open with no message.
		mTitleBar.getRightButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					closeRoute();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Fetches the full trip by id; the response fills mTrip, and updateUI runs only when the
	 * result parses to a non-null Trip.
	 */
	private void getRouteDetail(String trip_id) {
		RequestParams params = new RequestParams();
		params.put("trip_id", trip_id);
		HttpUtil.post("Agency/Trip/getDetail.html", params, new JsonResponse(this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// A code of "0" means success; any other code shows the server's result text
					// in a short toast (duration 0 is Toast.LENGTH_SHORT).
					if (response.getString("code").equals("0")) {

						String result = response.getString("result");

						Log.e("result", result);

						if (Util.checknotNull(result)) {
							mTrip = JSON.parseObject(result, Trip.class);

							if (mTrip != null) {
								updateUI(mTrip);
							}
						}
					} else {
						Toast.makeText(RouteDetailActivity.this,
								response.getString("result"), 0).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Empty meet place or time hides the whole row instead of showing a blank value; name and
	 * remark fall back to "".
	 */
	private void updateUI(Trip trip) {

		renterMobileString = trip.getRenter_Mobile();

		renterName
				.setText(Util.checknotNull(trip.getTen_name()) ? trip
						.getTen_name() : "");

		if (Util.checknotNull(trip.getMeet_place())) {
			meetPlace.setText(trip.getMeet_place());
		} else {
			meet_place_ll.setVisibility(View.GONE);
		}

		if (Util.checknotNull(trip.getMeet_time())) {
			meetTime.setText(trip.getMeet_time());
		} else {
			meet_time_ll.setVisibility(View.GONE);
		}
		remark.setText(Util.checknotNull(trip.getRemark()) ? trip.getRemark()
				: "");

		mHouses = trip.getTrip_house_list();

		houses_for_close = new ArrayList<RouteDetailActivity.SimpleHouse>(
				mHouses.size());

		// Only open trips ("0") reset each house to "-1" (no feedback yet) and then override it
		// from the cache. Example: trip_house_id "42" reads key "42house_intent", and if it is
		// set, BeanUtil.getHouseNumFromName's result becomes that house's status.
		if (routeStatus.equals("0")) {
			for (int i = 0; i < mHouses.size(); i++) {
				
				mHouses.get(i).setTrip_agency_note_status("-1");
				
				SimpleHouse house = new SimpleHouse();
				house.setHouseId(mHouses.get(i).getAgency_house_id());
				house.setHouseStatus(mHouses.get(i).getHouse_status());

				houses_for_close.add(house);

				String house_intent_cached = sp.getString(
						mHouses.get(i).getTrip_house_id() + "house_intent",
						null);
				// 获取已经设置的房源反馈
				if (Util.checknotNull(house_intent_cached)) {
					
					String trip_house_status = BeanUtil.getHouseNumFromName(house_intent_cached);
					mHouses.get(i).setTrip_agency_note_status(
							trip_house_status);
				}

				// 房源反馈图片的缓存
				String house_intent_pic_path = sp.getString(mHouses.get(i)
						.getTrip_house_id() + "house_intent_pic", null);
				if (Util.checknotNull(house_intent_pic_path)) {
					File file = new File(house_intent_pic_path);
					if (file.exists()) {
						// Keyed by list position, not by house id, so closeRoute's lookup by i
						// matches only while the list keeps this order.
						Constant.tirpAgencyNotePics.put(i, file);
					}
				}

			}
		}

		// One null placeholder per house in imgs.
		for (int i = 0; i < mHouses.size(); i++) {
			imgs.add(null);
		}
		myAdapter = new RouteHouseListAdapter(this, mHouses, "yikan");
		mHouseList.setAdapter(myAdapter);
		mHouseList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passes routeStatus as "from", plus the house and its list position.
				Intent seeDetailIntent = new Intent(RouteDetailActivity.this,
						RouteHouseDetailActivity.class);
				seeDetailIntent.putExtra("from", routeStatus);
				seeDetailIntent.putExtra("houseInfo", mHouses.get(position));
				seeDetailIntent.putExtra("position", position);
				startActivity(seeDetailIntent);
			}
		});
	}

	/**
	 * The "route" extra supplies only the trip id; everything shown comes from the server. Without
	 * that extra nothing is loaded and mHouses stays as it was.
	 */
	private void initData() {

		Intent intent = getIntent();
		Trip info = null;
		if (intent != null) {
			if (intent.hasExtra("route")) {
				info = (Trip) intent.getSerializableExtra("route");
			}
			if (intent.hasExtra("route_status")) {
				routeStatus = intent.getStringExtra("route_status");

				if (routeStatus.equals("1")) {
					addHouseLayout.setVisibility(View.GONE);
				}
			}
			from = intent.getStringExtra("from");
			// Trips opened with from "yikan" get no close button.
			if ("yikan".equals(from)) {
				mTitleBar.setRightButtonVisibility(View.GONE);
			}

		}

		if (info != null) {

			routeId = info.getTrip_id();

			getRouteDetail(routeId);
		}
	}

	private void initView() {
		// Same preferences file as in closeRoute and onResume, where the feedback cache keys live.
		if (sp == null) {
			sp = getSharedPreferences("ACHE_USER_KEY", Activity.MODE_PRIVATE);

		}
		call_renter_ll = (RelativeLayout) findViewById(R.id.bt_call_renter_ll);
		send_sms_ll = (RelativeLayout) findViewById(R.id.bt_text_renter_ll);
		meet_time_ll = (RelativeLayout) findViewById(R.id.route_detail_meettime_ll);
		meet_place_ll = (RelativeLayout) findViewById(R.id.route_detail_meetplace_ll);
		renterName = (TextView) findViewById(R.id.tv_renterName);
		meetPlace = (TextView) findViewById(R.id.tv_meet_place);
		meetTime = (TextView) findViewById(R.id.tv_meet_time);
		callRenter = (ImageView) findViewById(R.id.bt_call_renter);
		sendSMSToRenter = (ImageView) findViewById(R.id.bt_text_renter);
		mHouseList = (NoScrollListView) findViewById(R.id.house_info_list);
		addHouse = (Button) findViewById(R.id.add_house_info);
		addHouseLayout = (LinearLayout) findViewById(R.id.add_house_ll);
		check_demand_ll = (LinearLayout) findViewById(R.id.route_detail_check_demand);
		remark = (TextView) findViewById(R.id.route_detail_remark);
		initOnClick();

	}

	private void initOnClick() {
		call_renter_ll.setOnClickListener(this);
		send_sms_ll.setOnClickListener(this);
		addHouse.setOnClickListener(this);
		// Mirrors the add_house_info case in onClick; both need mTrip loaded with a demand id, so
		// taps before the detail arrives do nothing.
		addHouseLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mTrip != null
						&& Util.checknotNull(mTrip.getDemand_id())) {
					// 给该行程添加新的房源
					Intent addHouseIntent = new Intent(
							RouteDetailActivity.this,
							ChooseHouseActivity.class);
					addHouseIntent.putExtra("demand_id",
							mTrip.getDemand_id());
					addHouseIntent.putExtra("trip_id", routeId);
					addHouseIntent.putExtra("from", "trip_detail");
					startActivityForResult(addHouseIntent, Constant.requestForHouses);
				}

			}
		});

		// Ignored until the trip detail has loaded, because the demand_agency_id comes from mTrip.
		check_demand_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mTrip == null) {
					return;
				}
				Intent checkDemand = new Intent(RouteDetailActivity.this,
						NeedDetailActivity.class);
				checkDemand.putExtra("from", "trip_detail");
				checkDemand.putExtra("demand_agency_id",
						mTrip.getDemand_agency_id());
				startActivity(checkDemand);
			}
		});

	}

	@Override
	public void onClick(View v) {

		// Shared listener for the call row, SMS row and add-house button; renterMobileString stays
		// null until updateUI has run.
		switch (v.getId()) {
		case R.id.bt_text_renter_ll:
			PhoneUtil.sendSMS(this, renterMobileString, "");
			break;
		case R.id.bt_call_renter_ll:
			PhoneUtil.Dial(this, renterMobileString);
			break;
		case R.id.add_house_info:

			if (mTrip != null && Util.checknotNull(mTrip.getDemand_id())) {
				// 给该行程添加新的房源
				Intent addHouseIntent = new Intent(this, ChooseHouseActivity.class);
				addHouseIntent.putExtra("demand_id", mTrip.getDemand_id());
				addHouseIntent.putExtra("trip_id", routeId);
				addHouseIntent.putExtra("from", "trip_detail");
				startActivityForResult(addHouseIntent, Constant.requestForHouses);
			}
			break;

		default:
			break;
		}
	}

	// 关闭该行程
	private void closeRoute() throws UnsupportedEncodingException,
			FileNotFoundException {
		// 判断是否设置了每个房源的反馈（房源有效性）

		if (checkHouseIntent()) {
			// routeId falls back to "" so the parameter is always present; "from" is sent as "3".
			RequestParams params = new RequestParams();
			params.put("routeId", Util.checknotNull(routeId) ? routeId : "");
			params.put("from", "3");
			params.put("version", Util.getVersionCode(this));

			List<SimpleHouse> shlist = new ArrayList<RouteDetailActivity.SimpleHouse>();
			// 添加房源列表
			for (int i = 0; i < mHouses.size(); i++) {

				SimpleHouse sh = new SimpleHouse();

				// Each entry is keyed by trip_house_id and carries the current feedback status,
				// which checkHouseIntent has just shown is not "-1".
				sh.setHouseId(mHouses.get(i).getTrip_house_id());
				sh.setHouseStatus(mHouses.get(i).getTrip_agency_note_status());

				// hasPic is "1" whenever a picture was recorded for index i, even if the file is
				// gone; only the upload is skipped then. Example: index 2 with trip_house_id "7"
				// and an existing file adds a part named "trip_house-7".
				if (Constant.tirpAgencyNotePics.get(i) != null) {
					sh.setHasPic("1");
					File file = new File(Constant.tirpAgencyNotePics.get(i)
							.getAbsolutePath());
					if (file.exists()) {
						Log.e(file.getName(), file.getAbsolutePath());
						params.put("trip_house-"
								+ mHouses.get(i).getTrip_house_id(), file);
					}

				} else {
					sh.setHasPic("0");
				}

				shlist.add(sh);
			}
			// Sent as one JSON array of SimpleHouse entries with houseId, houseStatus and hasPic;
			// imgs is never set here.
			params.put("houseList", JSON.toJSONString(shlist));

			Log.e("params", params.toString());

			HttpUtil.post("Agency/Agency/closeRoute", params, new JsonResponse(this) {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {

					super.onSuccess(statusCode, headers, response);

					Log.e("XXXXXXXXXX", JSON.toJSONString(response));

					try {
						// Only a result equal to the string "true" counts as closed; any other
						// reply leaves the activity open with nothing shown.
						if (response.get("result").equals("true")) {

							if (sp == null) {
								sp = getSharedPreferences("ACHE_USER_KEY",
										Activity.MODE_PRIVATE);
							}

							// Writing null removes each house's feedback and picture keys, so they
							// are not restored if the same trip house appears again.
							if (mHouses.size() > 0) {
								for (int i = 0; i < mHouses.size(); i++) {
									sp.edit()
											.putString(
													mHouses.get(i)
															.getTrip_house_id()
															+ "house_intent",
													null).commit();
									sp.edit()
											.putString(
													mHouses.get(i)
															.getTrip_house_id()
															+ "house_intent_pic",
													null).commit();
								}
							}

							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});

		} else {
			Toast.makeText(this, "请填写完整租客的看房结果后结束行程~", Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * False while the detail has not loaded (mHouses null) or any house is still "-1"; an empty
	 * house list passes.
	 */
	private boolean checkHouseIntent() {
		if (mHouses == null) {
			return false;
		}
		boolean result= true;
		for (int i = 0; i < mHouses.size(); i++) {
			if (mHouses.get(i).getTrip_agency_note_status().equals("-1")) {
				result= false;
				break;
			}
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only a RESULT_OK reply to Constant.requestForHouses is handled; "house_selected" holds a
		// JSON array of AgencyHouse.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case Constant.requestForHouses:

				if (data != null) {
					String result = data
							.getStringExtra("house_selected");

					if (Util.checknotNull(result)) {

						List<AgencyHouse> housesGet = JSON.parseArray(result,
								AgencyHouse.class);

						int count = housesGet != null ? housesGet.size() : 0;

						if (housesGet != null && count > 0) {

							for (int i = 0; i < count; i++) {
								
								AgencyHouse info = housesGet.get(i);
								
								SimpleHouse house = new SimpleHouse(); 
								house.setHouseId(info.getAgency_house_id());
								houses_for_close.add(house);
								// New houses start at "-1", so the trip cannot be closed until
								// feedback is given for each. Example: two houses returned add two
								// entries to mHouses and to houses_for_close.
								info.setTrip_agency_note_status("-1");
								mHouses.add(info);  
								
							}

							// The adapter was built on mHouses, and appending to that same list
							// makes the new rows show on refresh.
							myAdapter.notifyDataSetChanged();
						}

					}

				}

				break;
			default:
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {

		// Rebinds and redraws the list from mHouses on every return to this screen, so status
		// changes made to its entries are shown.
		if (sp == null) {
			sp = getSharedPreferences("ACHE_USER_KEY", Activity.MODE_PRIVATE);
		}

		if (mHouses != null && mHouses.size() > 0) {
			myAdapter.setmHouseList(mHouses);
			myAdapter.notifyDataSetChanged();
		}

		super.onResume();
	}

	/**
	 * Per-house summary serialized by fastjson into the houseList close parameter; hasPic is "1"
	 * or "0".
	 */
	public static class SimpleHouse implements Serializable {
		private String houseId;
		private String imgs;
		private String hasPic;
		private String houseStatus;

		public String getHasPic() {
			return hasPic;
		}

		public void setHasPic(String hasPic) {
			this.hasPic = hasPic;
		}

		public String getHouseId() {
			return houseId;
		}

		public void setHouseId(String houseId) {
			this.houseId = houseId;
		}

		public String getHouseStatus() {
			return houseStatus;
		}

		public void setHouseStatus(String houseStatus) {
			this.houseStatus = houseStatus;
		}

		public String getImgs() {
			return imgs;
		}

		public void setImgs(String imgs) {
			this.imgs = imgs;
		}
	}

	@Override
	protected void onDestroy() {
		// Empties the static house list, which is also the adapter's data, so no stale houses
		// carry over into the next instance; Constant.file is cleared too.
		super.onDestroy();

		if (mHouses != null) {
			mHouses.clear();
		}
		Constant.file = null;
	}
}
