/*
 * Presents a form for entering a new rental listing or editing an existing one, and sends it to
 * the server. onCreate builds the title bar and views, then initData fills the form from one of
 * three sources: an AgencyHouse passed for editing, intent extras from the publish flow, or a
 * draft kept in the "BALETOO_HOUSE_DATA" preferences. initUser then reads the agent id. Photos
 * live in two structures: house_images feeds the grid and keeps an add-photo placeholder at index
 * 0, while picFiles holds only new local files to upload. Clicks route to commitHouseInfo
 * (doSave), editHouseInfo (doUpdate) or saveForAWhile (draft), and onActivityResult merges what
 * the photo, text, label and subdistrict screens return.
 */
package com.zalvolor.lovefamily.activity.house;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.activity.MainActivity;
import com.zalvolor.lovefamily.activity.common.RemarkActivity;
import com.zalvolor.lovefamily.adapter.PhotoAdapter;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.config.Constant;
import com.zalvolor.lovefamily.db.bean.AgencyHouse;
import com.zalvolor.lovefamily.db.bean.AgencyHousePic;
import com.zalvolor.lovefamily.db.bean.BeanUtil;
import com.zalvolor.lovefamily.db.bean.Label;
import com.zalvolor.lovefamily.db.bean.PayWay;
import com.zalvolor.lovefamily.db.bean.Template;
import com.zalvolor.lovefamily.db.bean.UserInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.listener.DeleteHousePicListener;
import com.zalvolor.lovefamily.tools.BottomMenuUtil;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.ImageUtil;
import com.zalvolor.lovefamily.tools.PhoneUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.ClearEditText;
import com.zalvolor.lovefamily.view.CustomCheckButtons;
import com.zalvolor.lovefamily.view.MyGridView;
import com.zalvolor.lovefamily.view.PSAlertView;
import com.zalvolor.lovefamily.view.TitleBar;
import com.loopj.android.http.RequestParams;
import com.photoselector.model.PhotoModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：房源信息录入
 */
public class EditHouseActivity extends BaseActivity implements	View.OnClickListener, DeleteHousePicListener {
	/**
	 * edit is the single button shown in edit mode; save (draft) and commit (publish) sit inside
	 * publish_bt_ll, which edit mode hides.
	 */
	private Button edit, save, commit;
	private LinearLayout houseTitleLayout, houseDesLayout, payWayLayout, statusLayout, envirLayout, lanlord_ll, hasKayLayout,rentWayLayout;
	private TextView houseTitle, houseDes, payWay, houseStatus, xiaoquName,
			houseFloor, envir, hint_text1, hint_text2;
	private TitleBar mTitleBar;
	private TextView mTitleBarTitle;

	private MyGridView pictures;// 房屋照片
	/**
	 * Static, so every instance of this activity shares it; index 0 is always the placeholder,
	 * which is why adapter positions are shifted by one in onHousePicDelete. onDestroy clears it.
	 */
	public static ArrayList<AgencyHousePic> house_images = null;
	private PhotoAdapter houseAdapter;

	private ClearEditText bedroom, saloon, washroom, area, rent, floorNum,floorNumToatl, lanlord_name, lanlord_phone;
	private RelativeLayout shareway_rg_ll,haskey_rg_ll, rentway_rg_ll;
	/**
	 * These groups hold a zero-based selection. On submit the index is sent plus one, so the first
	 * option goes out as "1".
	 */
	private CustomCheckButtons rentway_rg,shareway_rg,haskey_rg;
	private LinearLayout publish_bt_ll;

	private String districtId;
	private List<PayWay> payways;
	private String mLabels;
	private String imageUri = "drawable://" + R.drawable.add_photo_default;

	/**
	 * Selected environment labels. They are replaced wholesale by the edited house's list, the
	 * draft or the label screen's result, and joined into comma-separated ids on submit.
	 */
	private List<Label> labels = new ArrayList<Label>();// 环境

	private UserInfo user;
	private String agency_user_id, agency_house_id;
	/**
	 * Only photos added on this screen; photos already on the server are not in here. Entries are
	 * removed by matching their path against a deleted photo's URL.
	 */
	private List<File> picFiles = new ArrayList<File>();
	/**
	 * Set only when the intent carries "house_info". It decides how house_status is derived and
	 * whether commitHouseInfo sends agency_house_id.
	 */
	private boolean isEdit = false;
	/**
	 * Number of photos the edited house already had (0 for a new house). It is appended to every
	 * upload key, e.g. with 3 existing photos the second new file goes out as "house_photo_list" +
	 * 1 + 3 = "house_photo_list13".
	 */
	private int HOUSE_IMAGE_COUNT = 0;
	private AgencyHouse house;
	private SharedPreferences temporary_house_data;
	/**
	 * Room-type template parsed from JSON in the publish and draft flows. commitHouseInfo sends
	 * its attributes and id, and saveForAWhile stores it back as JSON.
	 */
	private Template template; // 房型
	/**
	 * "0" or "1" from the intent; "1" means the house was already recorded, so its public fields
	 * are locked. It is kept with the draft.
	 */
	private String only;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		BaletooApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_edit_house);

		// initViews must run before initData, because initData writes into the views and into the
		// check groups created there. initTitleBar also comes first, since initData retitles the
		// bar in edit mode.
		initTitleBar();
		initViews();
		initData();
		// The agent id is needed only at submit time, so reading the user last is enough.
		initUser();
	}

	private void initUser() {
		user = UserCache.getInstance().getUser(this);
		// agency_user_id stays null when the cached user has no id.
		if (Util.checknotNull(user.getId())) {
			agency_user_id = user.getId();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void initTitleBar() {
		mTitleBar = (TitleBar) findViewById(R.id.edit_house_titlebar);
		mTitleBarTitle = mTitleBar.getTitleText();
		mTitleBarTitle.setText("发布房源");
		mTitleBar.setBackArrowVisibility(View.VISIBLE);
		// The back arrow goes through checkIfHaveInputSomething rather than finishing directly, so
		// entered data is not dropped without a prompt.
		mTitleBar.getBackArrow().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						checkIfHaveInputSomething();
					}
				});
	}

	private void checkIfHaveInputSomething() {
		// Only rent, title, description, labels and new photos count as input here. A form that
		// has just room counts or floors filled in finishes immediately, without the dialog.
		if(rent.getText().toString().trim().length()>0 ||
		   houseTitle.getText().toString().trim().length()>0 ||
		   houseDes.getText().toString().trim().length()>0 || 
		   labels.size()>0 || 
		   picFiles.size()>0){
			String[] cancle = { "取消" };
			// The cancel listener does nothing, so choosing cancel just closes the dialog and the
			// activity stays open.
			PSAlertView.OnAlertViewClickListener[] l = { new PSAlertView.OnAlertViewClickListener() {
				@Override
				public void OnAlertViewClick() {

				}
			} };
			PSAlertView.showAlertView(this, "温馨提示",
					"确定退出发布房源页面面吗？", "确定",
					new PSAlertView.OnAlertViewClickListener() {
						@Override
						public void OnAlertViewClick() {
							finish();
						}
					}, cancle, l).show();
		}else{
			finish();
		}
	}

	/***
	 * 保存房源信息
	 */
	private void editHouseInfo(boolean isRePublish) {
		// Handles the edit-mode button for both plain save and republish. The request it builds
		// carries the agent-editable fields plus rent, and no room counts, area or floor.
		String mFloor = houseFloor.getText().toString().trim();
		String mBedroom = bedroom.getText().toString().trim();
		String mLivingRoom = saloon.getText().toString().trim();
		String mWashroom = washroom.getText().toString().trim();
		String mArea = area.getText().toString().trim();
		String mRent = rent.getText().toString().trim();
		String mFloor_num = floorNum.getText().toString().trim();
		String mFloor_num_total = floorNumToatl.getText().toString().trim();

		if (!Util.checknotNull(mFloor_num)) {
		}
		if (!Util.checknotNull(mFloor_num_total)) {
		}

		String mTitle = houseTitle.getText().toString().trim();
		String mDesc = houseDes.getText().toString().trim();
		String mHasKey = (haskey_rg.getItemChecked() + 1) + "";
		String mPayway = payWay.getText().toString().trim();
		// The server expects the pay-way id, so the displayed name is mapped back through
		// BeanUtil.
		String paywayId = BeanUtil.getIdFromPaywayName(mPayway);
		String mHouseStatus = "0";

		// A new house is always sent as "0". In edit mode the status text picks the value: "招租中"
		// gives "0", "已出租" gives "1", and any other text keeps "0".
		if (!isEdit) {
			mHouseStatus = "0";
		} else {
			if (houseStatus.getText().equals("招租中")) {
				mHouseStatus = "0";
			} else if (houseStatus.getText().equals("已出租")) {
				mHouseStatus = "1";
			}
		}

		if (!Util.checknotNull(mRent)) {
			Toast.makeText(this, "请填写月租金", Toast.LENGTH_SHORT).show();
		} else {
			if (Util.checknotNull(mHasKey)) {
				// The selected share index is compared as a string. Index 1, the default set in
				// initViews and sent as house_type "2", requires a landlord name and a mobile
				// number that passes PhoneUtil.isMobileNO; each failure toasts and returns before
				// any request is built.
				String share = shareway_rg.getItemChecked()+"";			
				if (share.equals("1")) {
					String lanname=lanlord_name.getText().toString().trim();
					String lanmobile=lanlord_phone.getText().toString().trim();
					if(!Util.checknotNull(lanname)){
						Toast.makeText(this, "共享房源请填写房东姓名", Toast.LENGTH_SHORT).show();
						return;
					}
					if(!Util.checknotNull(lanmobile)){
						Toast.makeText(this, "共享房源请填写房东电话", Toast.LENGTH_SHORT).show();
						return;
					}
					if (!PhoneUtil.isMobileNO(lanmobile)) {
						Toast.makeText(this, "请填写正确的房东电话", Toast.LENGTH_SHORT)
								.show();
						return;
					}
				}
				
				RequestParams params = new RequestParams();
				// agency_house_id comes from the intent extra read in initData, not from the
				// AgencyHouse object.
				params.put("agency_house_id", agency_house_id);
				params.put("agency_user_id",UserCache.getInstance().getUser(this).getId());
				params.put("house_title", houseTitle.getText().toString().trim());
				params.put("house_desc",houseDes.getText().toString().trim());
				String key = ((int) (haskey_rg.getItemChecked() + 1)) + "";
				params.put("house_key", key);
				params.put("hire_way", ((int) (rentway_rg.getItemChecked() + 1)) + "");
				params.put("way_rent", paywayId);
				params.put("house_status", mHouseStatus);

				// Label ids are joined with a trailing comma that is then removed, e.g. ids 4, 7,
				// 9 give "4,7,9,", which becomes "4,7,9". An empty selection sends "".
				if (labels.size() > 0) {
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < labels.size(); i++) {
						sb.append(labels.get(i).getId() + ",");
					}
					sb.deleteCharAt(sb.lastIndexOf(","));
					params.put("house_lables_ids", new String(sb));
				} else {
					params.put("house_lables_ids", "");
				}
				// Each new file gets its own key. A FileNotFoundException is printed and that file
				// is left out, but the request still goes out.
				for (int i = 0; i < picFiles.size(); i++) { // 上传的图片
					try {
						params.put("house_photo_list" + i + HOUSE_IMAGE_COUNT,
								picFiles.get(i));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
				params.put("house_type", ((int) (shareway_rg.getItemChecked() + 1)) + "");
				params.put("lan_name", lanlord_name.getText().toString());
				params.put("lan_mobile", lanlord_phone.getText().toString());
				params.put("month_rent", rent.getText().toString());
				
				// On code "0" the activity toasts and finishes. Any other code shows the server's
				// "result" text, and the form stays open for another try.
				HttpUtil.post("Agency20/AgencyHouse/doUpdate.html", params,
						new JsonResponse(this) {

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								super.onSuccess(statusCode, headers, response);
								try {
									String result = response.getString("result");
									if (response.getString("code").equals("0")) {
										Toast.makeText(EditHouseActivity.this,
												"修改成功！", Toast.LENGTH_SHORT)
												.show();
										finish();
									} else {
										Toast.makeText(EditHouseActivity.this,
												result, Toast.LENGTH_SHORT)
												.show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

			} else {
				Toast.makeText(this, "请填写房源钥匙状态", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Validates and publishes the form through doSave. The floor number is required; a blank total
	 * floor becomes "999", and when both are given the total must not be below the floor, so floor
	 * 5 with total 3 is rejected.
	 */
	private void commitHouseInfo() {

		String mFloor = houseFloor.getText().toString().trim();
		String mBedroom = bedroom.getText().toString().trim();
		String mLivingRoom = saloon.getText().toString().trim();
		String mWashroom = washroom.getText().toString().trim();
		String mArea = area.getText().toString().trim();
		String mRent = rent.getText().toString().trim();
		String mFloor_num = floorNum.getText().toString().trim();
		String mFloor_num_total = floorNumToatl.getText().toString().trim();
		if (!Util.checknotNull(mFloor_num)) {
			Toast.makeText(this, "请填写楼层信息", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!Util.checknotNull(mFloor_num_total)) {
			mFloor_num_total="999";
		}else{
			Integer t=Integer.parseInt(mFloor_num_total);
			Integer f=Integer.parseInt(mFloor_num);
			if(t<f){
				Toast.makeText(this, "请填写正确楼层信息", Toast.LENGTH_SHORT).show();
				return ;
			}
		}
		
		String mTitle = houseTitle.getText().toString().trim();
		String mDesc = houseDes.getText().toString().trim();
		String mHasKey = (haskey_rg.getItemChecked() + 1) + "";
		String mPayway = payWay.getText().toString().trim();
		String paywayId = BeanUtil.getIdFromPaywayName(mPayway);
		String mHouseStatus = "0";

		if (!isEdit) {
			mHouseStatus = "0";
		} else {
			if (houseStatus.getText().equals("招租中")) {
				mHouseStatus = "0";
			} else if (houseStatus.getText().equals("已出租")) {
				mHouseStatus = "1";
			}
		}
		
		// Room counts, area and rent are checked in this order, and only the first missing one is
		// reported; none of these branches sends anything.
		if(!Util.checknotNull(mBedroom)){
			Toast.makeText(this, "请填写卧室数量", Toast.LENGTH_SHORT).show();
		}else if(!Util.checknotNull(mLivingRoom)){
			Toast.makeText(this, "请填写客厅数量", Toast.LENGTH_SHORT).show();
		}else
		if (!Util.checknotNull(mWashroom)) {
			Toast.makeText(this, "请填写卫生间数量", Toast.LENGTH_SHORT).show();
		}else if(!Util.checknotNull(mArea)){
			Toast.makeText(this, "请填写房源面积", Toast.LENGTH_SHORT).show();
		}else if (!Util.checknotNull(mRent)) {
			Toast.makeText(this, "请填写月租金", Toast.LENGTH_SHORT).show();
		}	else {
			if (Util.checknotNull(mHasKey)) {
				String share = shareway_rg.getItemChecked()+"";			
				// Same landlord rule as in editHouseInfo: share index 1 requires name and a valid
				// mobile before the request is built.
				if (share.equals("1")) {
					String lanname=lanlord_name.getText().toString().trim();
					String lanmobile=lanlord_phone.getText().toString().trim();
					if(!Util.checknotNull(lanname)){
						Toast.makeText(this, "共享房源请填写房东姓名", Toast.LENGTH_SHORT).show();
						return;
					}
					if(!Util.checknotNull(lanmobile)){
						Toast.makeText(this, "共享房源请填写房东电话", Toast.LENGTH_SHORT).show();
						return;
					}
					if (!PhoneUtil.isMobileNO(lanmobile)) {
						Toast.makeText(this, "请填写正确的房东电话", Toast.LENGTH_SHORT)
								.show();
						return;
					}
				}
				// Floor is sent as "floor/total", e.g. "5/18", or "5/999" when the total was left
				// blank above.
				StringBuilder sb_floor=new StringBuilder();
				if(!Util.checknotNull(mFloor_num)){
					mFloor_num="";
				}
				sb_floor.append(mFloor_num).append("/");
				if(!Util.checknotNull(mFloor_num_total)){
					mFloor_num_total="";
				}
				sb_floor.append(mFloor_num_total);
				
				RequestParams params = new RequestParams();
				params.put("agency_user_id", agency_user_id);
				// Both modes send subdistrict_id; only edit mode adds the house id, taken from the
				// AgencyHouse rather than the intent extra.
				if (isEdit) {
					params.put("agency_house_id", house.getAgency_house_id());
					params.put("subdistrict_id", districtId);
				} else {
					params.put("subdistrict_id", districtId);
				}
				// room_detail is the template's attribute object serialized to JSON with fastjson;
				// template is set only in the publish and draft flows.
				params.put("room_detail",
						JSON.toJSONString(template.getTemplate_attr()));
				params.put("bedroom", mBedroom);
				params.put("livingroom", mLivingRoom);
				params.put("bathroom", mWashroom);
				params.put("floor_area", mArea);
				params.put("month_rent", mRent);
				params.put("floor", new String(sb_floor));
				
				params.put("house_title", mTitle); 
				params.put("house_desc", mDesc);
				params.put("house_key", mHasKey);
				// The rent-way index is shifted by one like the other groups, so the first option
				// is sent as "1".
				String hire_way = ((int) (rentway_rg.getItemChecked() + 1)) + "";// 出租方式
				params.put("hire_way", hire_way);
				params.put("way_rent", paywayId);// 租金支付方式
				params.put("house_status", mHouseStatus); 
				params.put("lan_name", lanlord_name.getText().toString().trim());
				params.put("lan_mobile", lanlord_phone.getText().toString().trim()); 
				params.put("template_id", template.getTemplate_id()); // 房型id
				String shareway = ((int) (shareway_rg.getItemChecked() + 1)) + "";
				params.put("house_type", shareway);
				// 房源环境标签
				if (labels.size() > 0) {
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < labels.size(); i++) {
						sb.append(labels.get(i).getId() + ",");
					}
					sb.deleteCharAt(sb.lastIndexOf(","));
					params.put("house_lables_ids", new String(sb));
				} else {
					params.put("house_lables_ids", "");
				}
				for (int i = 0; i < picFiles.size(); i++) { // 上传的图片
					try {
						params.put("house_photo_list" + i + HOUSE_IMAGE_COUNT,
								picFiles.get(i));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
				Log.e("params", params.toString());

				// On success the shared Constant.subdistrict_* values are cleared so the next
				// publish starts without a chosen subdistrict, MainActivity is opened and this
				// screen finishes. On any other code the server's result is shown for longer.
				HttpUtil.post("Agency20/AgencyHouse/doSave.html", params,
						new JsonResponse(this) {

							@Override
							public void onSuccess(int statusCode,Header[] headers, JSONObject response) {
								super.onSuccess(statusCode, headers, response);
								try {
									String result = response.getString("result");
									if (response.getString("code").equals("0")) {
										Log.e("response", response.getString("result"));
										Toast.makeText(EditHouseActivity.this,"发布成功!",Toast.LENGTH_SHORT).show();
										Constant.subdistrict_id=null;
										Constant.subdistrict_area=null;
										Constant.subdistrict_name=null;
										Intent intent = new Intent(EditHouseActivity.this, MainActivity.class);
										startActivity(intent);
										finish();
									} else {
										Toast.makeText(EditHouseActivity.this,result, Toast.LENGTH_LONG).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							// Both failure overrides only delegate to JsonResponse, so failure
							// handling is whatever that base class does.
							@Override
							public void onFailure(int statusCode,Header[] headers, String responseString,Throwable throwable) {
								super.onFailure(statusCode, headers,responseString, throwable);
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable throwable,
									JSONObject errorResponse) {
								super.onFailure(statusCode, headers, throwable,
										errorResponse);
							}
						});

			} else {
				Toast.makeText(this, "请填写房源钥匙状态", Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Binds the form. The three check groups are built in code and added into placeholder layouts
	 * with default selections: key 0, share 1, rent way 0. The edit button gets its listener only
	 * in initData's edit branch.
	 */
	private void initViews() {
		publish_bt_ll = (LinearLayout) findViewById(R.id.publish_house_bt_ll);
		edit = (Button) findViewById(R.id.edit_house_save);
		save = (Button) findViewById(R.id.publish_house_save);
		commit = (Button) findViewById(R.id.publish_house_commit);
		commit.setOnClickListener(this);
		save.setOnClickListener(this);

		hint_text1 = (TextView) findViewById(R.id.edit_house_hint1);
		hint_text2 = (TextView) findViewById(R.id.edit_house_hint2);

		// 房源钥匙
		haskey_rg_ll=(RelativeLayout) findViewById(R.id.edit_house_haskey_rg);
		haskey_rg = new CustomCheckButtons(this, Constant.HAS_KEY);
		haskey_rg_ll.addView(haskey_rg);
		haskey_rg.setItemChecked(0);
		//房东
		lanlord_ll = (LinearLayout) findViewById(R.id.edit_house_lanlord_layout);
		//共享方式
		shareway_rg_ll = (RelativeLayout) findViewById(R.id.edit_house_shareway_rg);
		shareway_rg = new CustomCheckButtons(this, Constant.SHARE_WAY);
		shareway_rg_ll.addView(shareway_rg);
		// With share index 1 as the default, the landlord fields are mandatory on submit unless
		// the user picks another option.
		shareway_rg.setItemChecked(1);
		lanlord_name = (ClearEditText) findViewById(R.id.edit_house_lanlord_name_et);
		lanlord_phone = (ClearEditText) findViewById(R.id.edit_house_lanlord_phone_et);
		//出租方式
		rentway_rg_ll=	 (RelativeLayout) findViewById(R.id.edit_house_rentway_rg);
		rentway_rg= new CustomCheckButtons(this, Constant.FILTER_RENTWAY_NOLIMIT);
		rentway_rg_ll.addView(rentway_rg);
		rentway_rg.setItemChecked(0);
		//小区
		xiaoquName = (TextView) findViewById(R.id.form_house_name);
		houseFloor = (TextView) findViewById(R.id.form_house_floor);
		//户型与面积
		bedroom = (ClearEditText) findViewById(R.id.edit_house_bedroom);
		saloon = (ClearEditText) findViewById(R.id.edit_house_saloon);
		washroom = (ClearEditText) findViewById(R.id.edit_house_washroom);
		area = (ClearEditText) findViewById(R.id.edit_house_area);
		rent = (ClearEditText) findViewById(R.id.edit_house_rent);
		
		floorNum = (ClearEditText) findViewById(R.id.edit_house_floor_num);
		floorNumToatl = (ClearEditText) findViewById(R.id.edit_house_floor_num_total);
		
		houseTitleLayout = (LinearLayout) findViewById(R.id.edit_house_title_ll);
		houseDesLayout = (LinearLayout) findViewById(R.id.edit_house_descript_ll);
		houseTitle = (TextView) findViewById(R.id.form_house_title);
		houseDes = (TextView) findViewById(R.id.form_house_descript);
		payWay = (TextView) findViewById(R.id.form_house_payway);
		houseStatus = (TextView) findViewById(R.id.form_house_status);
		envirLayout = (LinearLayout) findViewById(R.id.edit_house_envir_ll);
		envir = (TextView) findViewById(R.id.form_house_envir);
		hasKayLayout=(LinearLayout) findViewById(R.id.edit_house_haskey_ll);
		payWayLayout =(LinearLayout) findViewById(R.id.edit_house_payway_ll);
		statusLayout = (LinearLayout) findViewById(R.id.edit_house_status_ll);

		pictures = (MyGridView) findViewById(R.id.edit_house_pictures);
		// GridView spacing is in pixels, so these gaps do not scale with screen density.
		pictures.setHorizontalSpacing(5);
		pictures.setVerticalSpacing(5);

		initOnClick();

	}

	private void initOnClick() {
		houseTitleLayout.setOnClickListener(this);
		houseDesLayout.setOnClickListener(this);
		hasKayLayout.setOnClickListener(this);
		payWayLayout.setOnClickListener(this);
		statusLayout.setOnClickListener(this);
		envirLayout.setOnClickListener(this);
	}

	private void initData() {
		// Draft store, written by saveForAWhile and read, then cleared, by the "house_temp" branch
		// below.
		temporary_house_data = getSharedPreferences("BALETOO_HOUSE_DATA",MODE_PRIVATE);
		
		Intent intent = getIntent();
		// 编辑入口进入
		if (intent != null && intent.hasExtra("house_info")) {
			isEdit = true;
			agency_house_id = intent.getStringExtra("agency_house_id");
			if (statusLayout.getVisibility() == View.GONE) {
				statusLayout.setVisibility(View.VISIBLE);
			}
			house = (AgencyHouse) intent.getSerializableExtra("house_info");

			
			mTitleBar.setTitleText("编辑房源");
			// 变成保存
			mTitleBar.setRightButtonText("保存");
			if (house != null) {
				if(Util.checknotNull(house.getSubdistrict_id())){
					districtId=house.getSubdistrict_id();
				}
				if(Util.checknotNull(house.getFloor())){
					// A stored floor such as "5/18" is split into the floor field "5" and the
					// total field "18"; a value without "/" fills only the floor field.
					if(house.getFloor().contains("/")){
						String[]s=house.getFloor().split("/");
						if(s.length>0){
							floorNum.setText(s[0]);
							floorNumToatl.setText(s[1]);
						}
					}else{
						floorNum.setText(house.getFloor());
					}
				}
				
				// In edit mode the grid gets the placeholder plus every server photo with a
				// non-empty URL. HOUSE_IMAGE_COUNT counts all server photos, including any skipped
				// for an empty URL.
				if (house.getHouse_photo_list() != null) {
					house_images = new ArrayList<AgencyHousePic>();
					AgencyHousePic p=new AgencyHousePic(); 
					p.setPhoto_url(imageUri);
					house_images.add(p); // 照片墙用这个默认的照片之外 里面其它是原先的网络的 或自己添加的
										
					List<AgencyHousePic> pics = house.getHouse_photo_list();
					HOUSE_IMAGE_COUNT = pics.size();
					if (pics.size() > 0) {
						for (int i = 0; i < pics.size(); i++) {
							if(Util.checknotNull(pics.get(i).getPhoto_url())){
								house_images.add(pics.get(i));
							}
						}
					}
					// The adapter gets true here and false in create mode; this is the only
					// difference between the two setups.
					houseAdapter = new PhotoAdapter(this, house_images, true,this);
					pictures.setAdapter(houseAdapter);
				}
				xiaoquName.setText(house.getSubdistrict_name());
				houseFloor.setText(house.getRoom_detail());
				bedroom.setText(house.getBedroom());
				saloon.setText(house.getLivingroom());
				washroom.setText(house.getBathroom());
				area.setText(house.getFloor_area());
				rent.setText(house.getMonth_rent());
	
				houseTitle.setText(house.getHouse_title());
				houseDes.setText((house.getHouse_desc()));
				if (Util.checknotNull(house.getHouse_key())) {
					// house_key "1" to "3" selects index 0 to 2; any other number leaves the
					// default index 0.
					switch (Integer.parseInt(house.getHouse_key())) {
					case 1:
						haskey_rg.setItemChecked(0);
						break;
					case 2:
						haskey_rg.setItemChecked(1);
						break;
					case 3:
						haskey_rg.setItemChecked(2);
						break;
				
					}
				}
				if (Util.checknotNull(house.getHire_way())) {
					switch (Integer.parseInt(house.getHire_way())) {
					case 1:
						rentway_rg.setItemChecked(0);
						break;
					case 2:
						rentway_rg.setItemChecked(1);
						break;
					case 3:
						rentway_rg.setItemChecked(2);
						break;
					}
				}
				if (Util.checknotNull(house.getHouse_status())) {
					// Status "0" or "1" is shown as its label; editHouseInfo later maps the label
					// back to the same code.
					switch (Integer.parseInt(house.getHouse_status())) {
					case 0:
						houseStatus.setText("招租中");
						break;
					case 1:
						houseStatus.setText("已出租");
						break;
					}
				}
				
				if(Util.checknotNull(house.getWay_rent())){
					payWay.setText(BeanUtil.getPaywayNameFromId(house.getWay_rent()));
				}
				// publish_type "1" to "3" selects share index 0 to 2. Types "2" and "3" also lock
				// the share group, so the listing type cannot be changed.
				if(Util.checknotNull(house.getPublish_type())){
					if(house.getPublish_type().equals("1")){
						shareway_rg.setItemChecked(0);
					}else if(house.getPublish_type().equals("2")){
						shareway_rg.setItemChecked(1);
						shareway_rg.setEnabled(false);
					}else if(house.getPublish_type().equals("3")){
						shareway_rg.setItemChecked(2);
						shareway_rg.setEnabled(false);
					}
				}
				lanlord_name.setText(house.getLan_name());
				lanlord_phone.setText(house.getLan_mobile());
				
				// Locks the public room fields; title, description, rent, key and pay way stay
				// editable.
				HouseValueNotMutable();
				
				publish_bt_ll.setVisibility(View.GONE);
				edit.setVisibility(View.VISIBLE);
				edit.setOnClickListener(this);
				// Label names are joined with spaces for display; the ids are kept in labels for
				// the next submit.
				labels = house.getHouse_lables_list() != null ? house.getHouse_lables_list() : new ArrayList<Label>();
				StringBuilder labels_show = new StringBuilder();
				if(labels.size()>0){
					for(int i=0;i<labels.size();i++){
						labels_show.append(labels.get(i).getName()+" ");
					}
				}
				if(labels_show.length()>0){
					envir.setText(new String(labels_show));
				}

			}
			String is_house_outofdate =house.getIs_valid();
			// A house with is_valid "1" gets its share group unlocked again and the button
			// relabelled "重新发布", which onClick routes to editHouseInfo(true).
			if(is_house_outofdate.equals("1")){
				shareway_rg.setEnabled(true);
				edit.setText("重新发布");
			}

		} else { 
			// 视为创建入口进入
			hint_text1.setText("房源公共信息:该房源从未录入，本栏内容可以修改。");
			hint_text2.setText("经纪人自由信息:");
			// The create entry is split by the "from" extra: "publish" reads intent extras,
			// "house_temp" reads the saved draft.
			String from = intent.getStringExtra("from");
			only = intent.getStringExtra("only");
			if (from.equals("publish")) { 
				districtId=intent.getStringExtra("subdistrict_id");
				xiaoquName.setText(intent.getStringExtra("address"));
				// The template arrives as a JSON string extra and is also rendered as the
				// room-detail text.
				template = (Template) JSON.parseObject((String) intent.getStringExtra("template"), Template.class);
				String room_detail =BeanUtil.getTemplateString(template);
				if (Util.checknotNull(room_detail)) {
					houseFloor.setText(room_detail);
				}
				hint_text2.setText("经纪人自由信息:");
				if (only.equals("0")) {
					hint_text1.setText("房源公共信息:该房源未录入，本栏内容可以修改。");
				} else if (only.equals("1")) {
					// For a house that is already recorded, its public values come from the extras
					// and are then locked by HouseValueNotMutable.
					hint_text1.setText("房源公共信息:该房源已录入过，本栏内容不可修改。");
					bedroom.setText(intent.getStringExtra("bedroom"));
					saloon.setText(intent.getStringExtra("livingroom"));
					washroom.setText(intent.getStringExtra("bathroom"));
					String mArea=intent.getStringExtra("floor_area");
					if(Util.checknotNull(mArea)){
						// Area is parsed as a float and truncated for display, e.g. "85.6" shows
						// as "85".
						Float f= Float.parseFloat(mArea);
						if(f!=null){
							area.setText(f.intValue()+"");
						}
					}
					
					String floor=intent.getStringExtra("floor");
					if(Util.checknotNull(floor)){
						if(floor.contains("/")){
							String[]s=floor.split("/");
							if(s.length>0){
								floorNum.setText(s[0]);
								floorNumToatl.setText(s[1]);
							}
						}else{
							floorNum.setText(floor);
						}
					}
					// hire_way "1" to "3" selects index 0 to 2; values outside that range leave
					// the default index 0.
					Integer i=Integer.parseInt(intent.getStringExtra("hire_way"));
					if(i>0 && i<4){
						rentway_rg.setItemChecked(i-1);
					}
					HouseValueNotMutable();
				}
			} else if (from.equals("house_temp")) { 
				//暂存进
				districtId=temporary_house_data.getString("subdistrict_id", "");
				xiaoquName.setText(temporary_house_data.getString("address",""));
				template = (Template) JSON.parseObject(temporary_house_data.getString("template",""), Template.class);
				String room_detail =BeanUtil.getTemplateString(template);
				if (Util.checknotNull(room_detail)) {
					houseFloor.setText(room_detail);
				}
				hint_text2.setText("经纪人自由信息:");
				// only comes from the intent even on this path; when it is "1" the fields are
				// locked before the draft values are filled in.
				if (only.equals("0")) {
					hint_text1.setText("房源公共信息:该房源未录入，本栏内容可以修改。");
				} else if (only.equals("1")) {
					hint_text1.setText("房源公共信息:该房源已录入过，本栏内容不可修改。");
					HouseValueNotMutable();
				}
				bedroom.setText(temporary_house_data.getString("bedroom", ""));
				saloon.setText(temporary_house_data.getString("livingroom", ""));
				washroom.setText(temporary_house_data.getString("washroom", ""));
				area.setText(temporary_house_data.getString("floor_area", ""));
				
				floorNum.setText(temporary_house_data.getString("floor_num", "0"));
				floorNumToatl.setText(temporary_house_data.getString("floor_total", "0"));
				// Check groups were stored as their raw zero-based indexes, so they are restored
				// directly without the +1 shift used on submit.
				int rentway=temporary_house_data.getInt("rentway", 0);
				rentway_rg.setItemChecked(rentway);
				int share=temporary_house_data.getInt("shareway", 0);
				shareway_rg.setItemChecked(share);
				lanlord_name.setText(temporary_house_data.getString("lanname", ""));
				lanlord_phone.setText(temporary_house_data.getString("lanmobile", ""));
				rent.setText(temporary_house_data.getString("rent", ""));

				int key=temporary_house_data.getInt("haskey", 0);
				haskey_rg.setItemChecked(key);
				
				payWay.setText(temporary_house_data.getString("payway", ""));
				houseTitle.setText(temporary_house_data.getString("title", ""));
				houseDes.setText(temporary_house_data.getString("desc", ""));
				String labels_cached=temporary_house_data.getString("labels", "");
				if(Util.checknotNull(labels_cached)){
					labels=JSON.parseArray(labels_cached, Label.class);
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < labels.size(); i++) {
						sb.append(labels.get(i).getName()+" ");
					}
					if (sb.length() > 0) {
						sb.deleteCharAt(sb.length()-1);
					}
					mLabels = new String(sb);
					envir.setText(mLabels.trim());
				}
				// The draft is cleared as soon as it is loaded, so closing without saving again
				// loses it.
				temporary_house_data.edit().clear().commit();
			}
			
			// The status row is hidden in create mode, and the grid starts with only the
			// placeholder.
			statusLayout.setVisibility(View.GONE);
			house_images = new ArrayList<AgencyHousePic>();
			AgencyHousePic p=new AgencyHousePic(); 
			p.setPhoto_url(imageUri);
			house_images.add(p); // 照片墙用这个默认的照片
			houseAdapter = new PhotoAdapter(this, house_images, false,this);
			pictures.setAdapter(houseAdapter);
		}
		// Long-press is attached in both modes, so any photo in the grid can be marked for
		// deletion.
		pictures.setOnItemLongClickListener(new MyItemLongClick());
	}

	/**
	 * Locks room counts, area, both floor fields and rent way, leaving the agent-specific fields
	 * editable.
	 */
	private void HouseValueNotMutable() {
		bedroom.setEnabled(false);
		saloon.setEnabled(false);
		washroom.setEnabled(false);
		area.setEnabled(false);
		floorNum.setEnabled(false);
		floorNumToatl.setEnabled(false);
		rentway_rg.setEnabled(false);
	}

	// 长按
	private class MyItemLongClick implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> adapter, View v,
				int position, long arg3) {
			for (int i = 1; i < house_images.size(); i++) {
				house_images.get(i).setDeleteShow(true);
			}
			houseAdapter.notifyDataSetChanged();
			return false;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A result code of 2001 is treated as a subdistrict choice whatever the request code was,
		// reading the "id" and "name" extras.
		if (resultCode == 2001) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				districtId = bundle.getString("id");
				Log.e("new sub id", districtId);
				xiaoquName.setText(bundle.getString("name"));
			}
		}

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// The camera writes to the shared Constant.file. The image is compressed in place,
			// added to both lists, and the field is nulled so the same file is not added twice.
			case Constant.requestForHouseInfoCameraPic: // 拍照回调
				if (Constant.file!=null && Constant.file.exists()) {
					if(Util.checknotNull(Constant.file.getAbsolutePath())){
						try {
							ImageUtil.zoomImag(Constant.file.getAbsolutePath());
						} catch (IOException e) {
							e.printStackTrace();
						}
						AgencyHousePic p=new AgencyHousePic(); 
						p.setPhoto_url(Constant.file.getPath());
						house_images.add(p);
						picFiles.add(Constant.file);
						houseAdapter.notifyDataSetChanged();
						Constant.file = null;
					}
				}
				break;
			// Each picked photo is compressed in place at its original path and added to both the
			// grid list and the upload list.
			case Constant.requestForHouseInfoGalleryPic: // 多图选取回调
				if (data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						@SuppressWarnings("unchecked")
						ArrayList<PhotoModel> photoModels = (ArrayList<PhotoModel>) bundle.getSerializable("photos");
						if (photoModels != null && photoModels.size() > 0) {
							for (int i = 0; i < photoModels.size(); i++) {
								File file = new File(photoModels.get(i)
										.getOriginalPath());
								try {
									ImageUtil.zoomImag(photoModels.get(i).getOriginalPath());
								} catch (IOException e) {
									e.printStackTrace();
								}
								AgencyHousePic p=new AgencyHousePic(); 
								p.setPhoto_url(photoModels.get(i).getOriginalPath());
								house_images.add(p);
								picFiles.add(file);
								houseAdapter.notifyDataSetChanged();
							}
						}
					}
				}
				break;
			// RemarkActivity returns the edited text under "content" for both the title and the
			// description requests.
			case Constant.requestForHouseTitle: // 房源标题 回调
				if (data != null) {
					String house_title = data.getExtras().getString("content");
					houseTitle.setText(house_title);
				}
				break;
			case Constant.requestForHouseDesc: // 房源描述 回调
				if (data != null) {
					String house_desc = data.getExtras().getString("content");
					houseDes.setText(house_desc);
				}
				break;
			default:
				break;
			}
		}
		// Labels return with their own result code rather than RESULT_OK. Names are joined by
		// spaces and the trailing space is cut, e.g. "Metro Park ".
		if (requestCode == Constant.requestForEnvirLabels
				&& resultCode == Constant.resultForLebels
				&& data != null) { // 房源环境选择回调
			labels = JSON.parseArray(data.getStringExtra("labels"), Label.class);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < labels.size(); i++) {
				sb.append(labels.get(i).getName()+" ");
			}
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.length()-1);
			}
			mLabels = new String(sb);
			envir.setText(mLabels.trim());
		}
		// A second subdistrict path: request 2000 with result 2002, which reads the id from
		// "sub_subdistrict_id".
		if (resultCode == 2002 && requestCode == 2000 && data != null) { // 小区选择回调
			String xiaoquName = data.getStringExtra("name");
			data.getStringExtra("district");
			districtId = data.getStringExtra("sub_subdistrict_id");
			this.xiaoquName.setText(xiaoquName);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (house_images != null) {
			house_images.clear();
		}
		Constant.file=null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_house_save:
			// The edit button's text picks the mode, since initData relabels it "重新发布" for houses
			// marked invalid.
			if (edit.getText().toString().equals("保存")) {
				editHouseInfo(false); // 修改保存
			}else if (edit.getText().toString().equals("重新发布")) {
				editHouseInfo(true); // 再发布
			}
			break;
		case R.id.publish_house_save:
			saveForAWhile();
			break;
		case R.id.publish_house_commit:
			commitHouseInfo();
			break;

		case R.id.edit_house_status_ll:
			BottomMenuUtil.showMenu(this, Constant.HOUSE_STATUS, houseStatus);
			break;
		case R.id.edit_house_payway_ll:
			// Pay-way names are cached in Constant.PAY_WAY. When it is null they are fetched first
			// and the menu opens from the callback; an empty array opens nothing.
			if (Constant.PAY_WAY != null) {
				if (Constant.PAY_WAY.length > 0) {
					BottomMenuUtil.showMenu(this, Constant.PAY_WAY, payWay);
				}
			} else {
				getPayways();
			}
			break;
		case R.id.edit_house_title_ll:
			Intent intent1 = new Intent(this, RemarkActivity.class);
			intent1.putExtra("from", "house_title");
			intent1.putExtra("content", houseTitle.getText().toString().trim());
			startActivityForResult(intent1, Constant.requestForHouseTitle);
			break;
		case R.id.edit_house_descript_ll:
			Intent intent2 = new Intent(this, RemarkActivity.class);
			intent2.putExtra("from", "house_desc");
			intent2.putExtra("content", houseDes.getText().toString().trim());
			startActivityForResult(intent2, Constant.requestForHouseDesc);
			break;
		case R.id.edit_house_envir_ll:
			Intent intent = new Intent(this, HouseEnvirActivity.class);
			if (labels.size() > 0) {
				intent.putExtra("labels_checked",
						JSON.toJSONString(labels));
			}
			startActivityForResult(intent, Constant.requestForEnvirLabels);
			break;
		}
	}

	/**
	 * Fetches the pay-way list, filling Constant.PAY_WAY with names and Constant.CURRENT_PAY_WAY
	 * with id-to-name pairs. The menu is shown after parsing even when the code is not "0".
	 */
	private void getPayways() { // 从服务器取得
		RequestParams params = new RequestParams();
		params.put("v", Util.getVersionCode(this));
		params.put("from", "3");
		HttpUtil.post("Agency/Index/getWayRentList.html", params, new JsonResponse(
				this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getString("code").equals("0")) {
						String result = response.getString("result");
						if (Util.checknotNull(result)) {
							List<PayWay> payways = JSON.parseArray(result,
									PayWay.class);
							if (payways != null && payways.size() > 0) {
								Constant.PAY_WAY = new String[payways.size()];
								Constant.CURRENT_PAY_WAY = new HashMap<String, String>();
								for (int i = 0; i < payways.size(); i++) {
									Constant.PAY_WAY[i] = payways.get(i)
											.getName();
									Constant.CURRENT_PAY_WAY.put(payways
											.get(i).getId(), payways.get(i)
											.getName());
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				BottomMenuUtil.showMenu(EditHouseActivity.this,
						Constant.PAY_WAY, payWay);
			}

		});
	}
	
	/**
	 * Stores every form field under the keys initData's "house_temp" branch reads back. Check
	 * groups are stored as zero-based indexes, and has_temp marks that a draft exists. commit()
	 * writes synchronously before the activity finishes.
	 */
	private void saveForAWhile() {
		SharedPreferences.Editor editor=temporary_house_data.edit();
		editor.putString("subdistrict_id", districtId);
		editor.putString("address", xiaoquName.getText().toString());
		editor.putString("template", JSON.toJSONString(template));
		editor.putString("bedroom", bedroom.getText().toString());
		editor.putString("livingroom", saloon.getText().toString());
		editor.putString("washroom", washroom.getText().toString());
		editor.putString("floor_area", area.getText().toString());
		editor.putString("floor_num", floorNum.getText().toString());
		editor.putString("floor_total", floorNumToatl.getText().toString());
		editor.putInt("rentway", rentway_rg.getItemChecked());
		editor.putInt("shareway", shareway_rg.getItemChecked());
		editor.putString("lanname",lanlord_name.getText().toString());
		editor.putString("lanmobile", lanlord_phone.getText().toString());
		editor.putString("rent", rent.getText().toString());
		editor.putInt("haskey", haskey_rg.getItemChecked());
		editor.putString("payway", payWay.getText().toString());
		editor.putString("title",houseTitle.getText().toString());
		editor.putString("desc", houseDes.getText().toString());
		editor.putString("labels", JSON.toJSONString(labels));
		editor.putString("only", only);
		editor.putBoolean("has_temp", true);
		editor.commit();
		Toast.makeText(this, "暂存成功!", Toast.LENGTH_SHORT).show();
		finish();
	}
	/**
	 * position counts real photos only, so position 0 means house_images[1]. A photo with a
	 * photo_id is deleted on the server first; a local one is dropped at once, together with the
	 * first File whose path equals its URL.
	 */
	@Override
	public void onHousePicDelete(int position) {
		AgencyHousePic p= house_images.get(position + 1);
		if(Util.checknotNull(p.getPhoto_id())){
			deleteHousePic(p.getPhoto_id(),position);
		}else{
			house_images.remove(position + 1);
			for (int i = 0; i < picFiles.size(); i++) {
				if (picFiles.get(i).getPath().equals(p.getPhoto_url())) {
					picFiles.remove(i);
					break;
				}
			}
			houseAdapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * The entry at position + 1 is removed only after the server answers with code "0"; other
	 * codes leave the grid unchanged.
	 */
	private void  deleteHousePic(String photo_id, final int position){
		RequestParams params=new RequestParams();
		params.put("v", Util.getVersionCode(this));
		params.put("from", "3");
		params.put("agency_user_id", UserCache.getInstance().getUser(this).getId());
		params.put("agency_house_id", agency_house_id);
		params.put("photo_id",photo_id);
		HttpUtil.post("Agency20/AgencyHouse/delPhoto.html", params, new JsonResponse(this){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if(response.getString("code").equals("0")){
						house_images.remove(position + 1);
						houseAdapter.notifyDataSetChanged();
					}
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
	}
	
}
