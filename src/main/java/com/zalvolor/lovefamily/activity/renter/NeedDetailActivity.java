/*
 * Displays one need loaded from the server and lets the user call the renter, open its houses or
 * arranged viewing trips, edit a remark, and mark the need finished. onCreate builds the title
 * bar, views and click handlers, then initFrom reads the need's demand_agency_id from the intent;
 * onResume runs afterwards, so initData has that id when it posts. On code "0", initData stores
 * the parsed Need and passes it to updateUI. updateUI copies demand_id, houseNum and demandStatus,
 * which the click handlers read later, so they act on whichever detail loaded last. The title
 * bar's right button asks for confirmation before posting the finish request, and remark edits
 * come back through onActivityResult.
 */
package com.zalvolor.lovefamily.activity.renter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.activity.common.ChooseHouseActivity;
import com.zalvolor.lovefamily.activity.common.RemarkActivity;
import com.zalvolor.lovefamily.adapter.NeedDetailDistrictAdapter;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.config.Constant;
import com.zalvolor.lovefamily.db.bean.BeanUtil;
import com.zalvolor.lovefamily.db.bean.Need;
import com.zalvolor.lovefamily.db.bean.NeedDetailDistrict;
import com.zalvolor.lovefamily.db.bean.SimpleNeed;
import com.zalvolor.lovefamily.db.bean.UserInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.PhoneUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.NoScrollListView;
import com.zalvolor.lovefamily.view.PSAlertView;
import com.zalvolor.lovefamily.view.TitleBar;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NeedDetailActivity extends BaseActivity implements View.OnClickListener{

	private TitleBar mTitleBar;
	
	private TextView renter,time,priority,rent,district,arranged,envir,others,remark;
	
	private NoScrollListView districtList;
	
	private ImageView callPhone;
	
	private LinearLayout arrangedLayout,remarkLayout,needHouses;
	
	private NeedDetailDistrictAdapter mAdapter;
	
	/**
	 * Set by updateUI from the loaded detail; it stays null until the first detail response and is
	 * what the route screen receives.
	 */
	private String demand_id;
	
	private String remarkContent;
	
	private String demandStatus;
	
	/**
	 * Replaced on each successful detail load; closeNeedRequest and the call and remark handlers
	 * check it for null because it is unset until then.
	 */
	private Need need;
	
	private String from;
	
	private UserInfo user;
	
	private SharedPreferences sp;
	
	/**
	 * demand_agency_id selects the need to load and is fixed by initFrom; houseNum comes from the
	 * detail and gates the houses click.
	 */
	private String demand_agency_id, houseNum, tripNums;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_need_detail);
		BaletooApplication.getInstance().addActivity(this);
		initTitleBar();
		initViews();
		initFrom();
	}
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}
	/**
	 * When launched from the trip detail screen the id arrives as a plain extra; otherwise it is
	 * read from a serialized SimpleNeed, and if that is absent demand_agency_id stays null.
	 */
	private void initFrom() {
		
		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		if ("trip_detail".equals(from)) {
			demand_agency_id = intent.getStringExtra("demand_agency_id");
		} else {
			SimpleNeed mNeed = (SimpleNeed) intent.getSerializableExtra("need_detail");
			if(mNeed!=null){
				demand_agency_id = mNeed.getDemand_agency_id();
			}
		}
	}
	private void initTitleBar() {
		mTitleBar = (TitleBar) findViewById(R.id.need_detail_titlebar);
		mTitleBar.setTitleText("需求详情");
		mTitleBar.setBackArrowVisibility(View.VISIBLE);
		mTitleBar.setRightButtonText("完成");
		mTitleBar.setRightButtonVisibility(View.VISIBLE);
		
		mTitleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NeedDetailActivity.this.finish();
			}
		});
		mTitleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeNeed();
			}
		});
	}
	
	private void initViews(){
		renter = (TextView) findViewById(R.id.need_detail_renter);
		time = (TextView) findViewById(R.id.need_detail_time);
		callPhone = (ImageView) findViewById(R.id.need_detail_call);
		priority = (TextView) findViewById(R.id.need_detail_priority);
		rent = (TextView) findViewById(R.id.need_detail_rent);
		envir = (TextView) findViewById(R.id.need_detail_envir);
		others = (TextView) findViewById(R.id.need_detail_others);
		remark = (TextView) findViewById(R.id.need_detail_remark);
		arranged = (TextView) findViewById(R.id.route_arranged);
		needHouses = (LinearLayout) findViewById(R.id.need_house_layout);
		
		arrangedLayout = (LinearLayout) findViewById(R.id.route_arranged_layout);
		remarkLayout = (LinearLayout) findViewById(R.id.need_detail_remark_layout);
		districtList = (NoScrollListView) findViewById(R.id.need_detail_district_list);
		
		initOnClick();
	}
	
	private void initOnClick() {
		callPhone.setOnClickListener(this);
		arrangedLayout.setOnClickListener(this);
		remarkLayout.setOnClickListener(this);
		needHouses.setOnClickListener(this);
	}
	
	private void closeNeed(){
		// One cancel label paired with one listener that does nothing.
		String[] cancle = { "取消" };
		PSAlertView.OnAlertViewClickListener[] otherListener = {
				new PSAlertView.OnAlertViewClickListener() {
					@Override
					public void OnAlertViewClick() {
					}
				}};
		// Only the confirm button goes on to closeNeedRequest, so nothing is sent until the user
		// confirms.
		PSAlertView.showAlertView(NeedDetailActivity.this, "温馨提示", "结束需求后就无法再安排看房行程，确定继续操作吗？", "确定",
				new PSAlertView.OnAlertViewClickListener() {
					@Override
					public void OnAlertViewClick() {
						closeNeedRequest();
					}
				}, cancle, otherListener).show();
	}
	
	private void closeNeedRequest(){
		// the detail may not have loaded yet
		if (need == null || user == null) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("demand_id", need.getDemand_id());
		params.put("agency_user_id", user.getId());
		HttpUtil.post("Agency/Demand/setSuccess.html", params, new JsonResponse(NeedDetailActivity.this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// On code "0" the screen closes; other codes leave it open and this handler
					// shows no message.
					if (response.getString("code").equals("0")) {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	private void initData() {
		// The user is reread on every resume so the finish request uses the currently cached
		// account; closeNeedRequest returns early while it is null.
		user = UserCache.getInstance().getUser(this);
		RequestParams params = new RequestParams();
		params.put("v", Util.getVersionCode(this));
		params.put("from", "3");
		params.put("demand_agency_id", demand_agency_id);
		Log.e("pahpa", params.toString());
		HttpUtil.post("Agency/Demand/getDetail.html", params, new JsonResponse(NeedDetailActivity.this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getString("code").equals("0")) {
						String result = response.getString("result");
						Log.e("result", result);
						if (Util.checknotNull(result)) {
							// A result that parses to null leaves the previous need and screen
							// untouched.
							need = JSON.parseObject(result, Need.class);
							if(need!=null){
								updateUI(need);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void updateUI(Need need) {
		renter.setText(Util.checknotNull(need.getTen_name()) ? need.getTen_name() : "");
		time.setText(Util.checknotNull(need.getTime()) ? need.getTime() : "");
		rent.setText(BeanUtil.getRealRent(need.getStart_price(), need.getEnd_price()));
		demand_id = need.getDemand_id();
		houseNum = need.getHouse_num();
		demandStatus = need.getDemand_status();
		// a finished need can no longer be closed
		if(demandStatus!=null && demandStatus.equals("1")){
			mTitleBar.getRightButton().setVisibility(View.GONE);
		}
		NeedDetailDistrict district = need.getDemand_position_list();
		// Collects up to three location strings in area, way, street order, skipping any that
		// checknotNull rejects; a null position list leaves the earlier adapter in place.
		List<String> district_list = new ArrayList<String>();
		if(district!=null){
			if(Util.checknotNull(district.getAreaStr()))
				district_list.add(district.getAreaStr());
			if(Util.checknotNull(district.getWayStr()))
				district_list.add(district.getWayStr());
			if(Util.checknotNull(district.getStreetStr()))
				district_list.add(district.getStreetStr());
			mAdapter = new NeedDetailDistrictAdapter(NeedDetailActivity.this, district_list);
			districtList.setAdapter(mAdapter);
		}
		envir.setText(BeanUtil.getLabels(need.getDemand_labels()));
		others.setText(Util.checknotNull(need.getRequirement()) ? need.getRequirement() : "");
		
		// For example, trip_num "2" shows the trips row with the count in its text and "0" hides
		// it. A null trip_num leaves the row's visibility as it was.
		if (need.getTrip_num() != null) {
			if(Integer.parseInt(need.getTrip_num()) > 0) {
				arrangedLayout.setVisibility(View.VISIBLE);
				arranged.setText("您已安排了" + need.getTrip_num() + "个看房行程");
			} else {
				arrangedLayout.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.need_detail_call:
				if(need!=null){
					// Dials only when the mobile number passes PhoneUtil.isMobileNO; otherwise the
					// tap does nothing.
					if(Util.checknotNull(need.getMobile()) && PhoneUtil.isMobileNO(need.getMobile())){
						PhoneUtil.Dial(NeedDetailActivity.this, need.getMobile());
					}
				}
				break;
			case R.id.need_house_layout:
				// Nothing happens until a detail with a house count has loaded. With houses
				// present, the need is passed to the house list screen. With none, status "0"
				// shows a prompt and opens house selection, and any other status only shows a
				// toast.
				if (Util.checknotNull(houseNum)) {
					if (Integer.parseInt(houseNum) > 0) {
						Intent toNeedHouse = new Intent(NeedDetailActivity.this, NeedHouseActivity.class);
						toNeedHouse.putExtra("need", need);
						startActivity(toNeedHouse);
					} else {
						if ("0".equals(demandStatus)) {
							Toast.makeText(NeedDetailActivity.this, "请先为当前需求添加房源", Toast.LENGTH_LONG).show();
							Intent toChooseHouse = new Intent(NeedDetailActivity.this, ChooseHouseActivity.class);
							toChooseHouse.putExtra("from", "need_detail_with_no_house");
							toChooseHouse.putExtra("need", need);
							startActivity(toChooseHouse);
						} else {
							Toast.makeText(NeedDetailActivity.this, "当前需求没有添加房源", Toast.LENGTH_SHORT).show();
						}
					}
				}
				
				
				break;
			case R.id.route_arranged_layout:
				Intent toNeedRoute = new Intent(NeedDetailActivity.this, NeedRouteActivity.class);
				// demand_id comes from the last loaded detail, so before the first load the route
				// screen receives null.
				toNeedRoute.putExtra("demand_id", demand_id);
				startActivity(toNeedRoute);
				break;
			case R.id.need_detail_remark_layout:
				if (need == null) break;
				Intent intent = new Intent(NeedDetailActivity.this,RemarkActivity.class);
				intent.putExtra("need_status", need.getDemand_status());
				intent.putExtra("from", "need_detail");
				// The text currently shown is passed as the starting content, and the request code
				// lets onActivityResult match the reply.
				intent.putExtra("content", remark.getText().toString().trim());
				startActivityForResult(intent,Constant.requestRemarkForNeedDetail);
				break;
			default:break; 
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK leave the remark unchanged. The returned remark is only
		// shown here, this activity sends it nowhere, and updateUI never overwrites it.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case Constant.requestRemarkForNeedDetail:
				if(data != null){
					remarkContent = data.getExtras().getString("content");
					remark.setText(Util.checknotNull(remarkContent) ? remarkContent : "");
				}
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
