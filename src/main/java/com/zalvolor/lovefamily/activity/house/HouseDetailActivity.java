package com.zalvolor.lovefamily.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.adapter.HouseViewPagerAdapter;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.config.Constant;
import com.zalvolor.lovefamily.db.bean.AgencyHouse;
import com.zalvolor.lovefamily.db.bean.AgencyHousePic;
import com.zalvolor.lovefamily.db.bean.BeanUtil;
import com.zalvolor.lovefamily.db.bean.Label;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.PhoneUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.PSAlertView;
import com.zalvolor.lovefamily.view.TitleBar;
import com.zalvolor.lovefamily.view.viewpagerindicator.CirclePageIndicator;
import com.zalvolor.lovefamily.view.viewpagerindicator.PageIndicator;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one rental listing fetched from the server, and switches the title-bar action and bottom
 * buttons by where the screen was opened from ("mine" or "union") and by the listing's source,
 * publish and trade fields.
 */
public class HouseDetailActivity extends BaseActivity {
	
	private ImageLoader mImageLoader;
	private TitleBar mTitleBar;
	
	private String from;
	private LinearLayout title_ll;
	private TextView house_title;
	
	//底部按钮布局
	private LinearLayout button_ll;
	//房要买入按钮
	private Button buy;
	//经纪人信息
	private LinearLayout call;
	private TextView call_person_name;
	private TextView call_person_phone;
	//商标
	private ImageView label;
	private ImageView label2;
	//快速添加临时图片
	private ImageView fast_add_pic;

	//滑动图片
	private ViewPager mViewPager;
	private ImageView[] imageViews;
	/**
	 * Parallel to imageViews: entry i holds the URL loaded into imageViews[i], rebuilt on every
	 * updateUI call.
	 */
	private String[] imgs;
	private HouseViewPagerAdapter mAdapter;
	private PageIndicator mIndicator;

	//房源信息
	private TextView district;
	private TextView block;  // 板块
	private TextView floor;
	private TextView rent;
	private TextView payway;
	private TextView rentway;
	private TextView area;
	private TextView type;
	private TextView floorNum;   // 楼层
	private TextView status;
	private TextView hasKey;
	private TextView envir;
	private TextView description;

	private LayoutInflater mInflater;
	
	private String DEFAULT_HOUSE_PIC = "drawable://" + R.drawable.house_detail_pic_default;
	
    private boolean isFinish = false;
	
	/**
	 * Starts as the serialized listing from the launching intent (if any) and is replaced by the
	 * parsed server response in getData; edit, refund and purchase all read it.
	 */
	private AgencyHouse house;
	/**
	 * Key sent to the detail and purchase requests; comes from the intent's listing or, for
	 * "open_cases", from a separate "house_id" extra.
	 */
	private String house_id;

	protected void onCreate(Bundle arg0) {
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(arg0);
		setContentView(R.layout.fragment_house_detail);
		BaletooApplication.getInstance().addActivity(this);
		// Reads the extras before any request is made; getData runs later in onResume and depends
		// on house_id being set here.
		initBundleData();	
		initViews();
		initEvent();
	}
	
	private void initViews(){
		initTitleBar();

		title_ll = (LinearLayout) findViewById(R.id.house_detail_title_ll);
		house_title = (TextView) findViewById(R.id.house_detail_title);
		label2 = (ImageView) findViewById(R.id.house_detail_status_label2);
		label = (ImageView) findViewById(R.id.house_detail_status_label);
		button_ll = (LinearLayout) findViewById(R.id.house_detail_button_ll);
		buy = (Button) findViewById(R.id.house_detail_buy);
		call = (LinearLayout) findViewById(R.id.house_detail_call);
		call_person_name = (TextView) findViewById(R.id.call_person_name);
		call_person_phone = (TextView) findViewById(R.id.call_person_mobile);
		fast_add_pic = (ImageView) findViewById(R.id.fast_add_pic);
		
		mViewPager = (ViewPager) findViewById(R.id.house_detail_vp);
		mIndicator = (CirclePageIndicator) findViewById(R.id.house_detail_vp_indicator);
		mImageLoader = ImageLoader.getInstance();
		
		district = (TextView) findViewById(R.id.house_detail_district);
		block = (TextView) findViewById(R.id.house_detail_block);
		floor = (TextView) findViewById(R.id.house_detail_floor);
		rent = (TextView) findViewById(R.id.house_detail_rent);
		payway = (TextView) findViewById(R.id.house_detail_payway);
		rentway = (TextView) findViewById(R.id.house_detail_rentway);
		area = (TextView) findViewById(R.id.house_detail_area);
		type = (TextView) findViewById(R.id.house_detail_type);
		floorNum = (TextView) findViewById(R.id.house_detail_floor_num);
		status = (TextView) findViewById(R.id.house_detail_house_status);
		hasKey = (TextView) findViewById(R.id.house_detail_haskey);
		envir = (TextView) findViewById(R.id.house_detail_envir);
		description = (TextView) findViewById(R.id.house_detail_descrption);
	}
	
	private void initEvent(){
		//拨打电话
		call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dials whatever number is currently displayed, so the call target is whatever
				// showCallNumber last wrote.
				PhoneUtil.Dial(HouseDetailActivity.this, call_person_phone.getText().toString());
			}
		});
	}
	
	private void initTitleBar() {
		mTitleBar = (TitleBar) findViewById(R.id.house_detail_titlebar);

		mTitleBar.setTitleText("房源详情");
		mTitleBar.setBackArrowVisibility(View.VISIBLE);
		mTitleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The back arrow only finishes this activity; nothing is returned to the caller.
				finish();
			}
		});
	}
	
	private void eidtHouseInfo() {
		// Passes both the whole listing and its id; the edited data is not read back here but
		// shows up because onResume fetches it again on return.
		Intent itt = new Intent(HouseDetailActivity.this,EditHouseActivity.class);
		
		itt.putExtra("house_info", house);
		itt.putExtra("agency_house_id", house_id);
		
		startActivityForResult(itt, Constant.requestModifyHouseInfo);
		
	}

	private void initBundleData(){
		Intent intent = this.getIntent();
		Bundle data = intent.getExtras();
		// getExtras can be null when the launcher added no extras, so both keys are guarded.
		if(data != null){
			if(data.containsKey("house_info")){
				house = (AgencyHouse) data.getSerializable("house_info");
				if(house != null){
					house_id = house.getAgency_house_id();
				}
			}
			//来源标志 mine、union、open_cases
			if(data.containsKey("from")){
				from = data.getString("from");
			}
		}
		// Read again from the intent directly; for "open_cases" the id comes from a plain string
		// extra, because no serialized listing is expected in that case.
		if(intent.hasExtra("from")){
			from = intent.getStringExtra("from");
			if(from.equals("open_cases")){
				house_id = intent.getStringExtra("house_id");
			}
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Fetching in onResume rather than onCreate refreshes the listing each time the screen
		// returns to the foreground, for example after EditHouseActivity closes.
		getData();
	}
	
	private void updateTitleBarRight(AgencyHouse house){
		
		String source_type = house.getSource_type();
		String publish_type = house.getPublish_type();
		String if_can_complain = house.getIf_can_complain();
		
		// Only "mine" and "union" change the right button; any other origin leaves the title bar
		// as initTitleBar set it.
		if(from.equals("mine")){
			
			//共享房源
			if(source_type.equals("2")){	
				
				//能否申请退款
				if(if_can_complain.equals("1")){
					
					// In "mine", a shared listing (source "2") offers a refund only when the
					// server reports if_can_complain "1"; an own listing (source "1") offers edit
					// instead.
					showApplyRefunds();
				}
			}else if(source_type.equals("1")){
				
				showEdit();
			}
		}else if(from.equals("union")){
			
			// For "union", a non-empty trade_time marks a completed purchase, and only purchased
			// listings can get a refund button.
			String trade_time = house.getTrade_time();
			
			//是否成交
			if(Util.checknotNull(trade_time)){
				
				//能否申请退款
				if(if_can_complain.equals("1")){
					
					showApplyRefunds();
				}
			}else {
				mTitleBar.setRightButtonVisibility(View.GONE);
				// Clearing the listener as well as hiding the button keeps a listener left from an
				// earlier refresh from firing.
				mTitleBar.getRightButton().setOnClickListener(null);
			}
		}
	}
	
	private void showEdit(){
		
		mTitleBar.setRightButtonText("编辑");
		mTitleBar.setRightButtonVisibility(View.VISIBLE);
		
		// A new listener is attached on every refresh, replacing any earlier one on the same
		// button.
		mTitleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				eidtHouseInfo();
			}
		});
	}
	
	private void showApplyRefunds(){
		
		mTitleBar.setRightButtonText("申请退款");
		mTitleBar.setRightButtonVisibility(View.VISIBLE);
		
		mTitleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				applyRefund();
			}
		});
	}
	
	private void applyRefund(){
		
		Intent itt = new Intent(HouseDetailActivity.this,ApplyRefundsActivity.class);
		// Sends the listing's publish id, its publisher as defendant_id and three location and
		// room fields for ApplyRefundsActivity to show.
		itt.putExtra("house_publish_id", house.getHouse_publish_id());
		itt.putExtra("defendant_id", house.getPublisher_id());
		itt.putExtra("subdistrict_name", house.getSubdistrict_name());
		itt.putExtra("getarea_name", house.getArea_name());
		itt.putExtra("getroom_detail", house.getRoom_detail());
		startActivity(itt);
	}
	
	private void updateBottomButtons(final AgencyHouse house){
		
		String source_type = house.getSource_type();
		final String publish_type = house.getPublish_type();
		
		
		if(from.equals("mine")){
			
			// For "mine", the second argument picks the contact: "2" shows landlord name and
			// mobile, "3" the agency mobile; an own listing (source "1") shows landlord details
			// only when a landlord mobile exists.
			if(source_type.equals("2")){
				showCallNumber(house, "2");
			}else if(source_type.equals("3")){
				showCallNumber(house, "3");
			}else if(source_type.equals("1")){
				if(Util.checknotNull(house.getLan_mobile())){
					showCallNumber(house, "2");
				}
			}
			
		}else if(from.equals("union")){
			
			String trade_time = house.getTrade_time();
			
			//成交房源
			if(Util.checknotNull(trade_time)){
				
				// A purchased union listing reveals the contact that matches how it was published;
				// an unpurchased one gets the buy button.
				if(publish_type.equals("2")){
					showCallNumber(house, "2");
				}else if(publish_type.equals("3")){
					showCallNumber(house, "3");
				}
				
			}else{
				
				showBuyButton(house);
			}
		}
	}
	
	private void showCallNumber(AgencyHouse house,String publish_type){
		
		button_ll.setVisibility(View.VISIBLE);
		buy.setVisibility(View.GONE);
		call.setVisibility(View.VISIBLE);
		
		// Type "3" sets only the phone text, so the name view keeps whatever the layout or an
		// earlier call put there.
		if(publish_type.equals("2")){
			
			call_person_name.setText(house.getLan_name());
			call_person_phone.setText(house.getLan_mobile());
			
		}else if(publish_type.equals("3")){
			call_person_phone.setText(house.getAgency_mobile());
		}
	}
	
	private void showBuyButton(final AgencyHouse house){
		
		button_ll.setVisibility(View.VISIBLE);
		buy.setVisibility(View.VISIBLE);
		
		// Only publish type "3" relabels the button; other types keep the layout's text.
		if(house.getPublish_type().equals("3")){
			buy.setText("免费获取");	
		}
		
		call.setVisibility(View.GONE);
		buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// Type "2" costs coins and goes through the balance check in getCoin first; type
				// "3" is bought at once.
				if(house.getPublish_type().equals("2")){
					getCoin();
				}else if(house.getPublish_type().equals("3")){
					purchaseHouse();
				}
			}
		});
	}
	
	private void getCoin(){
		
		RequestParams params = new RequestParams();
		params.put("v", Util.getVersionCode(this));
		params.put("from", "3");
		// Assumes a logged-in user is cached; the user id identifies whose coin balance to read.
		params.put("agency_user_id", UserCache.getInstance().getUser(this).getId());

		HttpUtil.post("Agency/User/getCountInfo.html", params, new JsonResponse(this) {
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					String code = response.getString("code");
					if(code.equals("0")){
						String result = response.getString("result");
						if(Util.checknotNull(result)){
							JSONObject jobj = new JSONObject(result);
							String balance = jobj.getString("balance");
							// The balance check runs only for publish type "2" and only when both
							// the balance and Constant.house_buy_price are non-empty.
							if(Util.checknotNull(balance) && house.getPublish_type().equals("2")){
								String house_buy_price = Constant.house_buy_price;
								if(Util.checknotNull(house_buy_price)){
									Integer price = Integer.parseInt(house_buy_price);
									if(Util.checknotNull(balance)){
										Integer total = Integer.parseInt(balance);
										// Whole-coin comparison: with a price of 10, a balance of
										// "25" opens the confirm dialog and "5" shows the
										// insufficient-balance toast; a non-integer string would
										// make parseInt throw.
										if(total >= price){
											showConfirmDialog(balance,true);
										}else{
											Toast.makeText(HouseDetailActivity.this, "兔币余额不足", Toast.LENGTH_SHORT).show();
										}
									}
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void purchaseHouse(){
		
		RequestParams params = new RequestParams();
		// Uses house_id from the intent or extras together with the publish id of the latest
		// fetched listing.
		params.put("agency_house_id", house_id);
		params.put("house_publish_id", house.getHouse_publish_id());
		params.put("agency_user_id", UserCache.getInstance().getUser(this).getId());
		
		HttpUtil.post("Agency20/AgencyHouse/purchaseHouse.html", params, new JsonResponse(this) {
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					String code = response.getString("code");
					if(code.equals("0")){
						
						Toast.makeText(HouseDetailActivity.this, "购买成功!", Toast.LENGTH_SHORT).show();
						// On success the contact is shown straight from the listing already held,
						// without fetching again; showCallNumber also hides the buy button.
						showCallNumber(house, house.getPublish_type());
						
					}else{
						// On a non-zero code the server's "result" text is shown directly as the
						// error message.
						String msg = response.getString("result");
						Toast.makeText(HouseDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		});
	}
	
	private void showConfirmDialog(String balance,boolean hasBuyHouse){
		
		final String[] cancles = { "取消" };
		// The one listener in this array calls finish(), and it is passed together with the
		// one-label cancel array.
		PSAlertView.OnAlertViewClickListener[] confirms = {
				new PSAlertView.OnAlertViewClickListener() {
					@Override
					public void OnAlertViewClick() {
						finish();
					}
				}
			};
		String content = "";
		// getCoin always passes true, so the price text uses Constant.house_buy_price and
		// Constant.buy_share_house_allowance.
		if(hasBuyHouse){
			content = "确定花费"+Constant.house_buy_price + "兔币（系统补贴"+ Constant.buy_share_house_allowance + "兔币）购买该房源吗？";
		}else{
			content = "确定花费"+0+"兔币购买该房源吗?";
		}
		PSAlertView.showAlertView(HouseDetailActivity.this,  "当前余额"+balance,content , "确定", new PSAlertView.OnAlertViewClickListener() {
					@Override
					public void OnAlertViewClick() {
						// Confirming starts the purchase request; the balance is not checked again
						// at this point.
						purchaseHouse();
					}
				}, cancles, confirms).show();
	}
	
	private void updateUI(AgencyHouse house){
		
		// A null listing reaches here only through a direct call; getData never passes null after
		// a successful parse.
		if(house == null){
			Toast.makeText(HouseDetailActivity.this, "详情获取失败~！", Toast.LENGTH_SHORT).show();
		}else{
			updateTitleBarRight(house);
			updateBottomButtons(house);
			
			// 滑动图
			List<AgencyHousePic> pics = house.getHouse_photo_list();
			// A null list and an empty list both fall through to the single placeholder page
			// below.
			int size = pics == null ? 0 : pics.size();

			if (pics != null && size > 0) {

				imgs = new String[size];
				imageViews = new ImageView[size];
				for (int i = 0; i < size; i++) {
					ImageView imageView = new ImageView(this);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							Util.getScreenWidth(this), 200);

					imageView.setLayoutParams(lp);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageViews[i] = imageView;

					imgs[i] = pics.get(i).getPhoto_url();
					// Loading is asynchronous; the view is put into the pager before the image
					// arrives.
					mImageLoader.displayImage(imgs[i], imageView);
				}
			}
			else{
				//默认图
				imgs = new String[1];
				imageViews = new ImageView[1];
				ImageView imageView = new ImageView(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						Util.getScreenWidth(this), 200);
				
				imageView.setLayoutParams(lp);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageViews[0] = imageView;
				
				imgs[0] = DEFAULT_HOUSE_PIC ;
				mImageLoader.displayImage(imgs[0], imageView);
			}
			// A new adapter is built on every refresh, and the indicator is rebound to the pager
			// so it counts the new pages.
			mAdapter = new HouseViewPagerAdapter(imageViews);
			mViewPager.setAdapter(mAdapter);
			mIndicator.setViewPager(mViewPager);
			
			//房源信息
			district.setText(house.getSubdistrict_name());
			block.setText(house.getArea_name());
			floor.setText(house.getRoom_detail());
			if(Util.checknotNull(house.getFloor_area())){
				// The value is parsed as a float and then truncated, so "89.6" shows as "89平米"; a
				// non-numeric string would throw NumberFormatException.
				Float a = Float.parseFloat(house.getFloor_area());
				area.setText(a.intValue()+"平米");
			}
			if(Util.checknotNull(house.getMonth_rent())){
				Float f = Float.parseFloat(house.getMonth_rent());
				rent.setText(f.intValue()+"元/月");
			}
			//户型
			type.setText(house.getBedroom()+"室"+house.getLivingroom()+"厅"+house.getBathroom()+"卫");
			floorNum.setText(house.getFloor());
			//租赁方式1整租 2合租 3公寓
			if(Util.checknotNull(house.getHire_way())){
				// Codes outside 1 to 3 match no case and leave the previous text in place.
				int rw = Integer.parseInt(house.getHire_way());
				switch(rw){
					case 1:rentway.setText("整租");break;
					case 2:rentway.setText("合租");break;
					case 3:rentway.setText("公寓");break;
				}
			}
			//钥匙 1我有钥匙 2需借钥匙  3约房东看房
			if(Util.checknotNull(house.getHouse_key())){
				int hk = Integer.parseInt(house.getHouse_key());
				switch(hk){
					case 1:hasKey.setText("我有钥匙");break;
					case 2:hasKey.setText("需借钥匙");break;
					case 3:hasKey.setText("约房东看房");break;
				}
			}
			//出租状态 招租中0 已出租1
			if(Util.checknotNull(house.getHouse_status())){
				int rentStatus = Integer.parseInt(house.getHouse_status());
				switch(rentStatus){
					case 0:status.setText("招租中");break;
					case 1:status.setText("已出租");break;
				}
			}
			//支付方式
			if(Util.checknotNull(house.getWay_rent())){
				
				// Maps the payment id to a display name; a null name clears the field rather than
				// showing "null".
				String payway_name = BeanUtil.getPaywayNameFromId(house.getWay_rent());
				payway.setText(payway_name == null ? "" : payway_name);
			}
			
			//房源特色标签
			List<Label> labels = house.getHouse_lables_list();
			if(labels != null && labels.size() > 0){
				StringBuilder sb = new StringBuilder();
				for(int i = 0; i < labels.size(); i++){
					// Each label name is followed by a space, so two labels "A" and "B" become "A
					// B " with a trailing space.
					sb.append(labels.get(i).getName()).append(" ");
				}
				envir.setVisibility(View.VISIBLE);
				envir.setText(new String(sb));
			}else{
				envir.setVisibility(View.GONE);
			}
		
			if(!Util.checknotNull(house.getHouse_desc())){
				description.setVisibility(View.GONE);
			}else{
				description.setVisibility(View.VISIBLE);
				description.setText(house.getHouse_desc());
			}

			//房源标签
			if(from.equals("mine")){
				String source = house.getSource_type();
				if(source.equals("2")){
					label.setImageResource(R.drawable.house_share);
				}else if(source.equals("3")){
					label.setImageResource(R.drawable.house_hezuo);
				}else if(source.equals("1")){
					
					String pub = house.getPublish_type();
					
					if(pub.equals("2")){
						label.setImageResource(R.drawable.house_share);
						label2.setVisibility(View.VISIBLE);
						label2.setImageResource(R.drawable.house_wode);
					}else if(pub.equals("3")){
						label.setImageResource(R.drawable.house_hezuo);
						label2.setVisibility(View.VISIBLE);
						label2.setImageResource(R.drawable.house_wode);
					}else if(pub.equals("1")){
						label.setImageResource(R.drawable.house_wode);
						// INVISIBLE rather than GONE keeps the second badge's space in the layout.
						label2.setVisibility(View.INVISIBLE);
					}
				}
			//联盟
			}else if(from.equals("union")){
				String publish = house.getPublish_type();
				if(publish.equals("2")){
					label.setImageResource(R.drawable.house_share);
				}else if(publish.equals("3")){
					label.setImageResource(R.drawable.house_hezuo);
				}
			}
			
			// The title row is shown only when a title exists, so an empty title leaves no blank
			// row.
			if(Util.checknotNull(house.getHouse_title())){
				title_ll.setVisibility(View.VISIBLE);
				house_title.setText(house.getHouse_title());
			}else{
				title_ll.setVisibility(View.GONE);
			}
		}
	}

	private void updateUIwithStatus(int status){
		
	}

	private void getData(){

		RequestParams params = new RequestParams();
		// The version parameter here is a fixed string, unlike getCoin, which sends the installed
		// version code.
		params.put("v", "1.34");
		params.put("from", "3");
		params.put("agency_house_id", house_id);
		params.put("agency_user_id", UserCache.getInstance().getUser(this).getId());
		Log.e("params",params.toString());

		HttpUtil.post("Agency20/AgencyHouse/getDetail.html", params, new JsonResponse(this) {
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				try {
					String code = response.getString("code");
					
					// Only code "0" is treated as success; any other code is silently ignored and
					// the screen keeps its previous contents.
					if(code.equals("0")){
						String result = response.getString("result");
						if(Util.checknotNull(result)){
							Log.e("result","===========================");
							Log.e("result",result);
							Log.e("result","===========================");
							// fastjson maps the result JSON onto AgencyHouse fields and replaces
							// any listing taken from the intent, so all later actions use server
							// data.
							house = JSON.parseObject(result, AgencyHouse.class);
							Log.e("house",house.toString());
							
							// Runs the whole refresh: title-bar action, bottom buttons, image
							// pager, detail fields, badges and title row.
							updateUI(house);
						}else{
							Log.e("result","result 为空");
						}
					}
				} catch (JSONException e) {
					// A missing "code" or "result" key lands here and is only printed, leaving the
					// screen unchanged.
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		});
	}
}
