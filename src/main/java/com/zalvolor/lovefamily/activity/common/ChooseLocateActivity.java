/*
 * Lets the user pick a point on an AMap 2D map and returns its address and coordinates to the
 * caller. The point can come from three sources: a location fix delivered to onLocationChanged, a
 * tap handled by onMapClick, or a keyword geocoded from the search box. Each source writes mLatLng
 * and, once it is known, mAddress. A tap stores its coordinates at once and fills in the address
 * later, when onRegeocodeSearched titles the tapped marker. The save button hands the last stored
 * pair back through commitLocateInfo, and the lifecycle overrides forward each stage to the
 * MapView.
 */
package com.zalvolor.lovefamily.activity.common;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.config.Constant;
import com.zalvolor.lovefamily.tools.MapUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.PSAlertView;
import com.zalvolor.lovefamily.view.TitleBar;

public class ChooseLocateActivity extends BaseActivity implements
		AMapLocationListener, AMap.OnMapClickListener,GeocodeSearch.OnGeocodeSearchListener{

	private TitleBar mTitleBar;
	private MapView mMapView;
	private AMap mAmap;
	private LocationManagerProxy mLocationManagerProxy;
	private EditText mEditText;
	private GeocodeSearch search;
	private String mAddress;
	private String mLatLong;
	private LatLng mLatLng;
	private GeocodeSearch geocoderSearch;
	private Marker marker;
	/**
	 * Turns the img src in the search hint back into a drawable. The src is a resource id written
	 * as decimal text by initViews, so parseInt recovers it, and the icon is drawn in a fixed 40
	 * by 40 pixel box.
	 */
	final Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			int rId = Integer.parseInt(source);
			Drawable drawable = getResources().getDrawable(rId);
			drawable.setBounds(0, 0, 40, 40);

			return drawable;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before any content is set, so this call comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_locate);
		BaletooApplication.getInstance().addActivity(this);
        mMapView = (MapView) findViewById(R.id.map);
        // The MapView must receive onCreate before getMap is called on it; the later lifecycle
        // overrides forward the matching stages the same way.
        mMapView.onCreate(savedInstanceState);
        if(mAmap == null){
        	mAmap = mMapView.getMap();
        	mAmap.setOnMapClickListener(this);
        	Log.e("amap","amap getMap");
        }
		initTitleBar();
		initViews();
		// Without GPS, a dialog offers to turn it on. Confirming calls Util.openGPS and then
		// requests a location with GPS enabled. Cancelling has no listener, so no location is
		// requested and the point must come from a tap or a search.
		if (!Util.isOPen(ChooseLocateActivity.this)) {
			PSAlertView.showAlertView(
					ChooseLocateActivity.this, "温馨提示", "您未打开Gps,是否打开", "确定",
					new PSAlertView.OnAlertViewClickListener() {
						@Override
						public void OnAlertViewClick() {
							Util.openGPS(ChooseLocateActivity.this);
							initLocation(true);
						}
					}, new String[] { "取消" }, null).show();
		}else{
			initLocation(false);
		}
		
	}

	private void initLocation(boolean gpsEnabled) {
		// The gpsEnabled flag is passed straight to setGpsEnable; it is true only after the user
		// accepted the GPS prompt in onCreate.
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		mLocationManagerProxy.requestLocationData(
				"lbs", -1, 15, this);
		mLocationManagerProxy.setGpsEnable(gpsEnabled);
	}

	private void initTitleBar() {
		mTitleBar = (TitleBar) findViewById(R.id.choose_locate_titlebar);
		mTitleBar.setTitleText("地图定位");
		mTitleBar.setBackArrowVisibility(View.VISIBLE);
		mTitleBar.setRightButtonVisibility(View.VISIBLE);
		mTitleBar.setRightButtonText("保存");
		mTitleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Saving has no effect until a point has been chosen; see commitLocateInfo.
		mTitleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				commitLocateInfo();
			}
		});
	}

	private void initViews() {
		mEditText = (EditText) findViewById(R.id.choose_locate_edittext);
		mEditText
				.setHint(Html.fromHtml("<img src=\"" + R.drawable.search_icon + "\" /> 根据关键词搜索", imageGetter, null));
		mEditText.setGravity(Gravity.CENTER);
		mEditText.setBackgroundResource(R.drawable.edittext_bg);
		mEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only non-empty trimmed input starts a forward geocode, and its result
						// arrives in onGeocodeSearched. Returning false lets the editor's default
						// action handling continue.
						String input = v.getText().toString().trim();
						
						if (Util.checknotNull(input)) {
							search = new GeocodeSearch(ChooseLocateActivity.this);
							search.setOnGeocodeSearchListener(ChooseLocateActivity.this);
							//根据指定的地址转成经纬度,参数分别为 地址名称、城市名称
							GeocodeQuery query = new GeocodeQuery(input,"021");						
							search.getFromLocationNameAsyn(query);
						}
						return false;
					}
				});
	}
	
	private void commitLocateInfo(){
		// Returns a result only when mLatLng is set; with no fix, tap or search hit, the button
		// does nothing. mAddress is sent as it stands, even if a tap's reverse geocode has not
		// answered yet.
		if(mLatLng != null){
			// The coordinates travel as a string built by MapUtil under the key latlong, with the
			// result code Constant.resultForPickLocate.
			mLatLong = MapUtil.convertLatLongToString(mLatLng);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("address", mAddress);
			bundle.putString("latlong", mLatLong);
			intent.putExtras(bundle);
			setResult(Constant.resultForPickLocate, intent);
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("mapview", "onresume");
		mMapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onPause() {
		super.onPause();
		Log.e("mapview", "onpause");

		// Location updates are unregistered and the proxy is destroyed on every pause. The null
		// check covers a proxy that was never created, as after cancelling the GPS dialog, or one
		// already cleared by an earlier pause.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
		}
		mLocationManagerProxy = null;
		mMapView.onPause();

	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.e("mapview", "outstate");
		mMapView.onSaveInstanceState(outState);

	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("mapview", "on destroy");
		mMapView.onDestroy();
	}

	/**
	 * The plain Android location callbacks are left empty; positions are handled only in the
	 * AMapLocation overload below.
	 */
	@Override
	public void onLocationChanged(Location arg0) {
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// An error code of 0 marks a usable fix. Any other code, or a null location, leaves the
		// map and the stored point untouched.
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			Log.e("locate",amapLocation.toString());
			LatLng l = new LatLng(amapLocation.getLatitude(),
					amapLocation.getLongitude());
			// Centres the map at zoom 15 and adds a marker titled with the fix's address without
			// clearing earlier markers; the fix becomes the point to save.
			mAmap.moveCamera(CameraUpdateFactory.newLatLngZoom(l, 15));
			MarkerOptions o = new MarkerOptions();
			o.title(amapLocation.getAddress());
			o.position(l);
			o.draggable(false);
			Marker m = mAmap.addMarker(o);
			m.showInfoWindow();
			mAddress = amapLocation.getAddress();
			mLatLng = l;
			
		}
	}

	@Override
	public void onMapClick(LatLng ll) {
		// Clearing removes every marker, including the located and searched ones, so only the
		// tapped point remains; the camera keeps its current zoom.
		mAmap.clear();
		MarkerOptions o = new MarkerOptions();
		o.position(ll);
		o.draggable(false);
		// The new marker is kept in the field so onRegeocodeSearched can title it once the address
		// arrives.
		marker = mAmap.addMarker(o);
		mAmap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, mAmap.getCameraPosition().zoom));
		geocoderSearch=new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		//latLonPoint参数表示一个Latlng，第一个参数表示范围多少米，第二个参数表示是火系坐标系还是GPS原生坐标系
		RegeocodeQuery query = new RegeocodeQuery(MapUtil.convertToLatLonPoint(ll), 200,"autonavi");
		geocoderSearch.getFromLocationAsyn(query);
		// The coordinates are stored immediately, while mAddress changes only when the reverse
		// geocode succeeds.
		mLatLng = ll;
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Only the first match of a successful search (rCode 0) is used. An empty list shows a
		// toast, and a non-zero rCode is ignored without any message.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				LatLng l = new LatLng(address.getLatLonPoint().getLatitude(),address.getLatLonPoint().getLongitude());
				MarkerOptions o = new MarkerOptions();
				o.title(address.getFormatAddress());
				o.position(l);
				o.draggable(false);
				// Unlike a tap, a search result is added on top of the existing markers, and the
				// camera jumps to zoom 15.
				marker = mAmap.addMarker(o);
				marker.showInfoWindow();
				mAmap.moveCamera(CameraUpdateFactory.newLatLngZoom(l, 15));
				mAddress = address.getFormatAddress();
				mLatLng = l;
			
			} else {
				Toast.makeText(ChooseLocateActivity.this, "没有搜索到地址", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// A failed or empty reverse geocode leaves the marker untitled and mAddress unchanged.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				String str =result.getRegeocodeAddress().getFormatAddress();
				// Titles whichever marker the field holds, which is the one from the latest tap or
				// search.
				marker.setTitle(str);
				marker.showInfoWindow();
				mAddress = str;
			}
			
		}
	}
}
