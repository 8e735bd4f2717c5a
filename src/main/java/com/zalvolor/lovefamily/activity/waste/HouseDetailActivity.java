/*
 * Shows one house's details and offers a panel that fetches and shows further content on demand.
 * The details come from a POST keyed on the mobile number and house id passed in the starting
 * intent. onCreate reads the screen width and binds the views before sending the first request,
 * and DetailVolleyReal fills the image and text fields from the reply. Clicking the mark area
 * toggles the panel: collapsing hides it at once, while expanding sends a second request with the
 * same two values, and only HouseContentReal makes the panel visible after a successful reply.
 */
package com.zalvolor.lovefamily.activity.waste;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.client.VolleyBean;
import com.zalvolor.lovefamily.client.VolleyInterface;
import com.zalvolor.lovefamily.client.VolleyManage;
import com.zalvolor.lovefamily.common.function.headtoptool.ReturnBackToolView;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.platform.common.security.Base64Helper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 房源详情
 */
public class HouseDetailActivity extends Activity {
	private ScrollView parentSv;
	private ImageView houseImageIv;
	private TextView houseTitleTv;
	private TextView priceTv;
	private TextView houseWholeTv;
	private TextView loucengTv;
	private TextView areaTv;
	private TextView addressTv;
	private TextView txt_occupancy;
	private TextView configureTv;
	private ImageView zhangkaiGuanBiIv;
	private LinearLayout detailLl;
	/**
	 * Both values come from the intent extras and are sent again with every panel request.
	 */
	private String mobile;
	private String houseId;
	
	/**
	 * Screen width in pixels, used to size the main image in DetailVolleyReal.
	 */
	private int screenWidth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Placed before setContentView, which window features need in order to take effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.house_detail);
		BaletooApplication.getInstance().addActivity(this);
		ReturnBackToolView.showCommonBottomTool(this, getWindow().getDecorView());
		
		DisplayMetrics dm = new DisplayMetrics();      
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		
		// Views are bound before the request is sent, so the callbacks can rely on these fields
		// being set.
		initView();
		
		Intent intent = getIntent();
		mobile = intent.getStringExtra("mobile");
		houseId = intent.getStringExtra("houseId");
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("Mobile", mobile);
		params.put("HouseID", houseId);
		
		VolleyManage.getInstance().methodPost(HouseDetailActivity.this, "加载中...", "/House.asmx/MyHousesDetail",
				params, new DetailVolleyReal(), 0);
	}
	
	private void initView() {
		parentSv = (ScrollView) findViewById(R.id.house_detail_parent_sv);
		houseImageIv = (ImageView) findViewById(R.id.house_detail_image_iv);
		houseTitleTv = (TextView) findViewById(R.id.house_detail_title_tv);
		priceTv = (TextView) findViewById(R.id.house_detail_price_tv);
		houseWholeTv = (TextView) findViewById(R.id.house_detail_whole_tv);
		loucengTv = (TextView) findViewById(R.id.house_detail_louceng_tv);
		areaTv = (TextView) findViewById(R.id.house_detail_area_tv);
		addressTv = (TextView) findViewById(R.id.house_detail_address_tv);
		txt_occupancy = (TextView) findViewById(R.id.txt_occupancy);
		configureTv = (TextView) findViewById(R.id.house_detail_configure_tv);
		RelativeLayout markTv = (RelativeLayout) findViewById(R.id.house_detail_mark_rl);
		zhangkaiGuanBiIv = (ImageView) findViewById(R.id.house_detail_zhangkai_guanbi_iv);
		detailLl = (LinearLayout) findViewById(R.id.house_detail_detail_ll);
		markTv.setOnClickListener(new DetailOnClicListener());
	}

	class DetailOnClicListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			// Visible means the panel is expanded; collapsing removes the focusability that
			// HouseContentReal set.
			if(detailLl.getVisibility() == View.VISIBLE) {
				detailLl.setVisibility(View.GONE);
				detailLl.setFocusable(false);
				detailLl.setFocusableInTouchMode(false);
				
				zhangkaiGuanBiIv.setImageResource(R.drawable.common_zhangkai_icon);
			} else {
				// The icon switches at once, while the panel itself becomes visible only when
				// HouseContentReal gets a successful reply.
				zhangkaiGuanBiIv.setImageResource(R.drawable.common_guanbi_icon);
				
				Map<String, String> params = new HashMap<String, String>();
				params.put("Mobile", mobile);
				params.put("HouseID", houseId);
				
				VolleyManage.getInstance().methodPost(HouseDetailActivity.this, "加载中...", "/House.asmx/HouseContent",
							params, new HouseContentReal(), 0);
			}
		}
	}
	
	/**
	 * 房源详情
	 */
	class DetailVolleyReal implements VolleyInterface {

		@Override
		public void gainData(VolleyBean bean) {
			// An unsuccessful bean leaves every field as the layout defines it, with no message.
			if (bean.isSuccess()) {
				try {
					JSONObject obj = JSON.parseObject(bean.getContent());
					
					houseImageIv.setMinimumWidth(screenWidth);
					// Minimum height is three quarters of the width with integer division, so a
					// width of 1080 px gives 810 px; the String round trip returns the same int.
					houseImageIv.setMinimumHeight(Integer.parseInt(String.valueOf(screenWidth * 3 / 4)));
					// Images for this view are cached neither in memory nor on disk, load after a
					// 1000 ms delay, and are stretched to the view's exact size in RGB_565.
					DisplayImageOptions defaultoptions = new DisplayImageOptions.Builder()
						.resetViewBeforeLoading(false)
						.delayBeforeLoading(1000)
						.cacheInMemory(false)
						.cacheOnDisk(false)
						.considerExifParams(false)
						.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.build();
					ImageLoader.getInstance().displayImage(obj.getString("BigImgUrl"), houseImageIv, defaultoptions);
					
					String title = obj.getString("Title");
					houseTitleTv.setText(title);
					// Every ".00" is removed, so a price of "1500.00" is shown as "1500".
					priceTv.setText(obj.getString("Price").replace(".00", ""));
					houseWholeTv.setText(obj.getString("Whole"));
					loucengTv.setText(obj.getString("Floor"));
					areaTv.setText(obj.getString("Area"));
					addressTv.setText(obj.getString("Address"));

					configureTv.setText(obj.getString("Configure"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}
	
	/**
	 * 查看小区信息和房源信息
	 */
	class HouseContentReal implements VolleyInterface {

		@Override
		public void gainData(VolleyBean bean) {
			if (bean.isSuccess()) {
				JSONObject childObj = JSON.parseObject(bean.getContent());
				// The panel is shown and given focus only after a successful reply, and its
				// visibility is what the click listener checks to decide the next toggle.
				detailLl.setVisibility(View.VISIBLE);
				detailLl.setFocusable(true);
				detailLl.setFocusableInTouchMode(true);
				detailLl.requestFocus();
				
				TextView villageTv = (TextView) findViewById(R.id.house_detail_village_tv);
				// The village line is filled from the reply's Area field.
				villageTv.setText(childObj.getString("Area"));

				TextView contentTv = (TextView) findViewById(R.id.house_detail_content_tv);
				ImageView contentImageTv = (ImageView) findViewById(R.id.house_detail_content_image_iv);
				ImageLoader.getInstance().displayImage(childObj.getString("BigImgUrl"), contentImageTv);
			
				// 内容为Base64编码的HTML
				byte[] contentByte = Base64Helper.decode(childObj.getString("Content"));
				// Decoded bytes are read as UTF-8 and rendered through Html.fromHtml, so tags
				// appear as styling rather than raw markup.
				try {
					contentTv.setText(Html.fromHtml(new String(contentByte, "UTF-8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}

	}

	
}
