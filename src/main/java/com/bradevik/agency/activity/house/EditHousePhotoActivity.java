/*
 * Lets the user photograph a house in five room categories, keeps each category's photos as a
 * draft in a per-house SharedPreferences file, and returns all photos with their location records
 * to the calling screen. Each category has three parallel lists: preview items for its grid (index
 * 0 is an add-photo placeholder), PicInfo location records, and the image Files, so the record at
 * index i belongs to preview item i + 1. New photos arrive through onActivityResult via the static
 * AppConfig.cacheFile. Photos are removed through onIntPair, which is reached from the adapters
 * and from the preview screen's result. An AMap location listener compares the device position
 * with the community points passed in the Intent and keeps outOfLineFlag, which is stamped onto
 * every new photo record. onPause writes all five record lists back, and clears them when the
 * draft was discarded or the routing flags report a finished publish or edit.
 */
package com.bradevik.agency.activity.house;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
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
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.model.LatLng;
import com.umeng.analytics.MobclickAgent;
import com.bradevik.agency.R;
import com.bradevik.agency.callback.ActionCallback;
import com.bradevik.agency.callback.IntPairCallback;
import com.bradevik.agency.adapter.PhotoAdapter;
import com.bradevik.agency.config.AppConfig;
import com.bradevik.agency.config.bean.AgencyHousePic;
import com.bradevik.agency.config.bean.LatLongPoint;
import com.bradevik.agency.config.bean.PicInfo;
import com.bradevik.agency.tools.BitmapUtils;
import com.bradevik.agency.tools.MapUtils;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.ActionSheetDialog;
import com.bradevik.agency.view.MyGridView;
import com.bradevik.agency.view.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 房源照片管理页(包含增/删图片，保存草稿功能)
 */
public class EditHousePhotoActivity extends Activity implements View.OnClickListener, AMapLocationListener, IntPairCallback, ActionCallback {

    /**
     * 初始化本Activity的布局；bedroom/living-room/bathroom/kitchen
     * /others加号对应GridView
     **/
    private MyGridView bedroomGrid, livingRoomGrid, bathroomGrid, kitchenGrid, othersGrid;//编辑不同部位房间照片的控件

    /**
     * One adapter per grid, each built in initData over its category's preview list. Every change
     * to a preview list in this class is followed by notifyDataSetChanged on the matching adapter
     * so the grid redraws.
     */
    private PhotoAdapter bedroomAdapter, livingRoomAdapter, kitchenAdapter,
            bathroomAdapter, othersAdapter;

    /**
     * Created lazily in onAction, so repeated calls reuse one client. onDestroy removes updates,
     * destroys it and sets it back to null.
     */
    private LocationManagerProxy locationClient = null;//高德定位

    private String flag;//从Intent传入的flag

    /**
     * 从Intent传递过来的数据
     **/
    private String houseId;//房源ID
    /**
     * Preferences file named "PIC_URL" plus the house ID, so each house keeps its own draft. The
     * keys inside are also suffixed with the house ID, e.g. "bedroom_pic_info17" for house "17".
     */
    private SharedPreferences picPrefs;//房源图片sp文件
    /**
     * bedroomPics/livingRoomPics/bathroomPics/kitchenPics/othersPics是AgencyHousePic的集合--
     * 房源不同部位图片在预览区显示
     **/
    private ArrayList<AgencyHousePic> bedroomPics = new ArrayList<AgencyHousePic>(5);
    /**
     * Like bedroomPics, each preview list starts with the placeholder at index 0 and holds one
     * more element than its PicInfo and File lists while they are kept in step. A size() above 1
     * is how onClick tells that a category holds photos.
     */
    private ArrayList<AgencyHousePic> livingRoomPics = new ArrayList<AgencyHousePic>(5);
    private ArrayList<AgencyHousePic> kitchenPics = new ArrayList<AgencyHousePic>(5);
    private ArrayList<AgencyHousePic> bathroomPics = new ArrayList<AgencyHousePic>(5);
    private ArrayList<AgencyHousePic> othersPics = new ArrayList<AgencyHousePic>(5);
    /**
     * Placeholder path built from a drawable resource ID. initData wraps it in a single
     * AgencyHousePic that is shared by all five preview lists.
     */
    private String defaultPhotoUrl = "drawable://" + R.drawable.add_photo_default;//默认第一张预览图gv最开始的位置

    /**
     * bedroomFiles/livingRoomFiles/kitchenFiles/bathroomFiles/othersFiles/uploadFiles是File的集合
     **/
    private List<File> bedroomFiles = new ArrayList<File>();
    /**
     * Image files in the same order as the matching PicInfo list. The submit branch of onClick
     * pairs them by index, so every add and removal must hit both lists at the same position.
     */
    private List<File> livingRoomFiles = new ArrayList<File>();
    private List<File> bathroomFiles = new ArrayList<File>();
    private List<File> kitchenFiles = new ArrayList<File>();
    private List<File> othersFiles = new ArrayList<File>();
    /**
     * Filled only on submit, by concatenating the five file lists in the same order as
     * allPicInfos.
     */
    private List<File> uploadFiles = new ArrayList<File>();//存所有的部位照片file，提交时返回

    private Button submitButton;//提交按钮
    private LinearLayout backLayout;//返回按钮
    /**
     * 照片位置信息(PicInfo)集合
     **/
    private String outOfLineFlag = "1";//照片是否超出范围 // 0：范围内    1：超出范围
    /**
     * Location records per category, each holding latitude, longitude, the outOfLineFlag value at
     * capture time, a type code and the photo path. These are the lists serialized as JSON into
     * picPrefs, and allPicInfos gathers all five on submit.
     */
    private List<PicInfo> bedroomPicInfos = new ArrayList<PicInfo>(),
            bathroomPicInfos = new ArrayList<PicInfo>(),
            livingRoomPicInfos = new ArrayList<PicInfo>(),
            kitchenPicInfos = new ArrayList<PicInfo>(),
            othersPicInfos = new ArrayList<PicInfo>(),//单个房间类别照片上传位置信息集合
            allPicInfos = new ArrayList<PicInfo>();//全部照片上传位置信息集合

    /**
     * 从上个Activity传递过来的“小区经纬度点串值”---经纬度点JSON串
     **/
    private String longitude, latitude, lonLatPoints = null;
    /**
     * Reloaded from the "isFirst" entry of photoPrefs after each capture result. That entry is set
     * to false the first time the hint is shown, so the hint appears only on the first result that
     * finds it unset.
     */
    private boolean firstTimeCover = true;//第一次进入拍照的封面提示及其标志
    /**
     * Set by the discard action just before finish(), so that the following onPause clears the
     * draft it would otherwise write back.
     */
    private boolean discarded = false;//放弃草稿保存标志
    private boolean submitted = false;//提交标志
    /**
     * Fixed file name shared by all houses. It holds "isFirst" for the cover hint and
     * "isOutOfLine", the last range result written by onLocationChanged.
     */
    private SharedPreferences photoPrefs;//房源照片SP文件---isFirst/isOutOfLine等
    /**
     * Full-screen hint overlay shown after the first capture; tapping it hides it.
     */
    private ImageView cameraCover;
    /**
     * Read in onPause for the "publish_new_house" and "edit_house_success" flags. When either is
     * true, both the draft and this file are cleared.
     */
    private SharedPreferences routePrefs;

    /**
     * The order of steps matters here. initViews must find the grids before initData attaches
     * adapters to them. Location starts last so that its callback finds photoPrefs and
     * lonLatPoints already loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is added, so this comes before
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo);
        initViews();//初始化页面元素控件
        initData();//初始化页面数据源
        onAction();//开始定位
    }

    /**
     * Also the ActionCallback entry, so it can run again after onCreate. The client is created
     * only once, but each call issues a new location request on it.
     */
    @Override
    public void onAction() {
        if (locationClient == null) {
            locationClient = LocationManagerProxy.getInstance(this);
        }
        // 请求定位数据
        locationClient.requestLocationData("lbs", -1, 15, this);
        locationClient.setGpsEnable(true);
    }

    /**
     * 初始化页面元素控件，及其添加监听器
     **/
    private void initViews() {
        bedroomGrid = (MyGridView) findViewById(R.id.edit_photo_bedroom);
        // The number given to each listener is the same code used for that category in onIntPair
        // and as its capture request code in onActivityResult: 2043 bedroom, 2044 living room,
        // 2045 kitchen, 2046 bathroom, 2047 others.
        bedroomGrid.setOnItemLongClickListener(new PhotoLongClickListener(2043));//添加长按删除功能
        othersGrid = (MyGridView) findViewById(R.id.edit_photo_others);
        othersGrid.setOnItemLongClickListener(new PhotoLongClickListener(2047));//添加长按删除功能
        livingRoomGrid = (MyGridView) findViewById(R.id.edit_photo_livingroom);
        livingRoomGrid.setOnItemLongClickListener(new PhotoLongClickListener(2044));//添加长按删除功能
        kitchenGrid = (MyGridView) findViewById(R.id.edit_photo_kitchen);
        kitchenGrid.setOnItemLongClickListener(new PhotoLongClickListener(2045));//添加长按删除功能
        bathroomGrid = (MyGridView) findViewById(R.id.edit_photo_bathroom);
        bathroomGrid.setOnItemLongClickListener(new PhotoLongClickListener(2046));//添加长按删除功能

        submitButton = (Button) findViewById(R.id.edit_photo_submit);
        submitButton.setOnClickListener(this);

        cameraCover = (ImageView) findViewById(R.id.camera_cover);
        cameraCover.setOnClickListener(this);

        // Its click may open the draft dialog instead of closing at once; see onClick.
        backLayout = (LinearLayout) findViewById(R.id.edit_photo_back_ll);//同时实现保存草稿
        backLayout.setOnClickListener(this);

    }

    /**
     * 初始化所有数据源的方法
     **/
    private void initData() {
        // The house ID becomes part of the preference file name and of every draft key. The
        // "lonlat" extra is the JSON array of LatLongPoint that is parsed again on each location
        // fix.
        flag = getIntent().getStringExtra("flag");
        houseId = getIntent().getStringExtra("agency_house_id");//房源ID
        lonLatPoints = getIntent().getStringExtra("lonlat");//小区经纬度点JSON串
        picPrefs = getSharedPreferences("PIC_URL" + houseId, MODE_PRIVATE);
        photoPrefs = getSharedPreferences("IS_PHOTO_OUT_OF_LINE", MODE_PRIVATE);
        routePrefs = getSharedPreferences("IS_PHOTO_SUBMIT", MODE_PRIVATE);
        // Until a location fix arrives, latitude and longitude come from this file, with "0.00"
        // when the keys are missing. These are the values stamped on photos taken before the first
        // fix.
        SharedPreferences gpsPrefs = getSharedPreferences("route_gps_data", MODE_PRIVATE);
        latitude = gpsPrefs.getString("service_first_latitude", "0.00");
        longitude = gpsPrefs.getString("service_first_longtitude", "0.00");

        // One placeholder object goes into all five lists, so a change to its fields would show in
        // every grid. The long-click loops start at index 1 to leave it untouched.
        AgencyHousePic pic = new AgencyHousePic();
        pic.setPhoto_url(defaultPhotoUrl);

        bedroomPics.add(pic);//房源图片-bedroom
        livingRoomPics.add(pic);
        kitchenPics.add(pic);
        bathroomPics.add(pic);
        othersPics.add(pic);

        // Each adapter receives the outOfLineFlag value held at this moment ("1"). Later
        // reassignments of the field in onLocationChanged do not change what was passed here. The
        // activity fills two argument slots because it implements both IntPairCallback and
        // ActionCallback.
        bedroomAdapter = new PhotoAdapter(this, bedroomPics, true, this, this, "bedroom", outOfLineFlag);
        bedroomGrid.setAdapter(bedroomAdapter);
        livingRoomAdapter = new PhotoAdapter(this, livingRoomPics, true, this, this, "livingroom", outOfLineFlag);
        livingRoomGrid.setAdapter(livingRoomAdapter);
        kitchenAdapter = new PhotoAdapter(this, kitchenPics, true, this, this, "kitchen", outOfLineFlag);
        kitchenGrid.setAdapter(kitchenAdapter);
        bathroomAdapter = new PhotoAdapter(this, bathroomPics, true, this, this, "bathroom", outOfLineFlag);
        bathroomGrid.setAdapter(bathroomAdapter);
        othersAdapter = new PhotoAdapter(this, othersPics, true, this, this, "others", outOfLineFlag);
        othersGrid.setAdapter(othersAdapter);

        // 本地存有该房源的草稿时加载已保存的照片
        String agencyHouseId = picPrefs.getString("agency_house_id" + houseId, "");
        // A draft is loaded when the value under "agency_house_id" + houseId equals the house ID,
        // which onPause and the save-draft action both write, or equals "000000". With nothing
        // stored, the default "" matches neither, and the grids hold only the placeholder.
        if (agencyHouseId.equals(houseId)) {
            loadSavedPics();
        } else {
            if (agencyHouseId.equals("000000")) {
                loadSavedPics();
            }
        }

    }

    /**
     * 加载之前存储在本地的房源图片信息
     **/
    private void loadSavedPics() {
        // Each category stores a JSON array of PicInfo. For every record the loop appends a
        // preview item, the record itself and a File for its path, keeping the three lists aligned
        // behind the placeholder. For example, two saved bedroom records give bedroomPics size 3
        // and the other two lists size 2. A null or empty entry skips the category.
        String bedroomPicInfoJson = picPrefs.getString("bedroom_pic_info" + houseId, null);//开始是bedroom位置的PicInfo
        if (StringUtils2.isNotEmpty(bedroomPicInfoJson)) {
            List<PicInfo> picInfos = JSON.parseArray(bedroomPicInfoJson, PicInfo.class);
            for (int i = 0; i < picInfos.size(); i++) {
                AgencyHousePic housePic = new AgencyHousePic();
                housePic.setPhoto_url((picInfos.get(i)).getPhoto_url());
                bedroomPics.add(housePic);//此时加入所有bedroom位置的路径到集合
                bedroomPicInfos.add(picInfos.get(i));
                bedroomFiles.add(new File(picInfos.get(i).getPhoto_url()));
            }
        }

        // Same rebuild for the living room lists.
        String livingRoomPicInfoJson = picPrefs.getString("livingroom_pic_info" + houseId, null);//livingroom位置的PicInfo
        if (StringUtils2.isNotEmpty(livingRoomPicInfoJson)) {
            List<PicInfo> picInfos = JSON.parseArray(livingRoomPicInfoJson, PicInfo.class);
            for (int i = 0; i < picInfos.size(); i++) {
                AgencyHousePic housePic = new AgencyHousePic();
                housePic.setPhoto_url((picInfos.get(i)).getPhoto_url());
                livingRoomPics.add(housePic);//此时加入所有livingroom位置的路径到集合
                livingRoomPicInfos.add(picInfos.get(i));
                livingRoomFiles.add(new File(picInfos.get(i).getPhoto_url()));
            }
        }

        // Same rebuild for the bathroom lists.
        String bathroomPicInfoJson = picPrefs.getString("bathroom_pic_info" + houseId, null);//bathroom位置的PicInfo
        if (StringUtils2.isNotEmpty(bathroomPicInfoJson)) {
            List<PicInfo> picInfos = JSON.parseArray(bathroomPicInfoJson, PicInfo.class);
            for (int i = 0; i < picInfos.size(); i++) {
                AgencyHousePic housePic = new AgencyHousePic();
                housePic.setPhoto_url((picInfos.get(i)).getPhoto_url());
                bathroomPics.add(housePic);//此时加入所有bathroom位置的路径到集合
                bathroomPicInfos.add(picInfos.get(i));
                bathroomFiles.add(new File(picInfos.get(i).getPhoto_url()));
            }
        }

        // Same rebuild for the kitchen lists.
        String kitchenPicInfoJson = picPrefs.getString("kitchen_pic_info" + houseId, null);//kitchen位置的PicInfo
        if (StringUtils2.isNotEmpty(kitchenPicInfoJson)) {
            List<PicInfo> picInfos = JSON.parseArray(kitchenPicInfoJson, PicInfo.class);
            for (int i = 0; i < picInfos.size(); i++) {
                AgencyHousePic housePic = new AgencyHousePic();
                housePic.setPhoto_url((picInfos.get(i)).getPhoto_url());
                kitchenPics.add(housePic);//此时加入所有kitchen位置的路径到集合
                kitchenPicInfos.add(picInfos.get(i));
                kitchenFiles.add(new File(picInfos.get(i).getPhoto_url()));
            }
        }

        // Same rebuild for the others lists.
        String othersPicInfoJson = picPrefs.getString("others_pic_info" + houseId, null);//others位置的PicInfo
        if (StringUtils2.isNotEmpty(othersPicInfoJson)) {
            List<PicInfo> picInfos = JSON.parseArray(othersPicInfoJson, PicInfo.class);
            for (int i = 0; i < picInfos.size(); i++) {
                AgencyHousePic housePic = new AgencyHousePic();
                housePic.setPhoto_url((picInfos.get(i)).getPhoto_url());
                othersPics.add(housePic);//此时加入所有others位置的路径到集合
                othersPicInfos.add(picInfos.get(i));
                othersFiles.add(new File(picInfos.get(i).getPhoto_url()));
            }
        }
    }

    /**
     * Turns a long press in one grid into delete mode for that grid only. The gridId given in
     * initViews chooses which list and adapter are touched.
     */
    private class PhotoLongClickListener implements AdapterView.OnItemLongClickListener {
        private int gridId;

        public PhotoLongClickListener(int id) {
            this.gridId = id;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Index 0 is the shared placeholder, so each loop starts at 1. Starting at 0 would
            // mark the placeholder as deletable in all five grids.
            if (gridId == 2043) {
                // 长按编辑设置delete图标的可见性
                for (int i = 1; i < bedroomPics.size(); i++) {
                    bedroomPics.get(i).setDeleteShow(true);
                }
                bedroomAdapter.notifyDataSetChanged();
            } else if (gridId == 2044) {
                // 长按编辑设置delete图标的可见性
                for (int i = 1; i < livingRoomPics.size(); i++) {
                    livingRoomPics.get(i).setDeleteShow(true);
                }
                livingRoomAdapter.notifyDataSetChanged();
            } else if (gridId == 2046) {
                // 长按编辑设置delete图标的可见性
                for (int i = 1; i < bathroomPics.size(); i++) {
                    bathroomPics.get(i).setDeleteShow(true);
                }
                bathroomAdapter.notifyDataSetChanged();
            } else if (gridId == 2045) {
                // 长按编辑设置delete图标的可见性
                for (int i = 1; i < kitchenPics.size(); i++) {
                    kitchenPics.get(i).setDeleteShow(true);
                }
                kitchenAdapter.notifyDataSetChanged();
            } else if (gridId == 2047) {
                // 长按编辑设置delete图标的可见性
                for (int i = 1; i < othersPics.size(); i++) {
                    othersPics.get(i).setDeleteShow(true);
                }
                othersAdapter.notifyDataSetChanged();
            }
            // Returning false reports the long press to the AdapterView as not consumed.
            return false;
        }

    }

    /**
     * Removes one photo from a category. Here position indexes the PicInfo and File lists, and
     * position + 1 indexes the preview list because of the placeholder. For example, position 0
     * removes preview item 1, record 0 and file 0. The shortened record list is written to
     * picPrefs at once, so the stored draft matches the grid right away.
     */
    @Override
    public void onIntPair(int position, int flag) {
        if (flag == 2043) {//bedroom
            bedroomPics.remove(position + 1);
            bedroomPicInfos.remove(position);
            bedroomFiles.remove(position);
            SharedPreferences.Editor editor = picPrefs.edit();
            editor.putString("bedroom_pic_info" + houseId, JSON.toJSONString(bedroomPicInfos));
            editor.commit();
            bedroomAdapter.notifyDataSetChanged();
        } else if (flag == 2044) {//livingroom
            // Same three removals and save for the living room lists.
            livingRoomPics.remove(position + 1);
            livingRoomPicInfos.remove(position);
            livingRoomFiles.remove(position);
            SharedPreferences.Editor editor = picPrefs.edit();
            editor.putString("livingroom_pic_info" + houseId, JSON.toJSONString(livingRoomPicInfos));
            editor.commit();
            livingRoomAdapter.notifyDataSetChanged();
        } else if (flag == 2046) {//bathroom
            // Same steps for the bathroom lists.
            bathroomPics.remove(position + 1);
            bathroomPicInfos.remove(position);
            bathroomFiles.remove(position);
            SharedPreferences.Editor editor = picPrefs.edit();
            editor.putString("bathroom_pic_info" + houseId, JSON.toJSONString(bathroomPicInfos));
            editor.commit();
            bathroomAdapter.notifyDataSetChanged();
        } else if (flag == 2045) {//kitchen
            // Same steps for the kitchen lists.
            kitchenPics.remove(position + 1);
            kitchenPicInfos.remove(position);
            kitchenFiles.remove(position);
            SharedPreferences.Editor editor = picPrefs.edit();
            editor.putString("kitchen_pic_info" + houseId, JSON.toJSONString(kitchenPicInfos));
            editor.commit();
            kitchenAdapter.notifyDataSetChanged();
        } else if (flag == 2047) {//others
            // Same steps for the others lists.
            othersPics.remove(position + 1);
            othersPicInfos.remove(position);
            othersFiles.remove(position);
            SharedPreferences.Editor editor = picPrefs.edit();
            editor.putString("others_pic_info" + houseId, JSON.toJSONString(othersPicInfos));
            editor.commit();
            othersAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示是否保存草稿对话框
     **/
    private void showDraftDialog() {
        // Both cancel and outside-touch dismissal are off, so the user must pick one of the two
        // items, and each item ends with finish().
        new ActionSheetDialog(this).builder()
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("\u820d\u5f03\u8349\u7a3f", ActionSheetDialog.SheetItemColor.Main,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // This is set before clearing and finishing. onPause still runs
                                // after finish() and writes all five lists back into picPrefs;
                                // this flag makes it clear them again.
                                discarded = true;
                                // Clears the whole per-house file, including the saved house ID,
                                // so initData will not reload anything on the next visit.
                                picPrefs.edit().clear().commit();
                                finish();
                            }
                        })
                .addSheetItem("\u4fdd\u5b58\u8349\u7a3f", ActionSheetDialog.SheetItemColor.Main,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                SharedPreferences.Editor editor = picPrefs.edit();
                                // Marks the draft as saved. The house ID entry is the value
                                // initData compares to decide whether to reload.
                                editor.putBoolean("isSaveDraft" + houseId, true);
                                editor.putString("agency_house_id" + houseId, houseId);
                                editor.commit();
                                finish();
                            }
                        }).show();
    }

    /**
     * The plain android.location callbacks come with the listener interface and do nothing here.
     * Fixes are handled in the AMapLocation overload below.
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

    /**
     * Runs on each AMap fix. On success it updates latitude and longitude for the next captured
     * photo. It then checks the position against the community points and stores the result in
     * outOfLineFlag and in photoPrefs.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null fix or a non-zero error code leaves the coordinates and the flag unchanged.
        if (location != null && location.getAMapException().getErrorCode() == 0) {// 定位成功回调处理
            latitude = "" + location.getLatitude();//纬度
            longitude = "" + location.getLongitude();//经度
            Log.e("\u62cd\u7167\u5b9a\u4f4d---\u7eac\u5ea6", latitude);
            Log.e("\u62cd\u7167\u5b9a\u4f4d---\u7ecf\u5ea6", longitude);
            Log.e("\u5c0f\u533a---\u7ecf\u7eac\u5ea6", String.valueOf(lonLatPoints));

            if (StringUtils2.isNotEmpty(lonLatPoints)) {
                // When the "lonlat" extra is missing or empty, the range check is skipped and the
                // flag keeps its current value, which is "1" at start.
                List<LatLongPoint> latLongPoints = JSON.parseArray(lonLatPoints, LatLongPoint.class);
                if (latLongPoints != null && latLongPoints.size() > 0) {
                    //设置所需要计算的第一个坐标值
                    LatLng point1 = new LatLng(location.getLatitude(), location.getLongitude());// 经纬度
                    // Points are checked in order, and the loop stops at the first point after
                    // which the flag reads "0". With the default 400: distances of 650 and then
                    // 320 set "1" and then "0", and the loop stops. Distances of 650 and 800 leave
                    // "1".
                    for (LatLongPoint latLongPoint : latLongPoints) {
                        String latString = latLongPoint.getLat();
                        String lonString = latLongPoint.getLon();
                        // -1 marks a missing coordinate. If either coordinate is missing, point2
                        // stays null and is passed to MapUtils.getDistance as it is. A parsed
                        // value of exactly -1 is treated the same way.
                        double lat = -1;
                        double lon = -1;
                        if (StringUtils2.isNotEmpty(latString)) {
                            lat = Double.parseDouble(latString);
                        }
                        if (StringUtils2.isNotEmpty(lonString)) {
                            lon = Double.parseDouble(lonString);
                        }
                        LatLng point2 = null;
                        if (lat != -1 && lon != -1) {
                            point2 = new LatLng(lat, lon);
                        }
                        String distance = MapUtils.getDistance(point2, point1);
                        // An empty distance string skips both the comparison and the preference
                        // write for this point.
                        if (StringUtils2.isNotEmpty(distance)) {
                            Float distanceFloat = Float.parseFloat(distance);
                            // Writes the default into the shared AppConfig field, so later readers
                            // of that field also see "400.0".
                            if (!StringUtils2.isNotEmpty(AppConfig.selectedDistrict)) {//未配置距离阈值时默认为400
                                AppConfig.selectedDistrict = "400.0";
                            }
                            // A distance of exactly 0 matches neither branch and leaves the flag
                            // as it was.
                            if (distanceFloat > Float.parseFloat(AppConfig.selectedDistrict)) {
                                //标记该坐标点到其他坐标点的距离位于设定值以外
                                outOfLineFlag = "1";
                            } else if (distanceFloat > 0 && distanceFloat <= Float.parseFloat(AppConfig.selectedDistrict)) {
                                //标记该坐标点到其他坐标点的距离位于设定值以内
                                outOfLineFlag = "0";
                            }
                            // Written once per compared point, so the stored value is the last one
                            // reached before the loop ends.
                            photoPrefs.edit().putString("isOutOfLine", outOfLineFlag).commit();
                        }
                        // This is also true when "0" was carried over from an earlier fix and this
                        // point produced no distance.
                        if (outOfLineFlag.equals("0")) {
                            break;
                        }
                    }

                }
            }
        }
    }

    //处理拍照及删除照片返回的结果
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored, including those from the preview screen
        // (2048).
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2043:
                    // AppConfig.cacheFile is the static slot holding the file of the photo just
                    // taken. These checks drop the result when the slot is unset or the file is
                    // missing on disk.
                    if (AppConfig.cacheFile != null && AppConfig.cacheFile.exists() &&
                            StringUtils2.isNotEmpty(AppConfig.cacheFile.getAbsolutePath())) {
                        try {
                            // A compression failure is only logged, and the photo is still added
                            // with the file as it is.
                            BitmapUtils.compressIfOversized(AppConfig.cacheFile.getAbsolutePath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        AgencyHousePic pic = new AgencyHousePic();
                        pic.setPhoto_url(AppConfig.cacheFile.getPath());
                        bedroomPics.add(pic);
                        // Appends in the same order to the preview, File and record lists, so that
                        // record i matches file i and preview item i + 1.
                        bedroomFiles.add(AppConfig.cacheFile);//这个只随着图片的增减而增减
                        PicInfo picInfo = new PicInfo();//照片上传位置信息
                        // Until the first successful fix, these are the values read from
                        // route_gps_data ("0.00" when absent), and outOfLineFlag is still "1".
                        picInfo.setLat(latitude);
                        picInfo.setLon(longitude);
                        picInfo.setGps_error(outOfLineFlag);
                        // The from and type values are constant strings. The type differs per
                        // category ("2" here, "1" living room, "3" kitchen, "4" bathroom, "5"
                        // others) and is carried into the submitted JSON.
                        picInfo.setFrom("2");
                        picInfo.setType("2");
                        picInfo.setPhoto_url(AppConfig.cacheFile.getPath());
                        bedroomPicInfos.add(picInfo);
                        bedroomAdapter.notifyDataSetChanged();
                        SharedPreferences.Editor editor = picPrefs.edit();
                        // The updated list is saved at once, not only in onPause.
                        editor.putString("bedroom_pic_info" + houseId, JSON.toJSONString(bedroomPicInfos));
                        editor.commit();
                        // Reset so that a later result that brings no new capture cannot add the
                        // same file again.
                        AppConfig.cacheFile = null;
                    }
                    // Runs whether or not a photo was added. The first result shows the hint and
                    // stores isFirst as false; every later result hides it.
                    firstTimeCover = photoPrefs.getBoolean("isFirst", true);
                    if (firstTimeCover) {
                        cameraCover.setVisibility(View.VISIBLE);
                        cameraCover.setBackgroundResource(R.drawable.camera_pic_cover);//添加自定义布局封面
                        photoPrefs.edit().putBoolean("isFirst", false).commit();
                    } else {
                        cameraCover.setVisibility(View.GONE);
                    }
                    break;
                // Living room capture, same steps as bedroom with type "1".
                case 2044:
                    if (AppConfig.cacheFile != null && AppConfig.cacheFile.exists() &&
                            StringUtils2.isNotEmpty(AppConfig.cacheFile.getAbsolutePath())) {
                        try {
                            BitmapUtils.compressIfOversized(AppConfig.cacheFile.getAbsolutePath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        AgencyHousePic pic = new AgencyHousePic();
                        pic.setPhoto_url(AppConfig.cacheFile.getPath());
                        livingRoomPics.add(pic);
                        livingRoomFiles.add(AppConfig.cacheFile);//这个只随着图片的增减而增减
                        PicInfo picInfo = new PicInfo();//照片上传位置信息
                        picInfo.setLat(latitude);
                        picInfo.setLon(longitude);
                        picInfo.setGps_error(outOfLineFlag);
                        picInfo.setFrom("2");
                        picInfo.setType("1");
                        picInfo.setPhoto_url(AppConfig.cacheFile.getPath());
                        livingRoomPicInfos.add(picInfo);
                        livingRoomAdapter.notifyDataSetChanged();
                        SharedPreferences.Editor editor = picPrefs.edit();
                        editor.putString("livingroom_pic_info" + houseId, JSON.toJSONString(livingRoomPicInfos));
                        editor.commit();
                        AppConfig.cacheFile = null;
                    }
                    firstTimeCover = photoPrefs.getBoolean("isFirst", true);
                    if (firstTimeCover) {
                        cameraCover.setVisibility(View.VISIBLE);
                        cameraCover.setBackgroundResource(R.drawable.camera_pic_cover);//添加自定义布局封面
                        photoPrefs.edit().putBoolean("isFirst", false).commit();
                    } else {
                        cameraCover.setVisibility(View.GONE);
                    }
                    break;
                // Kitchen capture, same steps with type "3".
                case 2045:
                    if (AppConfig.cacheFile != null && AppConfig.cacheFile.exists() &&
                            StringUtils2.isNotEmpty(AppConfig.cacheFile.getAbsolutePath())) {
                        try {
                            BitmapUtils.compressIfOversized(AppConfig.cacheFile.getAbsolutePath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        AgencyHousePic pic = new AgencyHousePic();
                        pic.setPhoto_url(AppConfig.cacheFile.getPath());
                        kitchenPics.add(pic);
                        kitchenFiles.add(AppConfig.cacheFile);//这个只随着图片的增减而增减
                        PicInfo picInfo = new PicInfo();//照片上传位置信息
                        picInfo.setLat(latitude);
                        picInfo.setLon(longitude);
                        picInfo.setGps_error(outOfLineFlag);
                        picInfo.setFrom("2");
                        picInfo.setType("3");
                        picInfo.setPhoto_url(AppConfig.cacheFile.getPath());
                        kitchenPicInfos.add(picInfo);
                        kitchenAdapter.notifyDataSetChanged();
                        SharedPreferences.Editor editor = picPrefs.edit();
                        editor.putString("kitchen_pic_info" + houseId, JSON.toJSONString(kitchenPicInfos));
                        editor.commit();
                        AppConfig.cacheFile = null;
                    }
                    firstTimeCover = photoPrefs.getBoolean("isFirst", true);
                    if (firstTimeCover) {
                        cameraCover.setVisibility(View.VISIBLE);
                        cameraCover.setBackgroundResource(R.drawable.camera_pic_cover);//添加自定义布局封面
                        photoPrefs.edit().putBoolean("isFirst", false).commit();
                    } else {
                        cameraCover.setVisibility(View.GONE);
                    }
                    break;
                // Bathroom capture, same steps with type "4".
                case 2046:
                    if (AppConfig.cacheFile != null && AppConfig.cacheFile.exists() &&
                            StringUtils2.isNotEmpty(AppConfig.cacheFile.getAbsolutePath())) {
                        try {
                            BitmapUtils.compressIfOversized(AppConfig.cacheFile.getAbsolutePath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        AgencyHousePic pic = new AgencyHousePic();
                        pic.setPhoto_url(AppConfig.cacheFile.getPath());
                        bathroomPics.add(pic);
                        bathroomFiles.add(AppConfig.cacheFile);//这个只随着图片的增减而增减
                        PicInfo picInfo = new PicInfo();//照片上传位置信息
                        picInfo.setLat(latitude);
                        picInfo.setLon(longitude);
                        picInfo.setGps_error(outOfLineFlag);
                        picInfo.setFrom("2");
                        picInfo.setType("4");
                        picInfo.setPhoto_url(AppConfig.cacheFile.getPath());
                        bathroomPicInfos.add(picInfo);
                        bathroomAdapter.notifyDataSetChanged();
                        SharedPreferences.Editor editor = picPrefs.edit();
                        editor.putString("bathroom_pic_info" + houseId, JSON.toJSONString(bathroomPicInfos));
                        editor.commit();
                        AppConfig.cacheFile = null;
                    }
                    firstTimeCover = photoPrefs.getBoolean("isFirst", true);
                    if (firstTimeCover) {
                        cameraCover.setVisibility(View.VISIBLE);
                        cameraCover.setBackgroundResource(R.drawable.camera_pic_cover);//添加自定义布局封面
                        photoPrefs.edit().putBoolean("isFirst", false).commit();
                    } else {
                        cameraCover.setVisibility(View.GONE);
                    }
                    break;
                // Others capture, same steps with type "5".
                case 2047:
                    if (AppConfig.cacheFile != null && AppConfig.cacheFile.exists() &&
                            StringUtils2.isNotEmpty(AppConfig.cacheFile.getAbsolutePath())) {
                        try {
                            BitmapUtils.compressIfOversized(AppConfig.cacheFile.getAbsolutePath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        AgencyHousePic pic = new AgencyHousePic();
                        pic.setPhoto_url(AppConfig.cacheFile.getPath());
                        othersPics.add(pic);
                        othersFiles.add(AppConfig.cacheFile);//这个只随着图片的增减而增减
                        PicInfo picInfo = new PicInfo();//照片上传位置信息
                        picInfo.setLat(latitude);
                        picInfo.setLon(longitude);
                        picInfo.setGps_error(outOfLineFlag);
                        picInfo.setFrom("2");
                        picInfo.setType("5");
                        picInfo.setPhoto_url(AppConfig.cacheFile.getPath());
                        othersPicInfos.add(picInfo);
                        othersAdapter.notifyDataSetChanged();
                        SharedPreferences.Editor editor = picPrefs.edit();
                        editor.putString("others_pic_info" + houseId, JSON.toJSONString(othersPicInfos));
                        editor.commit();
                        AppConfig.cacheFile = null;
                    }
                    firstTimeCover = photoPrefs.getBoolean("isFirst", true);
                    if (firstTimeCover) {
                        cameraCover.setVisibility(View.VISIBLE);
                        cameraCover.setBackgroundResource(R.drawable.camera_pic_cover);//添加自定义布局封面
                        photoPrefs.edit().putBoolean("isFirst", false).commit();
                    } else {
                        cameraCover.setVisibility(View.GONE);
                    }
                    break;
                case 2048:
                    // This result comes from the preview/delete screen. position is an index into
                    // the preview list, where index 0 is the placeholder, so the photo is position - 1.
                    String removeFlag = data.getStringExtra("type");
                    // Each category name is mapped back to its code for onIntPair. The position -
                    // 1 passed there becomes the original position again for the preview list. For
                    // example, position 2 deletes preview item 2, record 1 and file 1.
                    int position = data.getIntExtra("position", 0);
                    if (removeFlag.equals("bedroom")) {
                        onIntPair(position - 1, 2043);
                    } else if (removeFlag.equals("bathroom")) {
                        onIntPair(position - 1, 2046);
                    } else if (removeFlag.equals("kitchen")) {
                        onIntPair(position - 1, 2045);
                    } else if (removeFlag.equals("livingroom")) {
                        onIntPair(position - 1, 2044);
                    } else if (removeFlag.equals("others")) {
                        onIntPair(position - 1, 2047);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_photo_back_ll:
                // A preview list longer than the placeholder means the category holds at least one
                // photo, which opens the draft dialog. Otherwise the screen closes directly, and
                // onPause still writes the lists and the house ID.
                if (bedroomPics.size() > 1 || livingRoomPics.size() > 1 || bathroomPics.size() > 1 ||
                        kitchenPics.size() > 1 || othersPics.size() > 1) {
                    // 有照片时弹出对话框保存草稿
                    showDraftDialog();
                } else {
                    finish();
                }
                break;
            case R.id.edit_photo_submit:
                if (bedroomPics.size() > 1 || livingRoomPics.size() > 1 || bathroomPics.size() > 1 ||
                        kitchenPics.size() > 1 || othersPics.size() > 1) {
                    // Records and files are appended in the order living room, bedroom, kitchen,
                    // bathroom, others, always as pairs at the same index, so allPicInfos.get(k)
                    // describes uploadFiles.get(k).
                    if (livingRoomPicInfos.size() > 0) {
                        for (int i = 0; i < livingRoomPicInfos.size(); i++) {
                            allPicInfos.add(livingRoomPicInfos.get(i));
                            uploadFiles.add(livingRoomFiles.get(i));
                        }
                    }
                    if (bedroomPicInfos.size() > 0) {
                        for (int i = 0; i < bedroomPicInfos.size(); i++) {
                            allPicInfos.add(bedroomPicInfos.get(i));
                            uploadFiles.add(bedroomFiles.get(i));
                        }
                    }
                    if (kitchenPicInfos.size() > 0) {
                        for (int i = 0; i < kitchenPicInfos.size(); i++) {
                            allPicInfos.add(kitchenPicInfos.get(i));
                            uploadFiles.add(kitchenFiles.get(i));
                        }
                    }
                    if (bathroomPicInfos.size() > 0) {
                        for (int i = 0; i < bathroomPicInfos.size(); i++) {
                            allPicInfos.add(bathroomPicInfos.get(i));
                            uploadFiles.add(bathroomFiles.get(i));
                        }
                    }
                    if (othersPicInfos.size() > 0) {
                        for (int i = 0; i < othersPicInfos.size(); i++) {
                            allPicInfos.add(othersPicInfos.get(i));
                            uploadFiles.add(othersFiles.get(i));
                        }
                    }
                    // 收集所有五类别的房间照片信息及文件，一并返回
                    String picInfoJson = JSON.toJSONString(allPicInfos);
                    String fileListJson = JSON.toJSONString(uploadFiles);
                    Intent intent = new Intent();
                    // For example, two bedroom photos and one kitchen photo give pic_num 3 and
                    // records ordered living room (none), bedroom 1, bedroom 2, kitchen 1.
                    int picNum = bedroomPicInfos.size() + bathroomPicInfos.size() + kitchenPicInfos.size() + livingRoomPicInfos.size() + othersPicInfos.size();
                    intent.putExtra("pic_num", picNum);
                    intent.putExtra("publish_house_pic_infos", picInfoJson);
                    intent.putExtra("edit_house_pic_file", fileListJson);
                    // finish() then leads to onPause, which saves the lists again unless one of
                    // its clearing conditions holds.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Shown when no category holds a photo; nothing is returned and the screen
                    // stays open.
                    Toast.makeText(this, "\u60a8\u8fd8\u6ca1\u6709\u62cd\u7167\u7247\u54e6!", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.camera_cover:
                // Tapping the hint only hides it. The isFirst entry was already stored as false
                // when the hint appeared.
                cameraCover.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause writes all five record lists and the house ID. This is why a later visit
        // reloads the photos even when the user never chose to save a draft.
        SharedPreferences.Editor editor = picPrefs.edit();
        editor.putString("bedroom_pic_info" + houseId, JSON.toJSONString(bedroomPicInfos));
        editor.putString("bathroom_pic_info" + houseId, JSON.toJSONString(bathroomPicInfos));
        editor.putString("livingroom_pic_info" + houseId, JSON.toJSONString(livingRoomPicInfos));
        editor.putString("kitchen_pic_info" + houseId, JSON.toJSONString(kitchenPicInfos));
        editor.putString("others_pic_info" + houseId, JSON.toJSONString(othersPicInfos));
        editor.putString("agency_house_id" + houseId, houseId);
        editor.commit();
        // Closes any LoadingDialog still showing for this activity before it leaves the
        // foreground.
        LoadingDialog.dismiss(EditHousePhotoActivity.this);
        boolean publishNewHouse = routePrefs.getBoolean("publish_new_house", false);
        boolean editHouseSuccess = routePrefs.getBoolean("edit_house_success", false);
        // The same editor is cleared and committed, which wipes the per-house file just written.
        // The route flags are consumed by clearing routePrefs.
        if (discarded || submitted || publishNewHouse || editHouseSuccess) {
            editor.clear().commit();
            routePrefs.edit().clear().commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume to the Umeng analytics agent.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the per-category data and resets the static cacheFile, so that a stale capture
        // path does not carry over to the next screen that reads it.
        bedroomFiles = null;
        livingRoomFiles = null;
        bathroomFiles = null;
        kitchenFiles = null;
        othersFiles = null;
        uploadFiles = null;
        bedroomPics.clear();
        livingRoomPics.clear();
        kitchenPics.clear();
        bathroomPics.clear();
        othersPics.clear();
        AppConfig.cacheFile = null;

        if (locationClient != null) {
            // Stops updates before destroying the client, so that onLocationChanged is not
            // delivered to a finished activity.
            locationClient.removeUpdates(this);
            locationClient.destroy();
        }
        locationClient = null;
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the hardware back key, so the screen can only be left through the on-screen
        // back button, submit, or the draft dialog, all of which go through onClick. Other keys
        // return false, which reports them as not handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

}
