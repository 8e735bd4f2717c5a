/*
 * Lets a user photograph a house room by room, keeps the shots as a draft in SharedPreferences,
 * and uploads them with location data in one multipart request. Each of five rooms has a grid
 * backed by three parallel lists: display entries that begin with a shared placeholder, PicInfo
 * metadata, and image files, all in the same order. Request codes 2043 to 2047 tie each room's
 * long-click listener, camera result and delete callback together, and 2048 carries removals
 * reported back by room name. Location fixes set the coordinates and the in-range flag that is
 * stamped on each new PicInfo. Drafts are written on each change and on pause, restored at
 * creation when the saved house id matches, and wiped after a discard or a successful upload.
 */
package com.bradevik.agency.activity.route;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.model.LatLng;
import com.loopj.android.http.RequestParams;
import com.bradevik.agency.R;
import com.bradevik.agency.adapter.PhotoAdapter;
import com.bradevik.agency.callback.ActionCallback;
import com.bradevik.agency.callback.IntPairCallback;
import com.bradevik.agency.config.AppConfig;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.AgencyHousePic;
import com.bradevik.agency.config.bean.LatLongPoint;
import com.bradevik.agency.config.bean.PicInfo;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.config.service.LocationService;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.tools.BitmapUtils;
import com.bradevik.agency.tools.MapUtils;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.ActionSheetDialog;
import com.bradevik.agency.view.LoadingDialog;
import com.bradevik.agency.view.MyGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener, the AMap location listener, and the IntPairCallback and
 * ActionCallback handed to every PhotoAdapter, so taps, location fixes and deletions inside the
 * grids all come back to this one object.
 */
public class EditPhotoActivity extends Activity implements View.OnClickListener,
		AMapLocationListener, IntPairCallback, ActionCallback {

	private LinearLayout backLayout;
	private Button submitButton;

	private MyGridView livingroomGrid;
	private MyGridView bedroomGrid;
	private MyGridView kitchenGrid;
	private MyGridView bathroomGrid;
	private MyGridView othersGrid;

	private PhotoAdapter livingroomAdapter;
	private PhotoAdapter bedroomAdapter;
	private PhotoAdapter bathroomAdapter;
	private PhotoAdapter kitchenAdapter;
	private PhotoAdapter othersAdapter;

	/**
	 * Display lists for the grids. Index 0 always holds the placeholder entry added in initData,
	 * so real photo i sits at index i + 1 while its PicInfo and File sit at index i. Every add or
	 * remove below keeps this one-slot offset.
	 */
	private ArrayList<AgencyHousePic> bedroomPhotos = new ArrayList<AgencyHousePic>(
			5);
	private ArrayList<AgencyHousePic> livingroomPhotos = new ArrayList<AgencyHousePic>(
			5);
	private ArrayList<AgencyHousePic> kitchenPhotos = new ArrayList<AgencyHousePic>(
			5);
	private ArrayList<AgencyHousePic> bathroomPhotos = new ArrayList<AgencyHousePic>(
			5);
	private ArrayList<AgencyHousePic> othersPhotos = new ArrayList<AgencyHousePic>(
			5);
	/**
	 * Chooses which house id goes with the upload: "house_detail" sends agency_house_id, and any
	 * other value, null included, sends trip_house_id.
	 */
	private String flag;
	private String tripHouseId;
	private String agencyHouseId;

	/**
	 * Image-loader style URI for the add-photo drawable, used as the first grid cell of every
	 * room.
	 */
	private String defaultPhotoUrl = "drawable://" + R.drawable.add_photo_default;
	private ImageView cameraCover;
	// 准备上传的各个房间的图片文件
	private List<File> bedroomFiles = new ArrayList<File>();
	private List<File> livingroomFiles = new ArrayList<File>();
	private List<File> bathroomFiles = new ArrayList<File>();
	private List<File> kitchenFiles = new ArrayList<File>();
	private List<File> othersFiles = new ArrayList<File>();
	/**
	 * Flattened copy of every room's files, built fresh by uploadPhotos and read by
	 * deleteUploadedFiles once the server accepts the upload.
	 */
	private List<File> uploadFiles = new ArrayList<File>();

	private String latitude;
	private String longitude;
	/**
	 * Starts as "1" and is only set to "0" by onLocationChanged when a fix lies within the allowed
	 * distance of a community point. Photos taken before any such fix carry "1".
	 */
	private String gpsErrorFlag = "1";
	/**
	 * JSON array of community lat/lon points taken from the intent. onLocationChanged measures
	 * against it.
	 */
	private String communityLatLonJson;
	private List<PicInfo> bedroomPicInfos = new ArrayList<PicInfo>();
	private List<PicInfo> bathroomPicInfos = new ArrayList<PicInfo>();
	private List<PicInfo> livingroomPicInfos = new ArrayList<PicInfo>();
	private List<PicInfo> kitchenPicInfos = new ArrayList<PicInfo>();
	private List<PicInfo> othersPicInfos = new ArrayList<PicInfo>();

	/**
	 * Parallel to uploadFiles: entry i of the serialized pic_info array describes file part
	 * house_photo_list[i].
	 */
	private List<PicInfo> uploadPicInfos = new ArrayList<PicInfo>();

	/**
	 * Draft store. Both the file name and every key carry the position suffix, so drafts for
	 * different positions never overlap.
	 */
	private SharedPreferences picPrefs;
	private SharedPreferences outOfLinePrefs;
	/**
	 * List position passed in by the caller, defaulting to 0. It keys the draft preferences.
	 */
	private int position;

	private boolean firstLaunch = true;
	/**
	 * Set when the user discards the draft. onPause then wipes the draft file, because it runs
	 * after the discard and would otherwise write the lists back.
	 */
	private boolean draftDiscarded = false;
	/**
	 * Set after the server accepts the upload, so that onPause clears the draft it has just
	 * rewritten.
	 */
	private boolean uploadSucceeded = false;

	private SharedPreferences gpsPrefs;
	/**
	 * Created lazily by onAction and released in onDestroy.
	 */
	private LocationManagerProxy locationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must be bound before initData, because initData attaches adapters to the grids.
		// Location requests start only after both are done.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_photo);
		Log.e("EditPhotoOnCreate", "EditPhotoOnCreate");
		bindViews();
		initData();
		onAction();
	}

	private void initData() {
		flag = getIntent().getStringExtra("flag");
		tripHouseId = getIntent().getStringExtra("trip_house_id");
		agencyHouseId = getIntent().getStringExtra("agency_house_id");
		communityLatLonJson = getIntent().getStringExtra("lonlat");
		position = getIntent().getIntExtra("position", 0);
		// One preferences file per position, so each position keeps its own draft.
		picPrefs = getSharedPreferences("PIC_URL"
				+ position, Context.MODE_PRIVATE);
		outOfLinePrefs = getSharedPreferences(
				"IS_PHOTO_OUT_OF_LINE", Context.MODE_PRIVATE);

		// 获取GPS的第一个点，作为拍照位置的默认值
		gpsPrefs = getSharedPreferences("route_gps_data", Context.MODE_PRIVATE);
		latitude = gpsPrefs.getString("service_first_latitude","0.00");
		longitude = gpsPrefs.getString("service_first_longtitude","0.00");
		
		// A single placeholder instance is shared by all five lists. Changes to it therefore show
		// in every grid, and the delete-flag loops start at index 1 so they never touch it.
		AgencyHousePic bedroomPic = new AgencyHousePic();
		bedroomPic.setPhoto_url(defaultPhotoUrl);
		bedroomPhotos.add(bedroomPic);
		livingroomPhotos.add(bedroomPic);
		kitchenPhotos.add(bedroomPic);
		bathroomPhotos.add(bedroomPic);
		othersPhotos.add(bedroomPic);

		// Each adapter gets this activity as both callbacks and the room name. The gpsErrorFlag
		// string is passed as it stands at this point, which is "1"; later reassignments of the
		// field do not reach the adapter.
		bedroomAdapter = new PhotoAdapter(this, bedroomPhotos, true, this,
				this, "bedroom", gpsErrorFlag);
		bedroomGrid.setAdapter(bedroomAdapter);

		livingroomAdapter = new PhotoAdapter(this, livingroomPhotos, true,
				this, this, "livingroom", gpsErrorFlag);
		livingroomGrid.setAdapter(livingroomAdapter);

		kitchenAdapter = new PhotoAdapter(this, kitchenPhotos, true, this,
				this, "kitchen", gpsErrorFlag);
		kitchenGrid.setAdapter(kitchenAdapter);

		bathroomAdapter = new PhotoAdapter(this, bathroomPhotos, true, this,
				this, "bathroom", gpsErrorFlag);
		bathroomGrid.setAdapter(bathroomAdapter);

		othersAdapter = new PhotoAdapter(this, othersPhotos, true, this, this,
				"others", gpsErrorFlag);
		othersGrid.setAdapter(othersAdapter);

		// Restores the draft only when the stored house id equals the incoming one. If nothing is
		// stored, the default "" is compared, so an intent without agency_house_id never restores
		// a draft.
		if (picPrefs.getString("agency_house_id" + position, "").equals(
				agencyHouseId)) {
			loadSavedPhotos();
		}
	}

	private void bindViews() {
		bedroomGrid = (MyGridView) findViewById(R.id.edit_photo_bedroom);
		// Each grid's listener carries that room's request code (2043 bedroom, 2044 living room,
		// 2045 kitchen, 2046 bathroom, 2047 others). The same codes choose the room in onIntPair
		// and onActivityResult.
		bedroomGrid.setOnItemLongClickListener(new GridLongClickListener(
				2043));

		othersGrid = (MyGridView) findViewById(R.id.edit_photo_others);
		othersGrid.setOnItemLongClickListener(new GridLongClickListener(
				2047));

		livingroomGrid = (MyGridView) findViewById(R.id.edit_photo_livingroom);
		livingroomGrid.setOnItemLongClickListener(new GridLongClickListener(
				2044));

		kitchenGrid = (MyGridView) findViewById(R.id.edit_photo_kitchen);
		kitchenGrid.setOnItemLongClickListener(new GridLongClickListener(
				2045));

		bathroomGrid = (MyGridView) findViewById(R.id.edit_photo_bathroom);
		bathroomGrid.setOnItemLongClickListener(new GridLongClickListener(
				2046));

		submitButton = (Button) findViewById(R.id.edit_photo_submit);
		submitButton.setOnClickListener(this);

		cameraCover = (ImageView) findViewById(R.id.camera_cover);
		cameraCover.setOnClickListener(this);

		backLayout = (LinearLayout)findViewById(R.id.edit_photo_back_ll);
		backLayout.setOnClickListener(this);
	}

	/**
	 * Switches a room into delete mode on long press by flagging every real photo so the adapter
	 * can draw its delete control.
	 */
	private class GridLongClickListener implements AdapterView.OnItemLongClickListener {

		private int gridId;

		public GridLongClickListener(int gridId) {
			this.gridId = gridId;
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Loops start at 1 to leave the shared placeholder untouched. For example, a bedroom
			// list of size 3 flags indices 1 and 2.
			if (gridId == 2043) {
				for (int index = 1; index < bedroomPhotos.size(); index++) {
					bedroomPhotos.get(index).setDeleteShow(true);
				}
				bedroomAdapter.notifyDataSetChanged();
			} else if (gridId == 2044) {
				for (int index = 1; index < livingroomPhotos.size(); index++) {
					livingroomPhotos.get(index).setDeleteShow(true);
				}
				livingroomAdapter.notifyDataSetChanged();
			} else if (gridId == 2046) {
				for (int index = 1; index < bathroomPhotos.size(); index++) {
					bathroomPhotos.get(index).setDeleteShow(true);
				}
				bathroomAdapter.notifyDataSetChanged();
			} else if (gridId == 2045) {
				for (int index = 1; index < kitchenPhotos.size(); index++) {
					kitchenPhotos.get(index).setDeleteShow(true);
				}
				kitchenAdapter.notifyDataSetChanged();
			} else if (gridId == 2047) {
				for (int index = 1; index < othersPhotos.size(); index++) {
					othersPhotos.get(index).setDeleteShow(true);
				}
				othersAdapter.notifyDataSetChanged();
			}
			// Returns false, so the long click is reported as not consumed.
			return false;
		}
	}

	/**
	 * Started from onDestroy, after this screen has released its own location client.
	 */
	private void startLocationService() {
		Intent intent = new Intent(EditPhotoActivity.this,
				LocationService.class);
		startService(intent);
	}

	/**
	 * Rebuilds all three parallel lists per room from the JSON saved under
	 * "<room>_pic_info<position>". Entries are appended after the placeholder already in place,
	 * and each File is made from the saved photo_url path. A null or empty value leaves that room
	 * untouched.
	 */
	private void loadSavedPhotos() {
		String bedroomJson = picPrefs.getString(
				"bedroom_pic_info" + position, null);
		if (StringUtils2.isNotEmpty(bedroomJson)) {
			// Each PicInfo goes into the metadata list as parsed, so its saved lat, lon and
			// gps_error flags are uploaded unchanged.
			List<PicInfo> infos = JSON
					.parseArray(bedroomJson, PicInfo.class);
			for (int index = 0; index < infos.size(); index++) {
				AgencyHousePic bedPic = new AgencyHousePic();
				bedPic.setPhoto_url(infos.get(index).getPhoto_url());
				bedroomPhotos.add(bedPic);
				bedroomPicInfos.add(infos.get(index));
				bedroomFiles.add(new File(infos.get(index).getPhoto_url()));
			}
		}

		String livingroomJson = picPrefs.getString(
				"livingroom_pic_info" + position, null);
		if (StringUtils2.isNotEmpty(livingroomJson)) {
			List<PicInfo> infos = JSON
					.parseArray(livingroomJson, PicInfo.class);
			for (int index = 0; index < infos.size(); index++) {
				AgencyHousePic livingroomPic = new AgencyHousePic();
				livingroomPic.setPhoto_url(infos.get(index).getPhoto_url());
				livingroomPhotos.add(livingroomPic);
				livingroomPicInfos.add(infos.get(index));
				livingroomFiles.add(new File(infos.get(index).getPhoto_url()));
			}
		}

		String bathroomJson = picPrefs.getString(
				"bathroom_pic_info" + position, null);
		if (StringUtils2.isNotEmpty(bathroomJson)) {
			List<PicInfo> infos = JSON
					.parseArray(bathroomJson, PicInfo.class);
			for (int index = 0; index < infos.size(); index++) {
				AgencyHousePic bathPic = new AgencyHousePic();
				bathPic.setPhoto_url(infos.get(index).getPhoto_url());
				bathroomPhotos.add(bathPic);
				bathroomPicInfos.add(infos.get(index));
				bathroomFiles.add(new File(infos.get(index).getPhoto_url()));
			}
		}

		String kitchenJson = picPrefs.getString(
				"kitchen_pic_info" + position, null);
		if (StringUtils2.isNotEmpty(kitchenJson)) {
			List<PicInfo> infos = JSON
					.parseArray(kitchenJson, PicInfo.class);
			for (int index = 0; index < infos.size(); index++) {
				AgencyHousePic kitchenPic = new AgencyHousePic();
				kitchenPic.setPhoto_url(infos.get(index).getPhoto_url());
				kitchenPhotos.add(kitchenPic);
				kitchenPicInfos.add(infos.get(index));
				kitchenFiles.add(new File(infos.get(index).getPhoto_url()));
			}
		}

		String othersJson = picPrefs.getString(
				"others_pic_info" + position, null);
		if (StringUtils2.isNotEmpty(othersJson)) {
			List<PicInfo> infos = JSON
					.parseArray(othersJson, PicInfo.class);
			for (int index = 0; index < infos.size(); index++) {
				AgencyHousePic othersPic = new AgencyHousePic();
				othersPic.setPhoto_url(infos.get(index).getPhoto_url());
				othersPhotos.add(othersPic);
				othersPicInfos.add(infos.get(index));
				othersFiles.add(new File(infos.get(index).getPhoto_url()));
			}
		}
	}

	/**
	 * Sends every room's photos in one request. Parts are ordered living room, bedroom, kitchen,
	 * bathroom, then others, and the same order is used for pic_info. Example: two living-room
	 * shots and one kitchen shot become house_photo_list[0..2], with pic_info entries 0 and 1 for
	 * the living room and 2 for the kitchen.
	 */
	private void uploadPhotos() {

		RequestParams params = new RequestParams();
		final UserInfo user = UserStore.getInstance().getUserInfo(this);
		if (user != null) {// 携带用户的ID
			params.put("user_id", user.getAgency_user_id());
		}
		// Only one of the two house ids is sent, and only when it is non-empty.
		if ("house_detail".equals(flag)) {
			if (StringUtils2.isNotEmpty(agencyHouseId)) {
				params.put("agency_house_id", agencyHouseId);
			}
		} else {
			if (StringUtils2.isNotEmpty(tripHouseId)) {
				params.put("trip_house_id", tripHouseId);
			}
		}

		// Cleared first so that a second tap after a failure does not send duplicates.
		uploadPicInfos.clear();
		uploadFiles.clear();
		// Relies on each room's PicInfo and File lists having equal length. A mismatch would throw
		// from get.
		for (int index = 0; index < livingroomPicInfos.size(); index++) {
			uploadPicInfos.add(livingroomPicInfos.get(index));
			uploadFiles.add(livingroomFiles.get(index));
		}
		for (int index = 0; index < bedroomPicInfos.size(); index++) {
			uploadPicInfos.add(bedroomPicInfos.get(index));
			uploadFiles.add(bedroomFiles.get(index));
		}
		for (int index = 0; index < kitchenPicInfos.size(); index++) {
			uploadPicInfos.add(kitchenPicInfos.get(index));
			uploadFiles.add(kitchenFiles.get(index));
		}
		for (int index = 0; index < bathroomPicInfos.size(); index++) {
			uploadPicInfos.add(bathroomPicInfos.get(index));
			uploadFiles.add(bathroomFiles.get(index));
		}
		for (int index = 0; index < othersPicInfos.size(); index++) {
			uploadPicInfos.add(othersPicInfos.get(index));
			uploadFiles.add(othersFiles.get(index));
		}

		params.put("pic_info", JSON.toJSONString(uploadPicInfos));
		for (int index = 0; index < uploadFiles.size(); index++) {
			// A file that cannot be opened is logged and skipped, and the loop goes on with the
			// next index.
			try {
				params.put("house_photo_list[" + index + "]",
						uploadFiles.get(index));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		HttpHelper.sendRequest(
				"Trip/uploadTripHousePhoto.html",
				params, new com.loopj.android.http.JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode,
								  Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// The server reports success through a "code" field of "0". Any other
							// value counts as a rejection and leaves the draft in place for a
							// retry.
							if (response.getString("code").equals("0")) {
								Toast.makeText(EditPhotoActivity.this, "上传成功!",
										Toast.LENGTH_SHORT).show();
								uploadSucceeded = true;
								// Drafts for this position are cleared before the local image
								// files are deleted and the screen closes. The caller receives
								// RESULT_OK with status "success".
								picPrefs.edit().clear().commit();

								deleteUploadedFiles();

								Intent intent = new Intent();
								intent.putExtra("status",
										"success");
								setResult(Activity.RESULT_OK,intent);
								finish();
							} else {
								// Resets only the flattened upload lists; the per-room lists and
								// the saved draft stay intact.
								uploadPicInfos.clear();
								uploadFiles.clear();
								uploadSucceeded = false;
								Toast.makeText(EditPhotoActivity.this,
										"上传图片失败,请再试一次哦!", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					// Transport or HTTP failure only shows a toast. Room lists, files and draft
					// are left as they were.
					@Override
					public void onFailure(int statusCode,
								  Header[] headers, Throwable throwable,
								  JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						Toast.makeText(EditPhotoActivity.this, "网络不给力,稍后试试吧",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onStart() {
						super.onStart();
						LoadingDialog.showWithMessage(EditPhotoActivity.this, "上传中,请稍后...");
					}

					@SuppressLint("NewApi")
					@Override
					public void onFinish() {
						super.onFinish();
						// isDestroyed exists only from API 17 on. Older devices check only
						// isFinishing before dismissing the dialog on a closing activity.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
							if (!EditPhotoActivity.this.isFinishing()
									&& !EditPhotoActivity.this.isDestroyed()) {
								LoadingDialog.dismiss(EditPhotoActivity.this);
							}
						} else {
							if (!EditPhotoActivity.this.isFinishing()) {
								LoadingDialog.dismiss(EditPhotoActivity.this);
							}
						}

					}
				});

	}

	/**
	 * Deletes the local copies of every file sent in the last upload. It must run before
	 * uploadFiles is cleared or set to null.
	 */
	private void deleteUploadedFiles() {
		if (null != uploadFiles && uploadFiles.size() > 0)
			for (int index = 0; index < uploadFiles.size(); index++) {
				File file = uploadFiles.get(index);
				if (null != file && file.exists()) {
					file.delete();
				}
			}
	}

	// 请求定位更新
	@Override
	public void onAction() {
		// Reuses the existing client, so repeated calls only re-register this listener with the
		// same parameters and turn GPS on.
		if (locationClient == null) {
			locationClient = LocationManagerProxy.getInstance(this);
		}
		locationClient.requestLocationData("lbs", -1L, 15.0F, this);
		locationClient.setGpsEnable(true);
	}

	@Override
	public void onIntPair(int p1, int requestCode) {
		if (requestCode == 2043) {
			bedroomPhotos.remove(p1 + 1);
			bedroomPicInfos.remove(p1);
			bedroomFiles.remove(p1);

			SharedPreferences.Editor editor = picPrefs.edit();
			editor.putString("bedroom_pic_info" + position,
					JSON.toJSONString(bedroomPicInfos));
			editor.commit();

			bedroomAdapter.notifyDataSetChanged();
		} else if (requestCode == 2044) {
			livingroomPhotos.remove(p1 + 1);
			livingroomPicInfos.remove(p1);
			livingroomFiles.remove(p1);

			SharedPreferences.Editor editor = picPrefs.edit();
			editor.putString("livingroom_pic_info" + position,
					JSON.toJSONString(livingroomPicInfos));
			editor.commit();

			livingroomAdapter.notifyDataSetChanged();
		} else if (requestCode == 2046) {
			bathroomPhotos.remove(p1 + 1);
			bathroomPicInfos.remove(p1);
			bathroomFiles.remove(p1);

			SharedPreferences.Editor editor = picPrefs.edit();
			editor.putString("bathroom_pic_info" + position,
					JSON.toJSONString(bathroomPicInfos));
			editor.commit();

			bathroomAdapter.notifyDataSetChanged();
		} else if (requestCode == 2045) {
			kitchenPhotos.remove(p1 + 1);
			kitchenPicInfos.remove(p1);
			kitchenFiles.remove(p1);

			SharedPreferences.Editor editor = picPrefs.edit();
			editor.putString("kitchen_pic_info" + position,
					JSON.toJSONString(kitchenPicInfos));
			editor.commit();

			kitchenAdapter.notifyDataSetChanged();
		} else if (requestCode == 2047) {
			othersPhotos.remove(p1 + 1);
			othersPicInfos.remove(p1);
			othersFiles.remove(p1);

			SharedPreferences.Editor editor = picPrefs.edit();
			editor.putString("others_pic_info" + position,
					JSON.toJSONString(othersPicInfos));
			editor.commit();

			othersAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLocationChanged(com.amap.api.location.AMapLocation amapLocation) {
		// Fixes carrying a non-zero AMap error code leave the previous coordinates and flag
		// untouched.
		if (null != amapLocation && amapLocation.getAMapException().getErrorCode() == 0) {
			latitude = "" + amapLocation.getLatitude();
			longitude = "" + amapLocation.getLongitude();
			Log.e("拍照定位---纬度", latitude);
			Log.e("拍照定位---经度", longitude);
			Log.e("小区---经纬度", "" + communityLatLonJson);
			if (StringUtils2.isNotEmpty(communityLatLonJson)) {
				List<LatLongPoint> mLatLngPoints = JSON.parseArray(
						communityLatLonJson, LatLongPoint.class);
				if (null != mLatLngPoints && mLatLngPoints.size() > 0) {
					LatLng currentLatLng = new LatLng(
							amapLocation.getLatitude(), amapLocation.getLongitude());
					// Every point is checked and each result is saved. The last point yielding a
					// non-empty distance decides the final flag.
					for (LatLongPoint point : mLatLngPoints) {
						String lat = point.getLat();
						String lon = point.getLon();
						// -1 marks a missing value. A point missing either coordinate is passed on
						// as a null LatLng.
						double markerLat = -1;
						double markerLon = -1;
						if (StringUtils2.isNotEmpty(lat)) {
							markerLat = Double.parseDouble(lat);
						}
						if (StringUtils2.isNotEmpty(lon)) {
							markerLon = Double.parseDouble(lon);
						}
						LatLng dataLatLng = null;
						if (markerLat != -1 && markerLon != -1) {
							dataLatLng = new LatLng(
									markerLat, markerLon);
						}

						String distance = MapUtils.getDistance(dataLatLng,
								currentLatLng);
						if (StringUtils2.isNotEmpty(distance)) {
							Float f = Float.parseFloat(distance);
							if (!StringUtils2
									.isNotEmpty(AppConfig.selectedDistrict)) {
								AppConfig.selectedDistrict = "400.0";
							}
							// Example with threshold 400: a distance of 520 sets "1", 250 sets
							// "0", and 0 or less keeps the previous flag.
							if (f > Float
									.parseFloat(AppConfig.selectedDistrict)) {
								gpsErrorFlag = "1";
							} else if (f > 0) {
								if (f <= Float
										.parseFloat(AppConfig.selectedDistrict)) {
									gpsErrorFlag = "0";
								}
							}
							// The flag is also saved as "isOutOfLine" so code outside this screen
							// can read it.
							outOfLinePrefs.edit().putString(
									"isOutOfLine",
									gpsErrorFlag).commit();
						}
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2043:
				// The captured image is read from the shared AppConfig.cacheFile. It must exist
				// before anything is added, so all three lists gain an entry together or none
				// does.
				if (null != AppConfig.cacheFile
						&& AppConfig.cacheFile.exists()
						&& StringUtils2.isNotEmpty(AppConfig.cacheFile
						.getAbsolutePath())) {
					// The image is compressed in place before its path is recorded, so the stored
					// and uploaded file is the compressed one.
					BitmapUtils.compressImageFile(AppConfig.cacheFile);

					AgencyHousePic picUrl = new AgencyHousePic();
					picUrl.setPhoto_url(AppConfig.cacheFile.getPath());
					bedroomPhotos.add(picUrl);
					bedroomFiles.add(AppConfig.cacheFile);

					// Each new PicInfo takes the latitude, longitude and gps flag current at
					// capture time, plus from "2" and a room type. This room uses "2"; living room
					// uses "1", kitchen "3", bathroom "4" and others "5".
					PicInfo picInfo = new PicInfo();
					picInfo.setLat(latitude);
					picInfo.setLon(longitude);
					picInfo.setGps_error(gpsErrorFlag);
					picInfo.setFrom("2");
					picInfo.setType("2");
					picInfo.setPhoto_url(AppConfig.cacheFile.getPath());
					bedroomPicInfos.add(picInfo);

					bedroomAdapter.notifyDataSetChanged();

					SharedPreferences.Editor editor = picPrefs.edit();
					editor.putString(
							"bedroom_pic_info" + position,
							JSON.toJSONString(bedroomPicInfos));
					editor.commit();

					// Cleared so the same file cannot be added again by a later result.
					AppConfig.cacheFile = null;
				}
				break;
			case 2044:
				if (null != AppConfig.cacheFile && AppConfig.cacheFile.exists()
						&& StringUtils2.isNotEmpty(AppConfig.cacheFile.getAbsolutePath())) {
					BitmapUtils.compressImageFile(AppConfig.cacheFile);

					AgencyHousePic picUrl = new AgencyHousePic();
					picUrl.setPhoto_url(AppConfig.cacheFile.getPath());
					livingroomPhotos.add(picUrl);
					livingroomFiles.add(AppConfig.cacheFile);

					PicInfo picInfo = new PicInfo();
					picInfo.setLat(latitude);
					picInfo.setLon(longitude);
					picInfo.setGps_error(gpsErrorFlag);
					picInfo.setFrom("2");
					picInfo.setType("1");
					picInfo.setPhoto_url(AppConfig.cacheFile.getPath());
					livingroomPicInfos.add(picInfo);

					livingroomAdapter.notifyDataSetChanged();

					SharedPreferences.Editor editor = picPrefs.edit();
					editor.putString("livingroom_pic_info"
							+ position, JSON.toJSONString(livingroomPicInfos));
					editor.commit();

					AppConfig.cacheFile = null;
				}
				break;
			case 2046:
				if (null != AppConfig.cacheFile && AppConfig.cacheFile.exists()
						&& StringUtils2.isNotEmpty(AppConfig.cacheFile.getAbsolutePath())) {
					BitmapUtils.compressImageFile(AppConfig.cacheFile);

					AgencyHousePic picUrl = new AgencyHousePic();
					picUrl.setPhoto_url(AppConfig.cacheFile.getPath());
					bathroomPhotos.add(picUrl);
					bathroomFiles.add(AppConfig.cacheFile);

					PicInfo picInfo = new PicInfo();
					picInfo.setLat(latitude);
					picInfo.setLon(longitude);
					picInfo.setGps_error(gpsErrorFlag);
					picInfo.setFrom("2");
					picInfo.setType("4");
					picInfo.setPhoto_url(AppConfig.cacheFile.getPath());
					bathroomPicInfos.add(picInfo);

					bathroomAdapter.notifyDataSetChanged();

					SharedPreferences.Editor editor = picPrefs.edit();
					editor.putString(
							"bathroom_pic_info" + position,
							JSON.toJSONString(bathroomPicInfos));
					editor.commit();

					AppConfig.cacheFile = null;
				}
				break;
			case 2045:
				if (null != AppConfig.cacheFile && AppConfig.cacheFile.exists()
						&& StringUtils2.isNotEmpty(AppConfig.cacheFile.getAbsolutePath())) {
					BitmapUtils.compressImageFile(AppConfig.cacheFile);

					AgencyHousePic picUrl = new AgencyHousePic();
					picUrl.setPhoto_url(AppConfig.cacheFile.getPath());
					kitchenPhotos.add(picUrl);
					kitchenFiles.add(AppConfig.cacheFile);

					PicInfo picInfo = new PicInfo();
					picInfo.setLat(latitude);
					picInfo.setLon(longitude);
					picInfo.setGps_error(gpsErrorFlag);
					picInfo.setFrom("2");
					picInfo.setType("3");
					picInfo.setPhoto_url(AppConfig.cacheFile.getPath());
					kitchenPicInfos.add(picInfo);

					kitchenAdapter.notifyDataSetChanged();

					SharedPreferences.Editor editor = picPrefs.edit();
					editor.putString("kitchen_pic_info"
							+ position, JSON.toJSONString(kitchenPicInfos));
					editor.commit();

					AppConfig.cacheFile = null;
				}
				break;
			case 2047:
				if (null != AppConfig.cacheFile && AppConfig.cacheFile.exists()
						&& StringUtils2.isNotEmpty(AppConfig.cacheFile.getAbsolutePath())) {
					BitmapUtils.compressImageFile(AppConfig.cacheFile);

					AgencyHousePic picUrl = new AgencyHousePic();
					picUrl.setPhoto_url(AppConfig.cacheFile.getPath());
					othersPhotos.add(picUrl);
					othersFiles.add(AppConfig.cacheFile);

					PicInfo picInfo = new PicInfo();
					picInfo.setLat(latitude);
					picInfo.setLon(longitude);
					picInfo.setGps_error(gpsErrorFlag);
					picInfo.setFrom("2");
					picInfo.setType("5");
					picInfo.setPhoto_url(AppConfig.cacheFile.getPath());
					othersPicInfos.add(picInfo);

					othersAdapter.notifyDataSetChanged();

					SharedPreferences.Editor editor = picPrefs.edit();
					editor.putString(
							"others_pic_info" + position,
							JSON.toJSONString(othersPicInfos));
					editor.commit();

					AppConfig.cacheFile = null;
				}
				break;

			case 2048:
				// The removal result names the room and gives the display index p, which includes
				// the placeholder slot. So p = 2 removes display entry 2 and PicInfo/File entry 1.
				// The draft is not written here; onPause writes the lists later.
				String type = data.getStringExtra("type");
				int p = data.getIntExtra("position", 0);
				if (type.equals("bedroom")) {
					bedroomPhotos.remove(p);
					bedroomPicInfos.remove(p - 1);
					bedroomFiles.remove(p - 1);
					bedroomAdapter.notifyDataSetChanged();
				} else if (type.equals("bathroom")) {
					bathroomPhotos.remove(p);
					bathroomPicInfos.remove(p - 1);
					bathroomFiles.remove(p - 1);
					bathroomAdapter.notifyDataSetChanged();
				} else if (type.equals("kitchen")) {
					kitchenPhotos.remove(p);
					kitchenPicInfos.remove(p - 1);
					kitchenFiles.remove(p - 1);
					kitchenAdapter.notifyDataSetChanged();
				} else if (type.equals("livingroom")) {
					livingroomPhotos.remove(p);
					livingroomPicInfos.remove(p - 1);
					livingroomFiles.remove(p - 1);
					livingroomAdapter.notifyDataSetChanged();
				} else if (type.equals("others")) {
					othersPhotos.remove(p);
					othersPicInfos.remove(p - 1);
					othersFiles.remove(p - 1);
					othersAdapter.notifyDataSetChanged();
				}
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_photo_back_ll:
			// A size above 1 means a room holds at least one real photo besides the placeholder.
			if (bedroomPhotos.size() > 1 || livingroomPhotos.size() > 1
					|| bathroomPhotos.size() > 1 || kitchenPhotos.size() > 1
					|| othersPhotos.size() > 1) {
				new ActionSheetDialog(EditPhotoActivity.this).builder()
						.setCancelable(false).setCanceledOnTouchOutside(false)
						.addSheetItem("舍弃草稿", ActionSheetDialog.SheetItemColor.Main,
								new ActionSheetDialog.OnSheetItemClickListener() {

									@Override
									public void onClick(int which) {
										// The flag is set before finish so that onPause, which
										// runs next and rewrites the lists, clears the draft
										// again.
										draftDiscarded = true;
										picPrefs.edit().clear().commit();
										finish();
									}
								})
						.addSheetItem("保存草稿", ActionSheetDialog.SheetItemColor.Main,
								new ActionSheetDialog.OnSheetItemClickListener() {

									@Override
									public void onClick(int which) {
										// The photo lists are already saved. This records the
										// draft marker and the house id that initData compares
										// when the screen is opened again.
										SharedPreferences.Editor editor = picPrefs.edit();
										editor.putBoolean(
												"isSaveDraft"
														+ position, true);
										editor.putString(
												"agency_house_id"
														+ position,
												agencyHouseId);
										editor.commit();
										finish();
									}
								}).show();
			} else {
				// With no photos the screen closes directly, though onPause still writes the
				// (empty) lists and the house id.
				finish();
			}

			break;
		case R.id.edit_photo_submit:
			// Uploads only when some room has a real photo. Otherwise it shows a reminder.
			if (bedroomPhotos.size() > 1 || livingroomPhotos.size() > 1
					|| bathroomPhotos.size() > 1 || kitchenPhotos.size() > 1
					|| othersPhotos.size() > 1) {
				uploadPhotos();
			} else {
				Toast.makeText(EditPhotoActivity.this, "您还没有拍照片哦!",
						Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.camera_cover:
			cameraCover.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any capture still pending in the shared cache file, so a later screen cannot pick
		// it up.
		AppConfig.cacheFile = null;

		if (locationClient != null) {
			// This screen's updates are removed before LocationService is started, so the two do
			// not both listen at once.
			locationClient.removeUpdates(this);
			locationClient.destroy();
		}
		locationClient = null;
		startLocationService();
		System.gc();

		// The file lists are set to null after the draft was already saved in onPause. Only the
		// display lists are cleared.
		bedroomFiles = null;
		livingroomFiles = null;
		bathroomFiles = null;
		kitchenFiles = null;
		othersFiles = null;
		uploadFiles = null;

		bedroomPhotos.clear();
		livingroomPhotos.clear();
		kitchenPhotos.clear();
		bathroomPhotos.clear();
		othersPhotos.clear();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true only for the back key, which marks it handled without calling the
		// superclass, so back does not close the screen. Leaving goes through the back layout and
		// its draft dialog.
		return keyCode == KeyEvent.KEYCODE_BACK;
	}

	/**
	 * Required by the listener interface. Plain Location updates and provider changes are ignored;
	 * only the AMapLocation overload acts.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Saves every room's PicInfo list and the house id on each pause, so an interrupted
		// session can be restored when the ids match.
		SharedPreferences.Editor editor = picPrefs.edit();
		editor.putString("bedroom_pic_info" + position,
				JSON.toJSONString(bedroomPicInfos));
		editor.putString("bathroom_pic_info" + position,
				JSON.toJSONString(bathroomPicInfos));
		editor.putString("livingroom_pic_info" + position,
				JSON.toJSONString(livingroomPicInfos));
		editor.putString("kitchen_pic_info" + position,
				JSON.toJSONString(kitchenPicInfos));
		editor.putString("others_pic_info" + position,
				JSON.toJSONString(othersPicInfos));
		editor.putString("agency_house_id" + position, agencyHouseId);
		editor.commit();

		// Dismisses any upload dialog so it does not outlive the visible screen.
		LoadingDialog.dismiss(this);
		Log.e("EditPhotoOnPause", "EditPhotoOnPause");

		// Runs after the save above: after a discard or a successful upload, the whole draft file
		// is emptied again.
		if (draftDiscarded || uploadSucceeded) {
			editor.clear().commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the resume to the Umeng analytics agent.
		com.umeng.analytics.MobclickAgent.onResume(this);
		Log.e("EditPhotoActivity", "EditPhotoActivity onResume");
	}

}
