/*
 * Collects a viewing appointment for one demand and posts it to the server. It lists the houses
 * passed in through the intent and offers a bottom sheet with three wheels: a day within the
 * coming week, a period of the day, and a half-hour time. onCreate sizes the window, then initView
 * builds the picker, which also captures today's date into now_year, now_month, d_day and d_week,
 * and then initData fills the house list. Confirming the picker writes a label into chooseTime.
 * Submitting reads that label back, converts it with formatMeetTime, adds memos cached in the
 * "match" preferences and sends everything through HttpHelper; a successful reply clears that
 * cache and opens MainActivity.
 */
package com.bradevik.agency.activity.route;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.MainActivity;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.AgencyHouse;
import com.bradevik.agency.config.bean.MatchData;
import com.bradevik.agency.config.bean.SeeHouseInfo;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.ActionSheetDialog2;
import com.bradevik.agency.view.LoadingDialog;
import com.bradevik.agency.view.wheelview.ArrayWheelAdapter;
import com.bradevik.agency.view.wheelview.OnWheelChangedListener;
import com.bradevik.agency.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the close icon, the time field, the send button and both picker
 * buttons, and as the change listener for the period wheel only.
 */
public class MeetActivity extends Activity implements View.OnClickListener,
		OnWheelChangedListener {
	private TextView chooseTime;
	private EditText chooesePlace;
	private Button send_trip;
	private ListView placeListView;
	private SeeHouseAdapter adapter;
	private ImageView close;
	private List<SeeHouseInfo> SeeHouseInfolist;
	private View pop_view;
	private ActionSheetDialog2 popupWindow;
	private Button pop_house_cancel;
	private Button pop_house_ok;
	private WheelView wheelView1;
	private WheelView wheelView2;
	private WheelView wheelView3;
	/**
	 * Seven day labels built once in initTimes. Indexes 0 to 2 hold relative-day labels, and
	 * indexes 3 to 6 hold "M/D ( weekday )" labels.
	 */
	private String[] cancelDay = new String[7];
	/**
	 * Twenty-five half-hour slots from 09:00 to 21:00. onChanged slices this array to fill item2
	 * and item3.
	 */
	private String[] daytimes = { "09:00", "09:30", "10:00", "10:30", "11:00",
			"11:30", "12:00", "12:30", "13:00", "13:30", "14:00", "14:30",
			"15:00", "15:30", "16:00", "16:30", "17:00", "17:30", "18:00",
			"18:30", "19:00", "19:30", "20:00", "20:30", "21:00" };
	/**
	 * Period labels shown on the second wheel. formatMeetTime depends on each of them being two
	 * characters long.
	 */
	private String[] cancelTime = new String[] { "上午", "下午", "晚上" };
	/**
	 * Equal to the first seven entries of daytimes, which is why the first-open branch can index
	 * daytimes and still show the same time as this array.
	 */
	private String[] morningTime = new String[] { "09:00", "09:30", "10:00",
			"10:30", "11:00", "11:30", "12:00" };
	private String[] item1;
	private String[] item2;
	private String[] item3;
	private boolean isFirstOpen = true;
	private ArrayWheelAdapter<String> adapter1;
	private ArrayWheelAdapter<String> adapter2;
	private ArrayWheelAdapter<String> adapter3;
	private int now_year;
	private int now_month;
	private int d_day;
	/**
	 * Holds Calendar.DAY_OF_WEEK (1 for Sunday through 7 for Saturday). getDay reduces offsets
	 * from it modulo 7.
	 */
	private int d_week; // 以数字表示一周内的作天
	private String demandId; // 配点需求ID
	private String agencyHouseIds; // a经济人所有配点房源ID
	private String meetTime; // 约带看的时间
	private String meetPlace; // 约带看的地点
	/**
	 * True from the moment a submission starts until it is refused for an empty field or until the
	 * request's onFinish runs; while it is true, taps on the send button do nothing.
	 */
	private boolean canSubmit = false;// 控制提交时是否为第一次点击;
	private List<AgencyHouse> selectedHouses;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private List<AgencyHouse> agencyHouseList;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.pull_to_refresh_slide_in_from_top,
				R.anim.pull_to_refresh_slide_out_to_bottom);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.meet_close:
			finish();
			overridePendingTransition(R.anim.pull_to_refresh_slide_in_from_top,
					R.anim.pull_to_refresh_slide_out_to_bottom);
			break;
		// Opens the picker that initTimes built during onCreate.
		case R.id.choose_time:
			popupWindow.show();
			break;
		case R.id.send_trip:
			if (!canSubmit) {
				initAFormData();
			}
			break;
		case R.id.pop_house_cancle:
			popupWindow.dismiss();
			break;
		// Builds the time label from the three wheel positions. Every branch produces "M/D (
		// weekday ) period HH:MM": indexes 0 to 2 rebuild a numeric date from today, and indexes 3
		// and above reuse cancelDay, which is already numeric. formatMeetTime later parses this
		// shape.
		case R.id.pop_house_ok:
			if (wheelView1.getCurrentItem() == 0) {
				// isFirstOpen stays true until the period wheel first changes. Until then, item2
				// and item3 have not been built and the period is still 0, so indexing daytimes
				// gives the same morning time as morningTime.
				if (isFirstOpen) {
					String dayNumber_1 = getDay(d_week);
					String week_1 = now_month + "/" + d_day + " ( "
							+ dayNumber_1 + " )";
					String text = week_1 + " "
							+ cancelTime[wheelView2.getCurrentItem()] + " "
							+ daytimes[wheelView3.getCurrentItem()];
					chooseTime.setText(text);
				} else {
					String dayNumber_1 = getDay(d_week);
					String week_1 = now_month + "/" + d_day + " ( "
							+ dayNumber_1 + " )";
					if (wheelView2.getCurrentItem() == 0) {
						String text = week_1 + " "
								+ cancelTime[wheelView2.getCurrentItem()] + " "
								+ morningTime[wheelView3.getCurrentItem()];
						chooseTime.setText(text);
					} else if (wheelView2.getCurrentItem() == 1) {
						String text = week_1 + " "
								+ cancelTime[wheelView2.getCurrentItem()] + " "
								+ item2[wheelView3.getCurrentItem()];
						chooseTime.setText(text);
					} else if (wheelView2.getCurrentItem() == 2) {
						String text = week_1 + " "
								+ cancelTime[wheelView2.getCurrentItem()] + " "
								+ item3[wheelView3.getCurrentItem()];
						chooseTime.setText(text);
					}
				}

			} else if (wheelView1.getCurrentItem() == 1) {
				// getDay takes the weekday modulo 7, so Saturday (7) plus 1 gives 8, and 8 % 7 = 1
				// maps to Sunday.
				String dayNumber_1 = getDay(d_week + 1);
				int month_day = getMonthDay(now_year, now_month);

				String week_1 = "";
				// Past the month's end, the day continues in the next month. Example: day 30 of a
				// 30-day month plus 1 gives 1 in the next month. From December the month wraps to
				// 1, and formatMeetTime then prefixes the following year.
				if (d_day + 1 <= month_day) {
					week_1 = now_month + "/" + (d_day + 1) + " ( " + dayNumber_1
							+ " )";
				} else {
					if (now_month + 1 > 12) {
						week_1 = (now_month + 1 - 12) + "/"
								+ (d_day + 1 - month_day) + " ( " + dayNumber_1
								+ " )";
					} else {
						week_1 = (now_month + 1) + "/"
								+ (d_day + 1 - month_day) + " ( " + dayNumber_1
								+ " )";
					}
				}
				if (wheelView2.getCurrentItem() == 0) {
					String text = week_1 + " "
							+ cancelTime[wheelView2.getCurrentItem()] + " "
							+ morningTime[wheelView3.getCurrentItem()];
					chooseTime.setText(text);
				} else if (wheelView2.getCurrentItem() == 1) {
					String text = week_1 + " "
							+ cancelTime[wheelView2.getCurrentItem()] + " "
							+ item2[wheelView3.getCurrentItem()];
					chooseTime.setText(text);
				} else if (wheelView2.getCurrentItem() == 2) {
					String text = week_1 + " "
							+ cancelTime[wheelView2.getCurrentItem()] + " "
							+ item3[wheelView3.getCurrentItem()];
					chooseTime.setText(text);
				}
			} else if (wheelView1.getCurrentItem() == 2) {
				String dayNumber_1 = getDay(d_week + 2);
				int month_day = getMonthDay(now_year, now_month);

				String week_1 = "";
				// Same month rollover as the tomorrow branch, two days ahead. Example: the 30th of
				// a 31-day month plus 2 is 32, and 32 - 31 = 1, so the label starts with the next
				// month and day 1.
				if (d_day + 2 <= month_day) {
					week_1 = now_month + "/" + (d_day + 2) + " ( " + dayNumber_1
							+ " )";
				} else {
					if (now_month + 1 > 12) {
						week_1 = (now_month + 1 - 12) + "/"
								+ (d_day + 2 - month_day) + " ( " + dayNumber_1
								+ " )";
					} else {
						week_1 = (now_month + 1) + "/"
								+ (d_day + 2 - month_day) + " ( " + dayNumber_1
								+ " )";
					}
				}
				if (wheelView2.getCurrentItem() == 0) {
					String text = week_1 + " "
							+ cancelTime[wheelView2.getCurrentItem()] + " "
							+ morningTime[wheelView3.getCurrentItem()];
					chooseTime.setText(text);
				} else if (wheelView2.getCurrentItem() == 1) {
					String text = week_1 + " "
							+ cancelTime[wheelView2.getCurrentItem()] + " "
							+ item2[wheelView3.getCurrentItem()];
					chooseTime.setText(text);
				} else if (wheelView2.getCurrentItem() == 2) {
					String text = week_1 + " "
							+ cancelTime[wheelView2.getCurrentItem()] + " "
							+ item3[wheelView3.getCurrentItem()];
					chooseTime.setText(text);
				}
			} else {
				// Days 3 to 6 ahead already carry their numeric date and weekday in cancelDay, so
				// only the period and time are appended.
				if (wheelView2.getCurrentItem() == 0) {
					String text = cancelDay[wheelView1.getCurrentItem()] + " "
							+ cancelTime[wheelView2.getCurrentItem()] + " "
							+ morningTime[wheelView3.getCurrentItem()];
					chooseTime.setText(text);
				} else if (wheelView2.getCurrentItem() == 1) {
					String text = cancelDay[wheelView1.getCurrentItem()] + " "
							+ cancelTime[wheelView2.getCurrentItem()] + " "
							+ item2[wheelView3.getCurrentItem()];
					chooseTime.setText(text);
				} else if (wheelView2.getCurrentItem() == 2) {
					String text = cancelDay[wheelView1.getCurrentItem()] + " "
							+ cancelTime[wheelView2.getCurrentItem()] + " "
							+ item3[wheelView3.getCurrentItem()];
					chooseTime.setText(text);
				}
			}

			popupWindow.dismiss();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and setContentView, or the title-bar removal is refused.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// Shrinks the window to 90% of the display in each direction, so the screen appears as a
		// dialog over the previous one.
		p.height = (int) (d.getHeight() * 0.9);
		p.width = (int) (d.getWidth() * 0.9);
		getWindow().setAttributes(p);
		setContentView(R.layout.activity_meet);
		// initView must run before initData, because initData sets the adapter on placeListView,
		// which initView looks up. initView also records today's date, which formatMeetTime needs
		// later.
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SeeHouseInfolist = null;
		selectedHouses = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes any loading dialog still showing when the screen leaves the foreground.
		LoadingDialog.dismiss(MeetActivity.this);
	}

	private void initData() {
		// Uses the same preference file that clearMatchCache edits. The submit step reads the
		// cached match data for this demand from here.
		sp = getSharedPreferences("match", Activity.MODE_PRIVATE);
		editor = sp.edit();
		if (StringUtils2.isNotEmpty(getIntent().getStringExtra("gender"))) {
			gender = getIntent().getStringExtra("gender");
		}
		if (StringUtils2.isNotEmpty(getIntent().getStringExtra("phone"))) {
			phone = getIntent().getStringExtra("phone");
		}
		// Each selected house becomes one list row with its subdistrict name and its bedroom count
		// followed by "室". If selected_result is empty, the list stays empty and no rows appear.
		SeeHouseInfolist = new ArrayList<SeeHouseInfo>();
		demandId = getIntent().getStringExtra("demand_id");
		String houseINfo = getIntent().getStringExtra("selected_result");
		String housesStr = getIntent().getStringExtra("agency_house_result");
		agencyHouseList = com.alibaba.fastjson.JSONArray.parseArray(housesStr,
				AgencyHouse.class);
		if (StringUtils2.isNotEmpty(houseINfo)) {
			selectedHouses = com.alibaba.fastjson.JSONArray.parseArray(
					houseINfo,
					AgencyHouse.class);
		}
		if (selectedHouses != null && selectedHouses.size() > 0) {
			for (int i = 0; i < selectedHouses.size(); i++) {
				AgencyHouse ag = selectedHouses.get(i);
				SeeHouseInfo m = new SeeHouseInfo();
				m.setSubstrict_name(ag.getSubdistrict_name());
				m.setSubstrict_type(ag.getBedroom() + "室");
				SeeHouseInfolist.add(m);
			}
		}
		adapter = new SeeHouseAdapter(SeeHouseInfolist);
		placeListView.setAdapter(adapter);
	}

	/**
	 * Caches the two text views of one list row so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView nameView;
		TextView typeView;
	}

	/**
	 * getCount, getItem and getView read the activity's SeeHouseInfolist field, not the
	 * constructor argument, so the rows always reflect that field.
	 */
	class SeeHouseAdapter extends BaseAdapter {
		public SeeHouseAdapter(List<SeeHouseInfo> houseInfoList) {
		}

		@Override
		public int getCount() {
			return SeeHouseInfolist.size();
		}

		@Override
		public Object getItem(int position) {
			return SeeHouseInfolist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// Inflates and tags a row only when no recycled view is offered; otherwise it reuses
			// the holder stored in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(MeetActivity.this).inflate(
						R.layout.meet_tenant_item, null);
				vh = new ViewHolder();
				vh.nameView = (TextView) convertView
						.findViewById(R.id.subdistrict_name);
				vh.typeView = (TextView) convertView
						.findViewById(R.id.subdistrict_type);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();

			}
			SeeHouseInfo m = null;
			if (SeeHouseInfolist.size() > 0 && SeeHouseInfolist != null) {
				m = SeeHouseInfolist.get(position);
			}
			// Empty names or types are shown as blank text.
			vh.nameView
					.setText(StringUtils2.isNotEmpty(m.getSubstrict_name()) ? m
							.getSubstrict_name() : "");
			vh.typeView
					.setText(StringUtils2.isNotEmpty(m.getSubstrict_type()) ? m
							.getSubstrict_type() : "");
			return convertView;
		}
	}

	private void initView() {
		chooseTime = (TextView) findViewById(R.id.choose_time);
		chooesePlace = (EditText) findViewById(R.id.choose_place);
		placeListView = (ListView) findViewById(R.id.place_listview);
		send_trip = (Button) findViewById(R.id.send_trip);
		close = (ImageView) findViewById(R.id.meet_close);
		chooseTime.setOnClickListener(MeetActivity.this);
		send_trip.setOnClickListener(MeetActivity.this);
		close.setOnClickListener(MeetActivity.this);
		// Builds the time picker here so that it and the date fields exist before any click can
		// reach onClick.
		setAreaPopWindow();
	}

	private String gender; // 性别
	private String phone; // 电话号码

	// 提交申请
	private void initAFormData() {
		StringBuilder sb = new StringBuilder();
		// Set first so that repeat taps are ignored while a request is in flight. It is cleared
		// when the time or place is empty, in which case nothing is sent, and it is also
		// cleared in d().
		canSubmit = true;
		// Joins the selected house ids with commas and then removes the trailing comma. For ids 12
		// and 15, the text "12,15," becomes "12,15". With no selected houses the builder stays
		// empty, agencyHouseIds keeps its earlier value, and it is sent only if that value is
		// non-empty.
		for (int i = 0; selectedHouses != null && i < selectedHouses.size(); i++) {
			sb.append(selectedHouses.get(i).getAgency_house_id())
					.append(",");
		}
		if (StringUtils2.isNotEmpty(sb.toString())) {
			agencyHouseIds = sb.toString().substring(0,
					sb.toString().lastIndexOf(","));
		}
		meetTime = chooseTime.getText().toString().trim();
		meetPlace = chooesePlace.getText().toString().trim();
		if (!StringUtils2.isNotEmpty(meetTime)) {
			// 必须判断
			canSubmit = false;
			Toast.makeText(MeetActivity.this, "请选择带看时间", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (!StringUtils2.isNotEmpty(meetPlace)) {
			// 必须判断
			canSubmit = false;
			Toast.makeText(MeetActivity.this, "请输入带看地点", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		UserInfo userInfo = UserStore.getInstance().getUserInfo(MeetActivity.this);
		RequestParams params = new RequestParams();
		if (null != userInfo) {
			params.put("agency_user_id", userInfo.getAgency_user_id());
		}
		String timeNow = "";
		if (StringUtils2.isNotEmpty(meetTime)) {
			timeNow = formatMeetTime(meetTime);

		}
		if (StringUtils2.isNotEmpty(demandId)) {
			params.put("demand_id", demandId); // 申请ID
		}
		if (StringUtils2.isNotEmpty(agencyHouseIds)) {
			params.put("agency_house_ids", agencyHouseIds); // 经纪人所有配点房源ID
		}
		// Always a picked time here; an empty time is refused above.
		params.put("meet_time", timeNow); // 带看时间
		if (StringUtils2.isNotEmpty(meetPlace)) {
			params.put("meet_place", meetPlace); // 带看地点
		}
		List<AgencyHouse> matchData = null;
		// Cached match data for this demand is stored under the demand id followed by "matchData"
		// and is parsed as AgencyHouse entries.
		String matchInfo = sp.getString(demandId + "matchData", "");
		if (StringUtils2.isNotEmpty(matchInfo)) {
			matchData = com.alibaba.fastjson.JSONArray.parseArray(matchInfo,
					AgencyHouse.class);
		}
		JSONArray jsonArrayMatch = new JSONArray();

		// Adds one JSON object per cached house, holding the house id when present, a memo tag and
		// a memo. With no cache, an empty array is sent as demand_agency.
		if (matchData != null && matchData.size() > 0) {
			for (int i = 0; i < matchData.size(); i++) {
				Map<String, String> jsonParams = new HashMap<String, String>();
				if (StringUtils2.isNotEmpty(matchData.get(i).getAgency_house_id())) {
					jsonParams.put("agency_house_id", matchData.get(i)
							.getAgency_house_id());
				}
				// /////////////memo starts/////////////////////
				MatchData match = matchData.get(i).getMatchData();
				if (null != match) {
					String state = match.getMemo_tag();
					// A missing tag counts as "1". Tag "1" takes the yes memo, tag "4" takes the
					// no memo, and any other tag leaves memo null.
					if (!StringUtils2.isNotEmpty(state)) {
						state = "1";
					}
					String memo = null;
					if (state.equals("1")) {
						memo = match.getYesMemo();
					} else if (state.equals("4")) {
						memo = match.getNoMemo();
					}
					jsonParams.put("memo_tag", state);
					jsonParams.put("memo", memo);
				} else {
					// Houses without match data are sent with tag "1" and no memo.
					jsonParams.put("memo_tag", "1");
				}
				JSONObject jsonObject = new JSONObject(jsonParams);
				jsonArrayMatch.put(jsonObject);
			}
		}
		params.put("demand_agency", jsonArrayMatch);

		HttpHelper.sendRequest("Trip/add.html", params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				LoadingDialog.show(MeetActivity.this);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after both success and failure, so the send button works again whatever the
				// outcome.
				canSubmit = false;
				LoadingDialog.dismiss(MeetActivity.this);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String result,
					Throwable throwable) {
				super.onFailure(statusCode, headers, result, throwable);
				Toast.makeText(MeetActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				String msg;
				String code;
				try {
					msg = response.getString("result");
					code = response.getString("code");
					// Only code "0" counts as success. Any other code shows the server's result
					// text, and a reply without result or code throws JSONException, which is only
					// printed.
					if (code.equals("0")) {
						// 发送行程成功,需要清除匹配缓存的数据
						clearMatchCache();
						Toast.makeText(MeetActivity.this, "发送行程成功!",
								Toast.LENGTH_LONG).show();
						Intent intent = new Intent(MeetActivity.this,
								MainActivity.class);
						startActivity(intent);
					} else {
						Toast.makeText(MeetActivity.this, msg,
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 带看发送成功后,需要清除本地匹配房源的所有缓存
	 */
	private void clearMatchCache() {
		// Without a demand id, the keys cannot be formed, so nothing is cleared.
		if (StringUtils2.isNotEmpty(demandId)) {
			SharedPreferences sp = getSharedPreferences("match",
					Activity.MODE_PRIVATE);
			if (sp.contains(demandId + "matchData")) {
				sp.edit().remove(demandId + "matchData").commit();
			}
			if (sp.contains(demandId + "item")) {
				int num = this.sp.getInt(demandId + "item", 0);
				if (num != 0 && SeeHouseInfolist.size() <= num) {
					editor.putInt(demandId + "item",
							num - SeeHouseInfolist.size()).commit();
				}
			}
		}
	}

	/**
	 * Turns a label like "6/15 ( 周一 ) 上午 09:00" into the year + "/6/15  09:00", where the year is
	 * now_year, or the next year when the label's month is before now_month. The cut runs from
	 * "(" to three characters past ")", so it relies on ") " being followed by a two-character
	 * period label from cancelTime; any other label length leaves part of it behind or eats into
	 * the clock time.
	 */
	private String formatMeetTime(String timeFromat) {
		String day = "";
		String subday = "";
		String timeNumber = "";
		subday = timeFromat.substring(timeFromat.indexOf("("),
				timeFromat.indexOf(")") + 4);
		day = timeFromat.replace(subday, "").trim();
		int month = Integer.parseInt(day.substring(0, day.indexOf("/")).trim());
		// A month earlier than the current one can only come from the December-to-January
		// rollover. Example: in December, the label "1/2" gives now_year + 1.
		timeNumber = (month < now_month ? now_year + 1 : now_year) + "/" + day;
		return timeNumber;
	}

	// 设置选择日期弹出框
	@SuppressLint("SimpleDateFormat")
	private void setAreaPopWindow() {
		// Picker setup is delegated to initTimes.
		initTimes();
	}

	/**
	 * Inflates the bottom sheet, wires its buttons, and fills the three wheels: seven day labels
	 * starting today, the three periods, and the morning times. It also records today's date
	 * fields that the confirm handler and formatMeetTime use.
	 */
	private void initTimes() {
		pop_view = LayoutInflater.from(MeetActivity.this).inflate(
				R.layout.pop_housetype, null);
		popupWindow = new ActionSheetDialog2(MeetActivity.this).showFromBottom(
				pop_view).setCanceledOnTouchOutside(false);
		pop_house_cancel = (Button) pop_view
				.findViewById(R.id.pop_house_cancle);
		pop_house_cancel.setOnClickListener(MeetActivity.this);
		pop_house_ok = (Button) pop_view.findViewById(R.id.pop_house_ok);
		pop_house_ok.setOnClickListener(MeetActivity.this);
		wheelView1 = (WheelView) pop_view.findViewById(R.id.pop_house_year);
		// All three wheels wrap around, so scrolling past the last item returns to the first.
		wheelView1.setCyclic(true);
		wheelView2 = (WheelView) pop_view.findViewById(R.id.pop_house_month);
		wheelView2.setCyclic(true);
		wheelView3 = (WheelView) pop_view.findViewById(R.id.pop_house_day);
		wheelView3.setCyclic(true);
		Calendar calendar = Calendar.getInstance();
		now_year = calendar.get(Calendar.YEAR);
		// 获取当前月
		now_month = calendar.get(Calendar.MONTH) + 1;
		// 获取当前月日期(1-31)
		d_day = calendar.get(Calendar.DAY_OF_MONTH);
		d_week = calendar.get(Calendar.DAY_OF_WEEK);
		// 一个月的最大天数
		int month_day = getMonthDay(now_year, now_month);
		String dayNumber_1 = getDay(d_week);
		// Only the first three labels are relative. The confirm handler replaces them with numeric
		// dates so that formatMeetTime can parse them.
		cancelDay[0] = "今天 (" + dayNumber_1 + " )";
		String dayNumber_2 = getDay(d_week + 1);

		String week_2 = "明天 (" + dayNumber_2 + " )";
		cancelDay[1] = week_2;
		String dayNumber_3 = getDay(d_week + 2);
		String week_3 = "后天 (" + dayNumber_3 + " )";
		cancelDay[2] = week_3;
		String dayNumber_4 = getDay(d_week + 3);
		String week_4 = "";
		// Rolls into the next month when the offset passes the month's last day. Example: April 29
		// plus 3 is 32, and 32 - 30 = 2, so the label is "5/2". From December, now_month - 11
		// gives 1.
		if (d_day + 3 <= month_day) {
			week_4 = now_month + "/" + (d_day + 3) + " ( " + dayNumber_4
					+ " )";
		} else {
			if (now_month + 1 > 12) {
				week_4 = (now_month - 11) + "/" + (d_day + 3 - month_day)
						+ " ( " + dayNumber_4 + " )";
			} else {
				week_4 = (now_month + 1) + "/" + (d_day + 3 - month_day)
						+ " ( " + dayNumber_4 + " )";
			}
		}
		cancelDay[3] = week_4;
		String dayNumber_5 = getDay(d_week + 4);
		String week_5 = "";
		if (d_day + 4 <= month_day) {
			week_5 = now_month + "/" + (d_day + 4) + " ( " + dayNumber_5
					+ " )";
		} else {
			if (now_month + 1 > 12) {
				week_5 = (now_month - 11) + "/" + (d_day + 4 - month_day)
						+ " ( " + dayNumber_5 + " )";
			} else {
				week_5 = (now_month + 1) + "/" + (d_day + 4 - month_day)
						+ " ( " + dayNumber_5 + " )";
			}
		}
		cancelDay[4] = week_5;
		String dayNumber_6 = getDay(d_week + 5);
		String week_6 = "";
		if (d_day + 5 <= month_day) {
			week_6 = now_month + "/" + (d_day + 5) + " ( " + dayNumber_6
					+ " )";
		} else {
			if (now_month + 1 > 12) {
				week_6 = (now_month - 11) + "/" + (d_day + 5 - month_day)
						+ " ( " + dayNumber_6 + " )";
			} else {
				week_6 = (now_month + 1) + "/" + (d_day + 5 - month_day)
						+ " ( " + dayNumber_6 + " )";
			}
		}
		cancelDay[5] = week_6;
		String dayNumber_7 = getDay(d_week + 6);
		String week_7 = "";
		if (d_day + 6 <= month_day) {
			week_7 = now_month + "/" + (d_day + 6) + " ( " + dayNumber_7
					+ " )";
		} else {
			if (now_month + 1 > 12) {
				week_7 = (now_month - 11) + "/" + (d_day + 6 - month_day)
						+ " ( " + dayNumber_7 + " )";
			} else {
				week_7 = now_month + 1 + "/" + (d_day + 6 - month_day)
						+ " ( " + dayNumber_7 + " )";
			}
		}
		cancelDay[6] = week_7;
		adapter1 = new ArrayWheelAdapter<String>(cancelDay);
		wheelView1.setAdapter(adapter1);
		wheelView1.setCurrentItem(0);
		adapter2 = new ArrayWheelAdapter<String>(cancelTime);
		wheelView2.setAdapter(adapter2);
		wheelView2.setCurrentItem(0);
		// Only the period wheel reports changes; onChanged uses it to swap the list of times.
		wheelView2.addChangingListener(this);
		adapter3 = new ArrayWheelAdapter<String>(morningTime);
		wheelView3.setAdapter(adapter3);
		wheelView3.setCurrentItem(0);
		// Applies WheelView's text-size setting for this context after all adapters are set.
		WheelView.setTextSize(this);
	}

	// 获取月份的最大天数
	private int getMonthDay(int year, int month) {
		int day = 31;
		boolean flag = year % 400 == 0 || (year % 4 == 0 && year % 100 != 0);
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			day = 30;
			break;
		default:
			day = 31;
			break;
		}
		return day;
	}

	/**
	 * Maps a Calendar day-of-week number, including offsets past 7, to a weekday label by its
	 * value modulo 7. Negative input would match no branch and give an empty string.
	 */
	private String getDay(int day) {
		String dayNumber = "";
		if (day % 7 == 1) {
			dayNumber = "周日";
		} else if (day % 7 == 2) {
			dayNumber = "周一";
		} else if (day % 7 == 3) {
			dayNumber = "周二";
		} else if (day % 7 == 4) {
			dayNumber = "周三";
		} else if (day % 7 == 5) {
			dayNumber = "周四";
		} else if (day % 7 == 6) {
			dayNumber = "周五";
		} else if (day % 7 == 0) {
			dayNumber = "周六";
		}

		return dayNumber;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue,
			LinearLayout spinner) {
		// Period 0 shows morningTime (09:00 to 12:00). Period 1 uses daytimes indexes 6 to 18
		// (12:00 to 18:00, 13 slots). Period 2 uses indexes 18 to 24 (18:00 to 21:00, 7 slots).
		if (wheelView2.getCurrentItem() == 0) {
			item1 = new String[7];
			for (int i = 0; i < 7; i++) {
				item1[i] = daytimes[i];
			}
			adapter3 = new ArrayWheelAdapter<String>(morningTime);
			wheelView3.setAdapter(adapter3);

		} else if (wheelView2.getCurrentItem() == 1) {
			item2 = new String[13];
			for (int j = 18 - 12; j < 31 - 12; j++) {
				item2[j - 6] = daytimes[j];
			}
			adapter3 = new ArrayWheelAdapter<String>(item2);
			wheelView3.setAdapter(adapter3);
		} else if (wheelView2.getCurrentItem() == 2) {
			item3 = new String[7];
			for (int k = 36 - 18; k <= 42 - 18; k++) {
				item3[k - 18] = daytimes[k];
			}
			adapter3 = new ArrayWheelAdapter<String>(item3);
			wheelView3.setAdapter(adapter3);
		}
		// From now on, the confirm handler picks the time array by period instead of indexing
		// daytimes directly.
		isFirstOpen = false;

	}
}
