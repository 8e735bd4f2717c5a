/*
 * Lets the user create a new community record. The user enters a name, picks a location through
 * ChooseLocateActivity and picks a district through ChooseAreaActivity; both pickers report back
 * through onActivityResult into the mAddress, mLatlong and area_id fields. The title bar's save
 * button then runs commitCommunityInfo, which checks those fields and posts them to the server. On
 * a success code it stores the returned subdistrict_id in the static Constant field and finishes.
 */
package com.zalvolor.lovefamily.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.model.LatLng;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.activity.house.EditHouseActivity;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.config.Constant;
import com.zalvolor.lovefamily.db.bean.District;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.MapUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.TitleBar;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增小区
 */
public class AddCommunityActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout locateLayout;//定位布局
	private LinearLayout districtLayout;//区域布局
	
	private TextView name;
	private TextView locate;
	private TextView district;
	
	private District mDistrict;
	/**
	 * Starts as an empty string, not null, and is replaced only by a district result in
	 * onActivityResult.
	 */
	private String area_id="";//区域id
	/**
	 * Raw location string from the location picker; it is parsed into coordinates only at submit
	 * time by MapUtil.getLatLng.
	 */
	private String mLatlong;
	private String mAddress;
	private String mAreaname;
	
	private TitleBar mTitleBar;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView adds the content view.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_community);
        BaletooApplication.getInstance().addActivity(this);
        
        initTitleBar();
        initViews();
	}

	/**
	 * 初始化自定义标题栏
	 */
	private void initTitleBar() {
		mTitleBar=(TitleBar) findViewById(R.id.add_community_titlebar);
		mTitleBar.setBackArrowVisibility(View.VISIBLE);
		mTitleBar.setTitleText("新增小区");
		mTitleBar.setRightButtonText("保存");
		mTitleBar.setRightButtonVisibility(View.VISIBLE);
		
		mTitleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The save button is the only path that reaches commitCommunityInfo.
		mTitleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				commitCommunityInfo();
			}
		});
	}


	/**
	 * 初始化控件
	 */
	private void initViews() {
		locateLayout=(LinearLayout) findViewById(R.id.locate_layout);
		districtLayout=(LinearLayout) findViewById(R.id.district_layout);
		name=(TextView) findViewById(R.id.add_xiaoqu_name);
		locate=(TextView) findViewById(R.id.add_xiaoqu_locate);
		district=(TextView) findViewById(R.id.add_xiaoqu_district);
		
		locateLayout.setOnClickListener(this);
		districtLayout.setOnClickListener(this);
	}
	
	/**
	 * 
	 * 提交小区信息
	 */
	private void commitCommunityInfo(){
		// This local variable shadows the name field, so the field has to be read as this.name.
		String name=this.name.getText().toString();
		
		// The checks run in the order name, address, district. The first one that fails shows its
		// toast and returns, so no request is sent.
		if(!Util.checknotNull(name))
		{
			Toast.makeText(this, "请填写小区名称", Toast.LENGTH_SHORT).show();
			return;
		}else if(!Util.checknotNull(mAddress))
		{
			Toast.makeText(this, "请选择小区地址", Toast.LENGTH_SHORT).show();
			return;
		}else if(!Util.checknotNull(area_id))
		{
			Toast.makeText(this, "请选择小区区域", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// mLatlong is not checked above. If parsing yields null, lon and lat are sent as empty
		// strings; otherwise a longitude of 116.4 is sent as "116.4".
		LatLng l=MapUtil.getLatLng(mLatlong);
		
		String lon="";
		String lat="";
		if(l!=null)
		{
			lon=l.longitude+"";
			lat=l.latitude+"";
		}
		
		RequestParams params = new RequestParams();
		params.put("area_id", area_id);
		params.put("name", name);
		params.put("address", mAddress);
		params.put("lon", lon);
		params.put("lat", lat);
		params.put("source", "1");
		
		HttpUtil.post("Agency/AgencyHouse/saveSubdistrict.html", params, new JsonResponse(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// The server's code is compared as the string "0" for success. Any other code
					// shows the server's result text as a toast and keeps the screen open.
					if(response.getString("code").equals("0")){
						Log.e("result", response.getString("result"));
						Intent getCommunityInfo=new Intent(AddCommunityActivity.this,EditHouseActivity.class);
						
						String result=response.getString("result");
						// The result field holds a JSON string, so it is parsed a second time. The
						// id is stored in a static field, so it outlives this activity after
						// finish().
						JSONObject o = new JSONObject(result);
						if (o != null) {
							Constant.subdistrict_id = o.getString("subdistrict_id");
						}
						
						finish();
					}else{
						Toast.makeText(AddCommunityActivity.this, response.getString("result"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each layout opens a picker for a result. The request code tells onActivityResult which
		// reply arrived.
		switch (v.getId()) {
		case R.id.locate_layout:
			Intent intent=new Intent(AddCommunityActivity.this,ChooseLocateActivity.class);
			 startActivityForResult(intent, Constant.requestForLocate);
			break;
			
		case R.id.district_layout://选取区域
			Intent getDistrict = new Intent(AddCommunityActivity.this,ChooseAreaActivity.class);
			startActivityForResult(getDistrict, Constant.requestForDistrict);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The location picker signals success with the custom resultForPickLocate code, not
		// RESULT_OK, so its reply is handled here, outside the switch below.
		if (requestCode == Constant.requestForLocate && resultCode == Constant.resultForPickLocate && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				mAddress = bundle.getString("address");
				mLatlong = bundle.getString("latlong");
				// An empty address clears the label instead of keeping a previous one.
				locate.setText(Util.checknotNull(mAddress) ? mAddress : "");
			}
		}
		if(resultCode==RESULT_OK){
			switch (requestCode) {
				case Constant.requestForDistrict:
					if(data!=null){
						// The id comes from ChooseAreaActivity.returnData. It may be "0" for the
						// top-level 不限 entry, or pair both levels: level-two id 12 with
						// level-three 不限 arrives as "12,0".
						area_id=data.getStringExtra("area_id");
						mAreaname=data.getStringExtra("area_name");
						// area_id is replaced even when the name is empty; only the label update
						// is skipped.
						if(Util.checknotNull(mAreaname)){
							district.setText(mAreaname);
						}
						
					}
					break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
