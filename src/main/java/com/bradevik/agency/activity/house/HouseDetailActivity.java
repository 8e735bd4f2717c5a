/*
 * Shows the detail page for one agency rental listing and, for the owner, lets it be edited or
 * have photos uploaded. onCreate reads the intent extras, binds the views, sets the listeners and
 * registers WeChat share handlers, in that order. onResume asks the server for the listing each
 * time the screen resumes. On success the JSON result becomes an AgencyHouse that showHouseDetail
 * spreads across the views. The fields house, agencyHouseId, houseId, fromType, authority and
 * lonlat are shared between the intent, the server response, the edit button and the photo-upload
 * round trip. That round trip closes in onActivityResult.
 */
package com.bradevik.agency.activity.house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.activity.route.EditPhotoActivity;
import com.bradevik.agency.adapter.HouseDetailAdapter;
import com.bradevik.agency.adapter.HouseViewPagerAdapter;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.AgencyHouse;
import com.bradevik.agency.config.bean.AgencyHousePic;
import com.bradevik.agency.config.bean.HouseDetailItem;
import com.bradevik.agency.config.bean.Label;
import com.bradevik.agency.tools.PhoneUtils;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.LoadingDialog;
import com.bradevik.agency.view.NoScrollListView;
import com.bradevik.agency.view.TitleBar;
import com.bradevik.agency.view.viewpagerindicator.CirclePageIndicator;
import com.bradevik.agency.view.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房源详情activity
 */
public class HouseDetailActivity extends BaseActivity {

	/**
	 * Seeded from the "house_info" intent extra, then replaced by each successful server response;
	 * startEdit sends whichever is current.
	 */
	private AgencyHouse house;
	private Context context;

	private TitleBar titleBar;
	private LinearLayout buttonLayout, photoLayout, titleLayout, callLayout,
			checkLayout, verifyInfoLayout, outsideMemoLayout,
			insideMemoLayout;
	private TextView titleText, rentDateText, checkStatusText, outsideMemoText,
			insideMemoText;
	private ImageView statusLabel, statusLabel2, photoButton;
	private Button buyButton;

	private PageIndicator pageIndicator;
	private ViewPager viewPager;

	private ImageView[] photoViews;
	private String[] photoUrls;

	private TextView districtText, blockText, floorText, rentText, areaText,
			roomTypeText, floorNumText, houseStatusText, keyText, rentWayText,
			houseIdText, envirText, descText, callPersonName, callPersonMobile;
	private String defaultImageUri = "drawable://" + R.drawable.house_detail_pic_default;
	private ImageLoader imageLoader;
	private HouseViewPagerAdapter pagerAdapter;
	private ImageView defaultImage;

	private boolean hasLoaded = false;
	private boolean isPublic = false;
	private boolean isEditable = false;
	private boolean isVerified = false;

	/**
	 * fromType is "mine", "union" or "open_cases" and decides which sections showHouseDetail
	 * shows; it must be non-null before a response arrives, since equals is called on it.
	 */
	private String houseId, agencyHouseId, fromType, buySharePoints = null,
			qrUrl, lonNew, latNew, allowancePoints;
	private String authority;// 用来判断显示否编辑
	/**
	 * Null until a detail response carries a "lonlat" key; passed unchanged to the photo editor.
	 */
	private String lonlat = null;

	// 微信分享
	private UMSocialService shareController;

	// 验房详情
	private List<HouseDetailItem> houseDetailItems = new ArrayList<HouseDetailItem>();
	private NoScrollListView checkListView;

	private HouseDetailAdapter checkAdapter;
	private String validateCode = "0";

	private void handleHouse(AgencyHouse house) {

	}

	/**
	 * 有电话时显示拨号栏
	 */
	private void showCallInfo(AgencyHouse house, String permission) {
		// A null house leaves the call row as it was; otherwise the row shows only when a landlord
		// mobile is present, and the number set here is what the row's click dials.
		if (house != null) {
			if (StringUtils2.isNotEmpty(house.getLan_mobile())) {
				callLayout.setVisibility(View.VISIBLE);
				callPersonMobile.setText(house.getLan_mobile());

			} else {
				callLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 我的房源和联盟房源 显示不同页面内容
	 * 
	 * @param house
	 */
	private void bindSourceType(AgencyHouse house) {
		// Only "mine" reaches showCallInfo, so for other sources the call row keeps its layout
		// visibility.
		if (fromType.equals("mine")) {
			showCallInfo(house, "2");

		} else if (fromType.equals("union")) {
		}
	}

	/**
	 * 展示房源详情
	 */
	private void showHouseDetail(AgencyHouse house) {
		// With no house nothing is redrawn, so the views keep what the last load set.
		if (house == null) {
			Toast.makeText(HouseDetailActivity.this, "详情获取失败~！", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		qrUrl = house.getQr_url();

		// An empty value in the new response keeps the points from an earlier load rather than
		// clearing them.
		if (StringUtils2.isNotEmpty(house.getBuy_share_house_points())) {
			buySharePoints = house.getBuy_share_house_points();
		}
		if (StringUtils2.isNotEmpty(house.getAllowance_points())) {
			allowancePoints = house.getAllowance_points();
		}
		// 入住时间
		if (StringUtils2.isNotEmpty(house.getLease_inception())) {
			rentDateText.setText(house.getLease_inception());
		}
		// 如果是我的房源验房详情
		if (fromType.equals("mine")) {
			// 验房详情
			houseDetailItems = house.getHouseDetailItems();

			// Appending "" turns the value into a string, so a null becomes "null" and matches
			// neither "0" nor "1". The checklist shows only while validation is "0" and items
			// exist.
			String validate = house.getIs_validate() + "";
			if (validate.equals("0") && houseDetailItems != null
					&& houseDetailItems.size() > 0) {
				checkLayout.setVisibility(View.VISIBLE);
				// The adapter is created on the first load and only refilled on later loads,
				// because onResume reloads every time.
				if (checkAdapter == null) {
					checkAdapter = new HouseDetailAdapter(HouseDetailActivity.this,
							houseDetailItems);
					checkListView.setAdapter(checkAdapter);
				} else {
					checkAdapter.setItems(houseDetailItems);
				}
			} else {
				checkLayout.setVisibility(View.GONE);
			}
			// 验房信息
			if (StringUtils2.isNotEmpty(house.getIs_validate())) {
				// A non-empty validation state shows the row: "0" reads as in progress and "1" as
				// done; any other value leaves the status text unchanged.
				verifyInfoLayout.setVisibility(View.VISIBLE);
				if (validate.equals("0")) {
					checkStatusText.setText("验证中");
				} else if (validate.equals("1")) {
					checkStatusText.setText("验证完成");
				}

			} else {
				verifyInfoLayout.setVisibility(View.GONE);
			}

		}
		// 验房备注（对外）
		if (StringUtils2.isNotEmpty(house.getValidate_memo_outside())
				&& fromType.equals("mine")) {
			outsideMemoLayout.setVisibility(View.VISIBLE);
			outsideMemoText.setText(house.getValidate_memo_outside());
		} else {
			outsideMemoLayout.setVisibility(View.GONE);
		}
		// 验房备注（对内）
		if ((fromType.equals("mine") && StringUtils2
				.isNotEmpty(house.getValidate_memo_inside()))
				|| (house.getIs_validate() + "").equals("1")) {
			// The inside memo row shows for "mine" with a memo, or for any source once validation
			// is "1". The text is set only when a memo exists, so a validated listing without one
			// keeps the text already in the view.
			insideMemoLayout.setVisibility(View.VISIBLE);
			if (StringUtils2.isNotEmpty(house.getValidate_memo_inside())) {
				insideMemoText.setText("验房备注:    "
						+ house.getValidate_memo_inside());
			}

		} else {
			insideMemoLayout.setVisibility(View.GONE);
		}
		handleHouse(house);
		// 对联盟房源和我的房源做出不同的页面内容展示处理
		bindSourceType(house);
		// Each photo gets a new ImageView as wide as the screen and 200 tall, paired with its URL
		// by index. Three photos give arrays of length 3. Pager and indicator are rebuilt on every
		// load.
		List<AgencyHousePic> photoList = house.getHouse_photo_list();

		if (photoList != null && photoList.size() > 0) {// 设置房源图片
			int photoNum = photoList.size();
			photoUrls = new String[photoNum];
			photoViews = new ImageView[photoNum];
			for (int i = 0; i < photoNum; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(
						StringUtils2.getScreenWidth(this), 200));
				imageView.setScaleType(ScaleType.CENTER_CROP);
				photoViews[i] = imageView;
				photoUrls[i] = photoList.get(i).getPhoto_url();
			}
			pagerAdapter = new HouseViewPagerAdapter(photoViews, photoUrls);
			viewPager.setAdapter(pagerAdapter);
			pageIndicator.setViewPager(viewPager);
		} else {// 如果无图，则显示默认图
			// With no photos the pager is hidden. The image comes from the "default_big_image" URL
			// saved in the "default_image" preferences, or from the bundled drawable when that is
			// empty.
			defaultImage.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.GONE);
			SharedPreferences sp = getSharedPreferences("default_image",
					Activity.MODE_PRIVATE);
			String imageUrl = sp.getString("default_big_image", "");
			if (StringUtils2.isNotEmpty(imageUrl)) {
				defaultImage.setScaleType(ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(imageUrl, defaultImage);

			} else {
				defaultImage.setScaleType(ScaleType.CENTER_CROP);
				defaultImage.setImageResource(R.drawable.house_detail_pic_default);
			}

		}

		// 房源基本信息:房源简短描述信息
		districtText.setText(house.getSubdistrict_name());
		blockText.setText(house.getArea_name());
		floorText.setText(house.getRoom_detail());

		if (StringUtils2.isNotEmpty(house.getRent_area())) {

			// The area is parsed as a float and cut to an int, so "85.7" shows as 85平米. A
			// non-numeric string throws NumberFormatException, and the month rent below is handled
			// the same way.
			Float area = Float.parseFloat(house.getRent_area());
			areaText.setText(area.intValue() + "平米");
		}

		if (StringUtils2.isNotEmpty(house.getMonth_rent())) {
			Float rent = Float.parseFloat(house.getMonth_rent());
			rentText.setText(rent.intValue() + "元/月");
		}
		roomTypeText.setText(house.getBedroom() + "室" + house.getLivingroom()
				+ "厅" + house.getBathroom() + "卫");
		floorNumText.setText(house.getFloor());
		// Only all-digit strings are parsed; codes 1 to 4 pick a rent-way label and any other
		// number leaves the text as it was. The key and status blocks below follow the same
		// pattern.
		if (StringUtils2.isNotEmpty(house.getHire_way())
				&& TextUtils.isDigitsOnly(house.getHire_way())) {
			int hire_way = Integer.parseInt(house.getHire_way());
			switch (hire_way) {
			case 1:
				rentWayText.setText("整租");
				break;
			case 2:
				rentWayText.setText("合租");
				break;
			case 3:
				rentWayText.setText("公寓");
				break;
			case 4:
				rentWayText.setText("单间");
				break;

			default:
				break;
			}
		}
		if (StringUtils2.isNotEmpty(house.getHouse_key())
				&& TextUtils.isDigitsOnly(house.getHouse_key())) {
			int house_key = Integer.parseInt(house.getHouse_key());
			switch (house_key) {
			case 1:
				keyText.setText("我有钥匙");
				break;
			case 2:
				keyText.setText("需借钥匙");
				break;
			case 3:
				keyText.setText("约房东看房");
				break;

			default:
				break;
			}
		}
		// Status 0 is shown as open for rent and 1 as rented; other codes change nothing.
		if (StringUtils2.isNotEmpty(house.getHouse_status())
				&& TextUtils.isDigitsOnly(house.getHouse_status())) {
			int house_status = Integer.parseInt(house.getHouse_status());
			switch (house_status) {
			case 0:
				houseStatusText.setText("招租中");
				break;
			case 1:
				houseStatusText.setText("已出租");
				break;

			default:
				break;
			}
		}
		// An empty house_id leaves the previous text in place instead of clearing it.
		if(StringUtils2.isNotEmpty(house.getHouse_id())){
			String house_id = house.getHouse_id();
			if (house_id == null) {
				house_id = "";
			}
			houseIdText.setText(house_id);
		}
		

		// 房源环境信息和描述
		List<Label> labels = house.getHouse_lables_list();
		// A null or empty label list hides the view. Each name is followed by a space, so [A, B]
		// gives "A B ".
		if (labels != null && labels.size() > 0) {
			StringBuilder sb = new StringBuilder();
			int label_size = labels.size();
			for (int i = 0; i < label_size; i++) {
				sb.append(labels.get(i).getName()).append(" ");
			}
			envirText.setVisibility(View.VISIBLE);
			envirText.setText(new String(sb));
		} else {
			envirText.setVisibility(View.GONE);
		}
		// An empty description hides the view. A later non-empty one sets text and shows it
		// again.
		if (!StringUtils2.isNotEmpty(house.getHouse_desc())) {
			descText.setVisibility(View.GONE);
		} else {
			descText.setVisibility(View.VISIBLE);
			descText.setText("描   述:   " + house.getHouse_desc());
		}

		if (fromType.equals("mine")) {

		} else if (fromType.equals("union")) {

		}

		// The title row is hidden unless the listing has a non-empty title.
		if (StringUtils2.isNotEmpty(house.getHouse_title())) {
			titleLayout.setVisibility(View.VISIBLE);
			titleText.setText(house.getHouse_title());
		} else {
			titleLayout.setVisibility(View.GONE);
		}
		lonNew = house.getLonNew();
		latNew = house.getLatNew();

	}

	/**
	 * 分享回调
	 */
	com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener shareListener = new com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener() {

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
			// Only an eCode of 200 counts as a completed share and triggers the report.
			if (eCode == 200) {
				// 微信分享成功后上报
				reportWeixinShare();
			}

		}
	};
	
	/**
	 * 初始化分享
	 */
	private void initShare() {
		// 分享功能
		shareController = UMServiceFactory.getUMSocialService("com.umeng.share");
		// Two WeChat handlers are registered: this one for chats, and the next one, switched with
		// setToCircle(true), for the moments feed.
		new com.umeng.socialize.weixin.controller.UMWXHandler(this, "YOUR_WEIXIN_APP_ID",
				"YOUR_WEIXIN_APP_SECRET").addToSocialSDK();
		com.umeng.socialize.weixin.controller.UMWXHandler wxQuanHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(
				this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		wxQuanHandler.setToCircle(true);
		wxQuanHandler.addToSocialSDK();

	}
	/**
	 * 微信分享成功后上报
	 */
	private void reportWeixinShare() {

		// The request carries no parameters; everything travels in the query string, with s
		// falling back to "0" when the agency user id is empty.
		RequestParams params = new RequestParams();
		// c为业务代码,s为中介id,为空时传0
		String url = "t.gif?ran=0.1&c=weixin_share_agency&s="
				+ (StringUtils2.isNotEmpty(UserStore.getInstance().getUserInfo(this).getAgency_user_id())
						? UserStore.getInstance().getUserInfo(this).getAgency_user_id() : "0");
		HttpHelper.sendRequest(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject responseString) {
				super.onSuccess(statusCode, headers, responseString);
				try {
					// A body without "code" throws JSONException, which is caught and printed, so
					// a failed report never reaches the user.
					String status = responseString.getString("code");
					if (status.equals("0")) {

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});

	}

	/**
	 * Runs after setContentView, and initTitleBar is called first so titleBar exists before
	 * setListeners can call showEditButton.
	 */
	private void findViews() {
		initTitleBar();
		rentDateText = (TextView) findViewById(R.id.house_detail_rent_date);
		titleLayout = (LinearLayout) findViewById(R.id.house_detail_title_ll);
		titleText = (TextView) findViewById(R.id.house_detail_title);
		statusLabel2 = (ImageView) findViewById(R.id.house_detail_status_label2);
		statusLabel = (ImageView) findViewById(R.id.house_detail_status_label);
		photoButton = (ImageView) findViewById(R.id.photo_tv);
		buttonLayout = (LinearLayout) findViewById(R.id.house_detail_button_ll);
		buyButton = (Button) findViewById(R.id.house_detail_buy);
		callLayout = (LinearLayout) findViewById(R.id.house_detail_call);
		photoLayout = (LinearLayout) findViewById(R.id.photo_ll);
		callPersonName = (TextView) findViewById(R.id.call_person_name);
		callPersonMobile = (TextView) findViewById(R.id.call_person_mobile);
		defaultImage = (ImageView) findViewById(R.id.default_img);
		viewPager = (ViewPager) findViewById(R.id.house_detail_vp);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.house_detail_vp_indicator);
		imageLoader = ImageLoader.getInstance();

		districtText = (TextView) findViewById(R.id.house_detail_district);
		blockText = (TextView) findViewById(R.id.house_detail_block);
		floorText = (TextView) findViewById(R.id.house_detail_floor);
		rentText = (TextView) findViewById(R.id.house_detail_rent);
		houseIdText = (TextView) findViewById(R.id.house_detail_payway);
		rentWayText = (TextView) findViewById(R.id.house_detail_rentway);
		areaText = (TextView) findViewById(R.id.house_detail_area);
		roomTypeText = (TextView) findViewById(R.id.house_detail_type);
		floorNumText = (TextView) findViewById(R.id.house_detail_floor_num);
		houseStatusText = (TextView) findViewById(R.id.house_detail_house_status);
		keyText = (TextView) findViewById(R.id.house_detail_haskey);
		envirText = (TextView) findViewById(R.id.house_detail_envir);
		descText = (TextView) findViewById(R.id.house_detail_descrption);
		checkListView = (NoScrollListView) findViewById(R.id.lv_check);
		checkLayout = (LinearLayout) findViewById(R.id.ll_check);
		verifyInfoLayout = (LinearLayout) findViewById(R.id.house_verify_info_ll);
		outsideMemoLayout = (LinearLayout) findViewById(R.id.validate_memo_outside_ll);
		outsideMemoText = (TextView) findViewById(R.id.house_detail_validate_memo_outside);
		checkStatusText = (TextView) findViewById(R.id.ll_check_status);
		insideMemoLayout = (LinearLayout) findViewById(R.id.validate_memo_inside_ll);
		insideMemoText = (TextView) findViewById(R.id.validate_memo_inside_tv);

	}

	private void setListeners() {
		callLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhoneUtils.callPhone(HouseDetailActivity.this,
						callPersonMobile.getText().toString());
			}
		});
		// 判断编辑和上传图片显示
		if (StringUtils2.isNotEmpty(authority)) {
			// Authority "1" adds the edit button and "2" shows the photo-upload row; any other
			// non-empty value hides that row, while an empty one leaves the layout default.
			if ("1".equals(authority)) {
				// 显示编辑按钮
				showEditButton();

			} else if ("2".equals(authority)) {
				// 显示上传图片ll
				photoLayout.setVisibility(View.VISIBLE);
			} else {

				photoLayout.setVisibility(View.GONE);
			}

		}
		photoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without an agency house id the editor is not opened and a toast is shown
				// instead.
				if (StringUtils2.isNotEmpty(agencyHouseId)) {
					Intent photo_intent = new Intent(HouseDetailActivity.this,
							EditPhotoActivity.class);
					photo_intent.putExtra("agency_house_id", agencyHouseId);
					photo_intent.putExtra("flag", "house_detail");
					photo_intent.putExtra("lonlat", lonlat);

					// Request code 0x804 is the one onActivityResult checks to learn the upload
					// result.
					startActivityForResult(photo_intent, 0x804);

				} else {
					StringUtils2.showToast(context,
							"agency_house_id=null");
				}

			}
		});
	}

	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.house_detail_titlebar);
		titleBar.setTitleText("房源详情");
		titleBar.setBackArrowVisibility(View.VISIBLE);
		titleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HouseDetailActivity.this.finish();
			}
		});
	}

	/**
	 * Must run before setListeners, because authority, which comes from the intent's house,
	 * decides which edit controls appear.
	 */
	private void readIntentExtras() {
		Intent readIntent = getIntent();
		Bundle extras = readIntent.getExtras();
		if (extras != null) {
			if (extras.containsKey("house_info")) {
				// The house in the bundle supplies the ids sent to the server and the authority
				// used to pick the edit controls.
				house = (AgencyHouse) extras.getSerializable("house_info");
				if (house != null) {
					agencyHouseId = house.getAgency_house_id();
					houseId = house.getHouse_id();
					authority = house.getAuthority();
				}
			}
			if (extras.containsKey("from")) {
				fromType = extras.getString("from");
			}
		}
		// "from" is read again from the intent. For "open_cases" the house_id comes from its own
		// string extra and overrides any id taken from house_info.
		if (readIntent.hasExtra("from")) {
			fromType = readIntent.getStringExtra("from");
			if (fromType.equals("open_cases")) {
				houseId = readIntent.getStringExtra("house_id");
			}
		}
	}

	private void showEditButton() {
		titleBar.setRightButtonText("编辑");
		titleBar.setRightButtonVisibility(View.VISIBLE);
		titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startEdit();
			}
		});
	}

	private void startEdit() {
		if (house != null) {
			Intent toEdit = new Intent(HouseDetailActivity.this,
					EditHouseActivity.class);
			// The house is passed as a fastjson string rather than as a Serializable; with no
			// house, nothing happens.
			toEdit.putExtra("house",
					JSON.toJSONString(house));
			startActivity(toEdit);
		}

	}

	/**
	 * Sends the listing ids plus the logged-in agency user id. The screen changes only on a
	 * network failure (a toast) or on code "0" with a non-empty result; other codes are silent.
	 */
	private void loadHouseDetail() {
		RequestParams params = new RequestParams();
		params.put("agency_house_id", agencyHouseId);
		params.put("agency_user_id", UserStore.getInstance()
				.getUserInfo(HouseDetailActivity.this).getAgency_user_id());
		params.put("house_id", houseId);
		// This onFailure overload receives the body as a String, for example a response that is
		// not JSON.
		HttpHelper.sendRequest("AgencyHouse/getDetail.html", params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Toast.makeText(HouseDetailActivity.this, "网络不给力,稍后试试吧",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject responseString) {
				super.onSuccess(statusCode, headers, responseString);
				Log.e("house_detail_response", responseString.toString());
				try {
					String status = responseString.getString("code");
					// The "result" field is a JSON string that is parsed again below into the
					// bean.
					if (status.equals("0")) {
						String result = responseString.getString("result");
						if (StringUtils2.isNotEmpty(result)) {
							house = JSON.parseObject(result,
									AgencyHouse.class);
							JSONObject jobj = new JSONObject(result);
							// The result is parsed twice: fastjson fills the bean and org.json
							// reads "lonlat". If "lonlat" is missing, lonlat is set to null.
							lonlat = jobj.optString("lonlat", null);
							showHouseDetail(house);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// -1 equals Activity.RESULT_OK; other result codes are ignored.
		case -1:
			switch (requestCode) {
			case 0x804:// 上传图片成功后
				if (data != null) {
					String status = data.getExtras().getString("status");
					if (StringUtils2.isNotEmpty(status)) {
						// After a successful upload the upload row is hidden, the "success" status
						// is handed back to this screen's caller with RESULT_OK, and the screen
						// closes.
						if ("success".equals(status)) {
							photoLayout.setVisibility(View.GONE);
							Intent backIntent = new Intent();// 创建Intent对象
							backIntent.putExtra("status", status);
							setResult(-1, backIntent);
							finish();
						}
					}
				}
				break;
			}

			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or Android rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_house_detail);
		context = this;
		readIntentExtras();
		findViews();
		setListeners();
		initShare();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Dismisses any loading dialog tied to this screen so it does not outlive the pause.
		LoadingDialog.dismiss(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The listing is fetched again on every resume, including returns from the edit and photo
		// screens, so their changes show up.
		loadHouseDetail();
		MobclickAgent.onResume(this);
	}

}
