/*
 * Lets the user pick a point on a map and returns its coordinates and address to the calling
 * screen. The point and its address come from three asynchronous sources: a location request
 * started in onCreate, a tap on the map followed by a reverse geocode, or a keyword geocode typed
 * into the search box. Each source writes currentLatLng and address. The title bar's save button
 * packs both into a result Intent and finishes. The MapView is forwarded each lifecycle call
 * (create, resume, pause, save state, destroy), and the map relies on those calls.
 */
package com.bradevik.agency.activity.common;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.text.Html.ImageGetter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.tools.MapUtils;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.TitleBar;

/**
 * 选择位置
 * */
public class ChooseLocateActivity extends BaseActivity implements AMapLocationListener, AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener {
	/**显示地图*/
	private MapView mapView; 
	/**地图*/
	private AMap aMap;
	/**地图上的标记*/
	private com.amap.api.maps2d.model.Marker locationMarker;
	/**标题栏*/
	private TitleBar titleBar;
	/**地图Edittext*/
	private EditText searchEdit;
	/**
	 * Coordinate text built from currentLatLng only at save time by MapUtils.toCoordinateString.
	 */
	private String latLongText;
	/**
	 * Non-null only from initLocation until the first onPause, which unregisters and nulls it.
	 * onResume does not request again, so location fixes can only arrive in that window.
	 */
	private LocationManagerProxy locationManager;
	/**
	 * Set by a location fix, a map tap or a keyword search. Saving does nothing while this is null.
	 */
	private com.amap.api.maps2d.model.LatLng currentLatLng; // 当前点
	/**
	 * Set by a location fix, a map tap or a keyword search. A search changes this together with
	 * currentLatLng.
	 */
	private String address;
	/**
	 * Used for reverse lookups from map taps. Each tap replaces it with a fresh GeocodeSearch
	 * bound to this activity.
	 */
	private GeocodeSearch geocodeSearch;
	/**
	 * Used for keyword lookups. Each submitted keyword replaces it with a fresh GeocodeSearch.
	 */
	private GeocodeSearch poiSearch;
	
	/**
	 * Registers this activity for location results, which arrive in
	 * onLocationChanged(AMapLocation). onCreate calls it only when GPS is reported enabled.
	 */
	private void initLocation() {
		locationManager = LocationManagerProxy.getInstance(this);
		locationManager.requestLocationData("lbs", -1L, 15.0F, this);
	}

	// 标题栏
	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.choose_locate_titlebar);
		titleBar.setTitleText("地图定位");
		titleBar.setBackArrowVisibility(View.VISIBLE);
		titleBar.setRightButtonVisibility(View.VISIBLE);
		titleBar.setRightButtonText("保存");
		titleBar.getBackArrow().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleBar.getRightButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submitSelectedLocation();
			}
		});
	}

	// 用于解析和显示图片的接口
	final ImageGetter imageGetter = new ImageGetter() {
		@Override
		public Drawable getDrawable(String arg0) {
			// The img tag's src in the search hint is a drawable resource id written as a decimal
			// string, so parseInt turns it back into that id. A non-numeric src would throw
			// NumberFormatException.
			int id = Integer.parseInt(arg0);
			Drawable d = getResources().getDrawable(id);
			// Fixed 40x40 bounds size the inline icon, because a Drawable with no bounds has zero
			// size and draws nothing.
			d.setBounds(0, 0, 40, 40);
			return d;
		}
	};

	private void initSearchBox() {
		searchEdit = (EditText) findViewById(R.id.choose_locate_edittext);
		// src 中的数字为图片资源 id，由 ImageGetter 解析显示
		searchEdit.setHint(Html.fromHtml("<img src=\"" + R.drawable.search_icon + "\" /> " + "根据关键词搜索",	imageGetter, null));
		searchEdit.setGravity(Gravity.CENTER);
		searchEdit.setBackgroundResource(R.drawable.edittext_bg);

		// 输入框的回车搜索实现
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Blank or whitespace-only input starts no search. Returning false lets the
				// keyboard's default action run as well.
				String searchText = v.getText().toString().trim();
				if (StringUtils2.isNotEmpty(searchText)) {
					// 按关键词搜索地点
					poiSearch = new GeocodeSearch(ChooseLocateActivity.this);
					poiSearch.setOnGeocodeSearchListener(ChooseLocateActivity.this);
					// The keyword and the fixed second argument "021" go into the query unchanged.
					// The answer arrives in onGeocodeSearched.
					GeocodeQuery query = new GeocodeQuery(searchText, "021");
					poiSearch.getFromLocationNameAsyn(query);
				}
				return false;
			}
		});
	}
	
	private void submitSelectedLocation() {
		if (currentLatLng != null) {
			this.latLongText = MapUtils.toCoordinateString(currentLatLng);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Puts the address under "address" and the coordinate string under "latlong". The
			// caller reads the result under code 2017, not RESULT_OK.
			bundle.putString("address", address);
			bundle.putString("latlong", latLongText);
			intent.putExtras(bundle);
			setResult(2017, intent);
			finish();
		}
	}

	@Override
	public void onLocationChanged(Location arg0) {
		// The plain android Location overload is not used for results. AMap fixes arrive in the
		// AMapLocation overload below.
		return;
	}

	/**
	 * 根据经纬度查询到的地址结果，用于在标记上显示地址
	 * */
	@Override
	public void onRegeocodeSearched(com.amap.api.services.geocoder.RegeocodeResult result, int rCode) {
		String addr = "";
		// rCode 0 is treated as success. On any other code, or with no formatted address, the
		// marker title and address stay as they were.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				addr = result.getRegeocodeAddress().getFormatAddress();
				// Titles whatever locationMarker holds at that moment, normally the marker from
				// the last tap.
				locationMarker.setTitle(addr);
				locationMarker.showInfoWindow();
				address = addr;
			}
		}
	}

	/**
	 * poi搜索返回的结果
	 * */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				// Only the first match is used. For example, a keyword matching three places puts
				// a marker on the first one only.
				GeocodeAddress poiItem = result.getGeocodeAddressList().get(0);
				// 获取坐标点
				com.amap.api.maps2d.model.LatLng searchResultLatLng = new com.amap.api.maps2d.model.LatLng(poiItem
						.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()); // 返回的结果
				MarkerOptions marker = new MarkerOptions();
				marker.title(poiItem.getFormatAddress());
				marker.position(searchResultLatLng);
				marker.draggable(false);
				// Unlike a tap, a search does not clear the map, so earlier markers stay visible.
				locationMarker = aMap.addMarker(marker);
				if (locationMarker != null) {
					locationMarker.showInfoWindow();
				}
				if (aMap != null) {
					// Centres on the match at zoom 15, regardless of the current zoom.
					com.amap.api.maps2d.CameraUpdate updata = com.amap.api.maps2d.CameraUpdateFactory
							.newLatLngZoom(searchResultLatLng, 15f);
					aMap.moveCamera(updata);
				}
				address = poiItem.getFormatAddress();
				currentLatLng = searchResultLatLng;
			} else {
				// Shown only for an empty or missing result list. A non-zero rCode shows nothing.
				Toast.makeText(this, "没有搜索到地址", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 地图上的单击事件
	 * **/
	@Override
	public void onMapClick(final com.amap.api.maps2d.model.LatLng latLng) {
		// Removes every overlay, including markers from searches or the location fix, so only the
		// tapped marker remains.
		aMap.clear(); // 清除所有Marker等覆盖物
		// 创建marker
		MarkerOptions marker = new MarkerOptions();
		// 设置其位置
		marker.position(latLng);
		marker.draggable(false);
		// 加到地图上
		locationMarker = aMap.addMarker(marker);
		// 重新设置地图中心
		aMap.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.newLatLngZoom(latLng, aMap.getCameraPosition().zoom));
		// 查询该点的地址
		geocodeSearch = new GeocodeSearch(
				this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		// Reverse geocodes the tapped point with a 200f radius and the "autonavi" coordinate type.
		// currentLatLng is set straight away below, but address changes only when
		// onRegeocodeSearched succeeds. Saving before that reply pairs the new point with the
		// previous address.
		com.amap.api.services.geocoder.RegeocodeQuery query = new com.amap.api.services.geocoder.RegeocodeQuery(MapUtils.toLatLonPoint(latLng), 200f, "autonavi");
		geocodeSearch.getFromLocationAsyn(query);
		// 更新当前经纬度
		currentLatLng = latLng;
	}

	@Override
	public void onProviderDisabled(String arg0) {
	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	// 定位返回结果
	@Override
	public void onLocationChanged(com.amap.api.location.AMapLocation location) {
		// Error code 0 means the fix succeeded. A failed fix leaves the map and fields unchanged.
		if (location != null && location.getAMapException().getErrorCode() == 0) {
			com.amap.api.maps2d.model.LatLng geoLatLng = new com.amap.api.maps2d.model.LatLng(
					location.getLatitude(), location.getLongitude());
			aMap.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.newLatLngZoom(geoLatLng, 15));
			// 添加图钉
			MarkerOptions marker = new MarkerOptions();
			marker.title(location.getAddress());
			marker.position(geoLatLng);
			marker.draggable(false);
			// This marker is not stored in locationMarker, so a later reverse geocode cannot
			// retitle it. The next tap's clear() removes it.
			aMap.addMarker(marker).showInfoWindow();
			address = location.getAddress();
			currentLatLng = geoLatLng;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 除去标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature has to run before the content view is set, hence it comes before
		// super.onCreate and setContentView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_locate);
		mapView = (MapView) findViewById(R.id.map);
		// MapView receives the saved state before getMap is called on it.
		mapView.onCreate(savedInstanceState);
		// aMap is null on a fresh instance, so the click listener is registered once.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnMapClickListener(this);
		}
		initTitleBar();
		initSearchBox();
		// 高德地图定位
		if (!StringUtils2.isGpsEnabled(this)) {
			// Without GPS no location request is made. Tapping and searching still set a point.
			Toast.makeText(this, "你还未开启GPS,请先开启GPS!", Toast.LENGTH_LONG).show();
		} else {
			initLocation();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (locationManager != null) {
			// Stops updates and releases the proxy. Nulling the field afterwards lets a later
			// onPause skip this block.
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;
		mapView.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
}
