package com.bradevik.agency.config.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.bradevik.agency.config.bean.LocationTrack;
import com.bradevik.agency.tools.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位服务。能够在后台持续采集
 *
 */
public class LocationService extends Service implements AMapLocationListener {
	private LocationManagerProxy locationClient;
	private List<LocationTrack> trackList = null;
	private SharedPreferences prefs;
	
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation != null) {
			if (aMapLocation.getAMapException().getErrorCode() == 0) {
				LocationTrack fTrack = new LocationTrack();
				Log.e(" service latitude", aMapLocation.getLatitude() + "");
				Log.e("service longtitude", aMapLocation.getLongitude() + "");
				
				// These keys are overwritten on every successful fix, so they hold the latest
				// position rather than the first one.
				SharedPreferences.Editor fEditor = prefs.edit();
				fEditor.putString("service_first_latitude", aMapLocation.getLatitude() + "");
				fEditor.putString("service_first_longtitude", aMapLocation.getLongitude() + "");
				fEditor.commit();
				
				fTrack.setLat(aMapLocation.getLatitude() + "");
				fTrack.setLon(aMapLocation.getLongitude() + "");
				
				if (trackList == null){
					trackList = new ArrayList <LocationTrack>();
				}
				// Once location_data exists, the stored list is always used and trackList is only
				// used for the first write. If the stored value is empty, the new fix is dropped.
				// A size of 100 still passes the check, so the list grows to 101 entries, and
				// after that it is rewritten without the new fix.
				if (prefs.contains("location_data")){
					String jsonStr = prefs.getString("location_data",null);
					if (StringUtils2.isNotEmpty(jsonStr)) {
						List<LocationTrack> trackList2 = JSON.parseArray(jsonStr,LocationTrack.class);
						if(trackList2 != null && trackList2.size() <= 100) trackList2.add(fTrack);//最多存100条传回给服务器
						prefs.edit().putString("location_data",JSON.toJSONString(trackList2)).commit();
					}
				}else{
					if(trackList.size() <= 100) trackList.add(fTrack);//最多存100条传回给服务器
					prefs.edit().putString("location_data",JSON.toJSONString(trackList)).commit();
				}
			}
		}
	}
	
	@Override
	public void onLocationChanged(Location location) {
	
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	
	}
	
	@Override
	public void onProviderEnabled(String provider) {
	
	}
	
	@Override
	public void onProviderDisabled(String provider) {
	
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// prefs must be set before updates are requested, because onLocationChanged uses it on
		// every callback.
		prefs = getSharedPreferences("route_gps_data", Context.MODE_PRIVATE);
		// The client is reused across repeated starts, but each start calls requestLocationData
		// again with this listener.
		if (locationClient == null){
			locationClient = LocationManagerProxy.getInstance(this);
		}
		locationClient.requestLocationData("lbs",60000,50,this);//每分钟、50米调用一次监听
		locationClient.setGpsEnable(true);
		Log.e("locationservice","locationservice Start");
		return super.onStartCommand(intent, 1, startId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Updates are removed before the reference is cleared, so a later onStartCommand creates a
		// fresh client.
		if (locationClient != null){
			locationClient.removeUpdates(this);
			locationClient.destroy();
		}
		locationClient = null;
		Log.e("locationservice","locationservice Destroy");
	}
}
