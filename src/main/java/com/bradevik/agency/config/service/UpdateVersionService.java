package com.bradevik.agency.config.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.config.BaseApplication;
import com.bradevik.agency.view.greendao.DistrictDao;
import com.bradevik.agency.view.greendao.District2;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新本地城市列表的服务
 */
public class UpdateVersionService extends Service {
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (getDistrictDao().count() == 0) { // 空的,可以下载.
			requestAreaList();
		} else {
			stopSelf(startId);
		}
	}
	
	/**
	 * The response is expected to be result: a list of top-level areas, each with a "sub" list,
	 * whose entries each have their own "sub" list. Every node must carry id, fid, level and name
	 * as strings.
	 */
	private void requestAreaList() {
		HttpHelper.sendRequest("/Index/getAreaList.html", null, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Nothing is written on failure, so a later onStart finds the table in the same
				// state and requests again.
				Toast.makeText(getApplicationContext(), "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(0, headers, response);
				try {
					if (response.getString("code").equals("0")) {
						final JSONArray areas = response.getJSONArray("result");
						// Rows are written on their own thread, each parent before its children.
						// Nothing here waits for the thread to finish.
						new Thread() { // 多线程完成
							@Override
							public void run() {
								// 三级地区依次写入数据库
								for (int i = 0; i < areas.length(); i++) {
									District2 myDistrict = new District2();
									// Errors are caught per top-level entry. A missing key skips
									// the rest of that entry and its children, rows already
									// inserted stay, and the loop continues with the next entry.
									try {
										myDistrict.setId(areas.getJSONObject(i).getString("id"));// 1
										myDistrict.setFid(areas.getJSONObject(i).getString("fid"));// 1
										myDistrict.setLevel(areas.getJSONObject(i).getString("level"));// 1
										myDistrict.setName(areas.getJSONObject(i).getString("name"));// 1
										getDistrictDao().insert(myDistrict);
										JSONArray areas2 = areas.getJSONObject(i).getJSONArray("sub");
										for (int j = 0; j < areas2.length(); j++) {
											District2 myDistrict2 = new District2();
											myDistrict2.setId(areas2.getJSONObject(j).getString("id"));// 2
											myDistrict2.setFid(areas2.getJSONObject(j).getString("fid"));// 2
											myDistrict2.setLevel(areas2.getJSONObject(j).getString("level"));// 2
											myDistrict2.setName(areas2.getJSONObject(j).getString("name"));// 2
											getDistrictDao().insert(myDistrict2);
											// This is the same array as
											// areas2.getJSONObject(j).getJSONArray("sub"). Every
											// second-level entry needs a "sub" array, even an
											// empty one, or its remaining siblings are skipped.
											JSONArray areas3 = areas.getJSONObject(i).getJSONArray("sub").getJSONObject(j).getJSONArray("sub"); // 多了一级
											for (int k = 0; k < areas3.length(); k++) {
												District2 myDistrict3 = new District2();
												myDistrict3.setId(areas3.getJSONObject(k)
														.getString("id")); // 3
												myDistrict3.setFid(areas3.getJSONObject(k)
														.getString("fid")); // 3
												myDistrict3.setLevel(areas3.getJSONObject(k)
														.getString("level")); // 3
												myDistrict3.setName(areas3.getJSONObject(k)
														.getString("name")); // 3
												getDistrictDao().insert(myDistrict3);
											}
										}
									}
									catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}.start();
					}
				}
				catch (JSONException e) {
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
				stopSelf();
			}
		});
	}
	
	private DistrictDao getDistrictDao() {
		// The application object must be a BaseApplication, otherwise the cast throws
		// ClassCastException.
		return ((BaseApplication) (getApplicationContext())).getDaoSession().getDistrictDao();
	}
}
