/*
 * Shows one house from a trip, loads its details from the server and, when opened in mode "0",
 * lets the agent set an intent, attach a photo and sign in on site. onCreate wires the views, then
 * initFrom reads the "from" and "position" extras and installs the editing listeners, then
 * initData posts the trip_house_id and hands the parsed AgencyHouse to calculateNowLatlng and
 * updateUI. Intent text and photo paths are stored in SharedPreferences under keys prefixed with
 * trip_house_id, and are also written into RouteDetailActivity's static lists and
 * Constant.tirpAgencyNotePics at index position. Signing in requests a location, measures its
 * distance to the house and posts a check-in only when it is inside the allowed range.
 * Constant.file holds the camera output path through the camera round trip and is kept in the
 * saved instance state.
 */
package com.zalvolor.lovefamily.activity.route;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.activity.common.ImageActivity;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.config.Constant;
import com.zalvolor.lovefamily.db.bean.AgencyHouse;
import com.zalvolor.lovefamily.db.bean.BeanUtil;
import com.zalvolor.lovefamily.tools.BottomMenuUtil;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.ImageUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.ActionSheetDialog;
import com.zalvolor.lovefamily.view.PSAlertView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行程中 房源详情
 *
 */
public class RouteHouseDetailActivity extends BaseActivity implements AMapLocationListener{

    private RelativeLayout back;  //返回按钮
    private TextView sign_tv; //签到标签
    private ImageView sign_label; //签到图片

     //房源意向
    private TextView houseIntent;

    // 房源详情内容
    private TextView xiaoquName ; //小区名
    private TextView xiaoquArea; //区域
    private TextView houseFloor; //楼层
    private TextView houseType; //房型
    private TextView houseArea; //面积
    private TextView houseRent; //月租金
    private TextView hasKay; //是否有钥匙
    private TextView rentWay; //租赁方式
    private TextView payWay; //结算方式
    private TextView pic_label;

    private ImageView image; //房源图片

    /**
     * Holds the per-house intent text and photo path under the keys trip_house_id + "house_intent"
     * and trip_house_id + "house_intent_pic", so they outlive this screen.
     */
    private SharedPreferences sp; //用于存入房源意向!
    private AgencyHouse mHouse;  //房源实体信息
    /**
     * Set in initData from the "houseInfo" extra and used to build every preference key and both
     * server requests, so it must be set before any of those run.
     */
    private String trip_house_id; //行程中房源的房源id 稍后需要根据此id查询房源详情
    /**
     * "0" means editable and "1" means read-only, as set by initFrom; TakePic later overwrites it
     * with "camera" or "gallery", and updateUI still compares it against "0".
     */
    private String from; //从哪里来
    private ImageLoader mImageLoader; //加载图片
    private File picFlie; //图片
    private String pic_url; //图片地址
    /**
     * Index of this house in RouteDetailActivity.mHouses, houses_for_close and
     * Constant.tirpAgencyNotePics; it defaults to -1 when the "position" extra is absent.
     */
    private int position; //房源在mHOuses中的位置，用于影响列表
    private LinearLayout pic_layout;
    private LinearLayout sign_ll;
    private LinearLayout house_intent_ll;

    /**
     * Stays null until the detail response carries both lon and lat; while it is null, a sign-in
     * attempt shows "签到失败".
     */
    private LatLng house_location_latlng; //房源坐标
    /**
     * Created only on the first sign-in attempt, so onDestroy checks it for null before releasing
     * it.
     */
    private LocationManagerProxy mLocationManagerProxy; //用于定位以及取坐标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Restores the camera output path after the activity is recreated, so that
        // onActivityResult can still find the photo the camera wrote.
        if (savedInstanceState != null && savedInstanceState.getString("capture_file") != null) {
            Constant.file = new File(savedInstanceState.getString("capture_file"));
        }
        setContentView(R.layout.activity_route_house_detail);
        BaletooApplication.getInstance().addActivity(this);
        // Order matters: initView and initTitleBar must find the views before initFrom uses them,
        // and initFrom must install textWatcher before the detail response reaches updateUI.
        initTitleBar();//初始化Title Bar
        initView();//初始化Views
        initFrom(); //判断从哪里跳转过来
        initData();//初始数据

    }

    /**
     * 初始化Title Bar
     */
    private void initTitleBar() {
        back = (RelativeLayout) findViewById(R.id.route_house_detail_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //签到
        sign_tv = (TextView) findViewById(R.id.sign_text);
        sign_label = (ImageView) findViewById(R.id.sign_image);
        sign_ll = (LinearLayout) findViewById(R.id.sign_ll);
    }

    /**
     * 初始化View
     */
    private void initView()
    {
        // The same preference file serves every house; entries are told apart only by the
        // trip_house_id prefix on each key.
        sp = getSharedPreferences("ACHE_USER_KEY", MODE_PRIVATE); //存取房源意向及图片路径
         mImageLoader = ImageLoader.getInstance();
         pic_label = (TextView) findViewById(R.id.route_house_pic_label);
         houseIntent = (TextView) findViewById(R.id.route_house_detail_intent);
         house_intent_ll = (LinearLayout) findViewById(R.id.house_intent_ll);

        xiaoquName = (TextView) findViewById(R.id.route_house_xiaoqu_name); //小区名
        xiaoquArea = (TextView) findViewById(R.id.route_house_xiaoqu_area);//区域
        houseFloor = (TextView) findViewById(R.id.route_house_floor_detail);//楼层
        houseType = (TextView) findViewById(R.id.route_house_detail_type);//房型
        houseArea = (TextView) findViewById(R.id.route_house_detail_area);//面积
        houseRent = (TextView) findViewById(R.id.route_house_detail_rent);//月租金
        hasKay = (TextView) findViewById(R.id.route_house_detail_haskey); //是否有钥匙
        rentWay = (TextView) findViewById(R.id.route_house_detail_rentway); //租赁方式
        payWay = (TextView) findViewById(R.id.route_house_detail_payway); //结算方式
        image = (ImageView) findViewById(R.id.route_house_detail_pic); //房源图片
        pic_layout = (LinearLayout)findViewById(R.id.route_house_detail_pic_ll);

        //房源意向的选择事件
        house_intent_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers the Constant.HOUSE_INTENT choices with houseIntent as the target view; in
                // mode "0", any change to that text runs textWatcher.
                BottomMenuUtil.showMenu(RouteHouseDetailActivity.this, Constant.HOUSE_INTENT,houseIntent);
            }
        });
    }



    /**
     * Starts a sign-in. If GPS is off, the location request is made only after the user confirms
     * the dialog, with GPS use turned on; otherwise it is made at once without GPS.
     */
    private class SignClick implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            if (!Util.isOPen(RouteHouseDetailActivity.this))
            {
                PSAlertView.showAlertView(RouteHouseDetailActivity.this, "温馨提示", "您未打开Gps,是否打开", "确定", new PSAlertView.OnAlertViewClickListener() {
                    @Override
                    public void OnAlertViewClick() {
                        Util.openGPS(RouteHouseDetailActivity.this);
                        // Runs right after openGPS returns, so the request may start before GPS is
                        // actually available; the result arrives in
                        // onLocationChanged(AMapLocation).
                        initLocation(true);
                    }
                }, new String[]{"取消"}, null).show();
            }
            else {
                initLocation(false);
            }
        }
    }



    /**
     * Attached only in mode "0". Each time the intent text changes it saves the text, updates the
     * shared list entries, and shows or hides the photo row.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any change counts, including the setText calls in updateUI, so the value loaded from
            // the server or from the cache is written back here as well.
            String content = s.toString();
            // commit() writes synchronously, so the saved value is already stored before the lists
            // below change.
            sp.edit().putString(trip_house_id + "house_intent",content).commit();

            Log.e("保存house intent text",content);
            Log.e("保存house intent key",trip_house_id+"house_intent");

            //更新 房源数据 状态
            RouteDetailActivity.mHouses.get(position).setTrip_agency_note_status(BeanUtil.getHouseNumFromName(content));
            // Both lists are indexed by position, so position must be a valid index in mHouses and
            // in houses_for_close alike; each receives the numeric status that
            // BeanUtil.getHouseNumFromName gives for the text.
            RouteDetailActivity.houses_for_close.get(position).setHouseStatus(BeanUtil.getHouseNumFromName(content));
            // HOUSE_INTENT[0] asks for a lease photo and HOUSE_INTENT[1] for a deposit photo. Any
            // other intent hides the photo row, and choosing one of those two shows it again.
            if (content.equals(Constant.HOUSE_INTENT[0]))
            {
                pic_layout.setVisibility(View.VISIBLE);
                pic_label.setText("租约照片");
                // Resets the photo slot to the 120 by 120 pixel plus placeholder, so an earlier
                // photo is replaced by the empty slot whenever the intent switches to this value.
                image.setBackgroundResource(R.drawable.plus);
                LinearLayout.LayoutParams lp =  new LinearLayout.LayoutParams(120,120);
                lp.leftMargin = 15;
                image.setLayoutParams(lp);
            }
            else if (content.equals(Constant.HOUSE_INTENT[1]))
            {
                pic_layout.setVisibility(View.VISIBLE);
                pic_label.setText("意向金");
                LinearLayout.LayoutParams lp =  new LinearLayout.LayoutParams(120,120);
                lp.leftMargin = 15;
                image.setLayoutParams(lp);
                image.setBackgroundResource(R.drawable.plus);
            }
            else {
                // The row is hidden, but the stored photo path and the tirpAgencyNotePics entry
                // are left in place.
                pic_layout.setVisibility(View.GONE);
            }
        }
    };


    /**
     *
     * 判断从哪里跳转过来
     */
    private void initFrom() {
        // The launching intent must supply "from"; if the extra is missing, from is null and the
        // equals call below throws.
        from = getIntent().getStringExtra("from");
        position = getIntent().getIntExtra("position",-1);
        if (from.equals("0"))
        {
            sign_tv.setText("签到");
            sign_label.setImageResource(R.drawable.sign_bt_no);
            sign_ll.setOnClickListener(new SignClick());
            // Added before initData starts its request, so the setText calls that updateUI makes
            // later also fire this watcher.
            houseIntent.addTextChangedListener(textWatcher); //添加事件
            image.setOnClickListener(new TakePic());//点击拍照
        }
        else if (from.equals("1"))
        {
            // This works only because initView already called setOnClickListener, which makes the
            // view clickable; turning clickable off afterwards blocks the intent menu.
            house_intent_ll.setClickable(false);
            // In any mode other than "0", the photo click and the sign-in click are never
            // attached.
            sign_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Offers two sources for the intent photo, the camera or the gallery, each returning through
     * onActivityResult under its own request code.
     */
    private class TakePic implements View.OnClickListener
    {

        @Override
        public void onClick(View v) {
            new ActionSheetDialog(RouteHouseDetailActivity.this)
                    .builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Green,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    from = "camera";
                                    Intent getImageByCamera = new Intent(
                                            "android.media.action.IMAGE_CAPTURE");
                                    // Each capture gets a new file named by the current time in
                                    // milliseconds under Util.Second_PATH, kept in the static
                                    // Constant.file so that it survives recreation.
                                    Constant.file = new File(Util.Second_PATH,
                                            String.valueOf(System.currentTimeMillis()) + ".jpg");
                                    // With EXTRA_OUTPUT set, the camera writes the full image to
                                    // this file and no bitmap is taken from the result intent.
                                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(Constant.file));
                                    startActivityForResult(getImageByCamera, Constant.requestHouseIntentCameraPic);
                                }

                            })
                    .addSheetItem("从相册选取", ActionSheetDialog.SheetItemColor.Green,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    from = "gallery";
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_PICK);
                                    intent.setType("image/*");
                                    // The selection comes back as a content Uri, which
                                    // onActivityResult turns into a file path.
                                    startActivityForResult(intent, Constant.requestHouseIntentGalleryPic);
                                }
                            }).show();
        }
    }


    /**
     * 返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled or failed pick is ignored, so the image view keeps whatever it showed
        // before.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case Constant.requestHouseIntentCameraPic: //照相获得图片
                {
                    try {
                        // The path is passed to ImageUtil.zoomImag first; if that throws
                        // IOException, the error is only printed and the photo is still shown and
                        // recorded.
                        ImageUtil.zoomImag(Constant.file.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Photos are shown at 200 by 200 pixels, while the empty placeholder is 120 by
                    // 120.
                    LinearLayout.LayoutParams lp =  new LinearLayout.LayoutParams(200,200);
                    lp.leftMargin = 15;
                    image.setLayoutParams(lp);
                    image.setBackgroundResource(R.drawable.list_item);
                    mImageLoader.displayImage("file://" + Constant.file.getAbsolutePath(), image);
                    // A new photo for the same position replaces the earlier entry in this map.
                    Constant.tirpAgencyNotePics.put(position,new File(Constant.file.getAbsolutePath())); //将图片存入到Constant 静态变量 tirpAgencyNotePics 中
                    // displayHouseIntentPicFromCache reads this key when the screen is next opened
                    // in mode "0".
                    sp.edit().putString(trip_house_id + "house_intent_pic",Constant.file.getAbsolutePath()).commit(); //保存照片的路径
                    break;
                }

                case Constant.requestHouseIntentGalleryPic: //相册获取图片
                    if (data != null)
                    {
                        Uri uri = data.getData();
                        String path = null;
                        if (uri != null) {
                            Log.e("uri", uri.toString());
                            // Resolves the content Uri to a file path; if none can be resolved,
                            // nothing is shown or saved and only a log line is written.
                            path = ImageUtil.getRealFilePath(this, uri);
                            if (Util.checknotNull(path) )
                            {
                                Log.e("path", path);
                                picFlie =  new File(path);
                                try {
                                    ImageUtil.zoomImag(path);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                image.setBackgroundResource(R.drawable.list_item);
                                LinearLayout.LayoutParams lp =  new LinearLayout.LayoutParams(200,200);
                                lp.leftMargin = 15;
                                image.setLayoutParams(lp);
                                mImageLoader.displayImage("file://" + picFlie.getAbsolutePath(), image);
                                // The gallery file is recorded in place, not copied, so the entry
                                // points at the user's own image.
                                Constant.tirpAgencyNotePics.put(position,new File(path)); //将图片存入到Constant 静态变量 tirpAgencyNotePics 中
                                sp.edit().putString(trip_house_id + "house_intent_pic",path).commit(); //保存照片的路径
                            }
                            else {
                                Log.e("path", "path is null");
                            }
                        }
                    }
                    break;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 从SharedPreference中拿图片
     */
    private void displayHouseIntentPicFromCache()
    {
        // Returns null when no photo has been saved for this trip_house_id, and in that case the
        // view is left unchanged.
        String house_intent_pic_path = sp.getString(trip_house_id + "house_intent_pic",null);
        if (Util.checknotNull(house_intent_pic_path))
        {
            // Called from updateUI after the intent text has been set, so the cached photo is
            // drawn over the plus placeholder that textWatcher may just have applied.
            mImageLoader.displayImage("file://" + house_intent_pic_path,image);
            LinearLayout.LayoutParams lp =  new LinearLayout.LayoutParams(200,200);
            lp.leftMargin = 15;
            image.setLayoutParams(lp);
            image.setBackgroundResource(R.drawable.list_item);
        }
    }

    /**
     * 初始化定位
     */
    private void initLocation(boolean useGPS)
    {
        // Uses the "lbs" provider and passes the useGPS flag from SignClick to setGpsEnable; the
        // fix is delivered to onLocationChanged(AMapLocation).
        mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        String provider = "lbs";
        mLocationManagerProxy.requestLocationData(
                provider, -1, 15, this);
        mLocationManagerProxy.setGpsEnable(useGPS);
    }

    /**
     * 根据房源信息 更新View
     */
    private void updateUI(final AgencyHouse house)
    {
        if (house != null)
        {
           //小区名字
           xiaoquName.setText(Util.checknotNull(house.getSubdistrict_name()) ? house.getSubdistrict_name() : "");
           xiaoquArea.setText(Util.checknotNull(house.getArea_name()) ? house.getArea_name():"");
           houseFloor.setText(Util.checknotNull(house.getRoom_detail()) ? house.getRoom_detail():"");
           houseArea.setText(house.getFloor_area() + " 平米");
           houseRent.setText(house.getMonth_rent() + " 元/月");
           // Builds the room layout from three counts; for example, 2 bedrooms, 1 living room and
           // 1 bathroom give "2室1厅1卫".
           houseType.setText(house.getBedroom() + "室" +  house.getLivingroom() + "厅" + house.getBathroom() + "卫");
           // House key codes "1", "2" and "3" map to three labels; any other value leaves the
           // field as it was.
           if (Util.checknotNull(house.getHouse_key()))
           {
               if (house.getHouse_key().equals("1"))
               {
                   hasKay.setText("我有钥匙");
               }
               else if (house.getHouse_key().equals("2"))
               {
                   hasKay.setText("需借钥匙");
               }
               else if (house.getHouse_key().equals("3"))
               {
                   hasKay.setText("约房东看房");
               }
           }
           // Only the label changes here; the sign-in click stays attached in mode "0" until a
           // sign-in succeeds in this session.
           if (Util.checknotNull(house.getCheckin()) && house.getCheckin().equals("1"))
           {
               sign_tv.setText("已签");
               sign_label.setImageResource(R.drawable.sign_bt_yes);
           }
            // The status from the server is applied first, so the locally saved text below
            // overrides it whenever one exists.
            if (Util.checknotNull(house.getTrip_agency_note_status()))
            {
                String mHouseIntent =  BeanUtil.getHouseIntentFromNum(house.getTrip_agency_note_status());
                if (Util.checknotNull(mHouseIntent))
                {
                    houseIntent.setText(mHouseIntent);
                }
            }
            //从sharepreference获取房源意向
            String house_intent_text = sp.getString(trip_house_id + "house_intent",null);
            // Because the text watcher is already attached in mode "0", this setText saves the
            // value again and updates the list entries and the photo row.
            if (Util.checknotNull(house_intent_text))
            {
                houseIntent.setText(house_intent_text);
            }
            //从sharepreference获取房源意向图片
            if (from.equals("0"))
            {
                // Runs only while from is still "0", which stops being true once TakePic has
                // overwritten it.
                displayHouseIntentPicFromCache();
            }

            if (Util.checknotNull(house.getHire_way()))
            {
                 // Hire way "1" is whole rent and "2" is shared; any other code leaves the field
                 // untouched.
                 if (house.getHire_way().equals("1")) //整租
                 {
                     rentWay.setText("整租");
                 }
                else if (house.getHire_way().equals("2")) //合租
                 {
                     rentWay.setText("合租");
                 }
            }
            //结算方式
            if (Util.checknotNull(house.getWay_rent()))
            {
                payWay.setText(house.getWay_rent());
            }
            //租约照片
            if (Util.checknotNull(house.getTrip_agency_note_imgs()))
            {
                // The server image loads into the same view used for the local photo, so whichever
                // display finishes last is the one that stays.
                ImageLoader.getInstance().displayImage(house.getTrip_agency_note_imgs(), image);
                pic_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RouteHouseDetailActivity.this,ImageActivity.class);
                        if (Util.checknotNull(house.getTrip_agency_note_imgs())) {
                            // ImageActivity receives a single-element array containing this image
                            // address under the "imgs" extra.
                            String[] data = new String[]{house.getTrip_agency_note_imgs()};
                            intent.putExtra("imgs", data);
                            startActivity(intent);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    }
                });
            }
        }
    }


    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Only trip_house_id is taken from the passed house; every displayed field comes from
            // the server response.
            AgencyHouse house = (AgencyHouse) intent.getSerializableExtra("houseInfo");
            if (house != null) {
                trip_house_id = house.getTrip_house_id();//房源ID
                RequestParams params = new RequestParams();
                params.put("trip_house_id", trip_house_id);
                Log.e("trip_house_id", trip_house_id);
                HttpUtil.post("Agency/TripHouse/getDetail.html", params, new JsonResponse(RouteHouseDetailActivity.this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            // getString throws JSONException when "code" or "result" is missing,
                            // and the catch below only prints it, so the screen keeps its layout
                            // defaults.
                            if (response.getString("code").equals("0")) {
                                String result = response.getString("result");
                                Log.e("result", result);
                                if (Util.checknotNull(result)) {
                                    // The "result" string is parsed by fastjson directly into
                                    // AgencyHouse.
                                    mHouse = JSON.parseObject(result, AgencyHouse.class);
                                    // Coordinates are computed before updateUI, so a sign-in can
                                    // be checked only once this response has arrived.
                                    if (mHouse !=null)
                                    {
                                        //经纬度
                                        calculateNowLatlng(mHouse);
                                        //更新房源信息
                                        updateUI(mHouse);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        }
    }

    /**
     * 取出房源信息的 经纬坐标
     */
    private void  calculateNowLatlng(AgencyHouse house)
    {
        // Both strings must be present; otherwise house_location_latlng stays null. Non-numeric
        // text makes parseFloat throw NumberFormatException.
        String lon = house.getLon();
        String lat = house.getLat();
        if (Util.checknotNull(lon) && Util.checknotNull(lat)) {
            // Parsing to float keeps only about seven significant digits before the value is
            // widened into the double-based LatLng.
            Float lon_f = Float.parseFloat(lon);
            Float lat_f = Float.parseFloat(lat);
            // LatLng takes latitude first, so the values appear here in the reverse order of the
            // lon and lat fields.
            house_location_latlng = new LatLng(lat_f, lon_f);
        }
    }

    /**
     * Required by the listener interface; only the AMapLocation overload below does any work.
     */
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
    public void onLocationChanged(AMapLocation amapLocation) {
        // A fix with a nonzero error code is dropped without any message, so the sign-in tap shows
        // nothing.
        if (amapLocation != null
                && amapLocation.getAMapException().getErrorCode() == 0) {
            Double geoLat = amapLocation.getLatitude();
            Double geoLng = amapLocation.getLongitude();
            LatLng current_latlng = new LatLng(geoLat,geoLng);

            if (house_location_latlng != null)
            {
                // calculateLineDistance returns metres, which are compared with the threshold
                // below.
                float distance = AMapUtils.calculateLineDistance(house_location_latlng,current_latlng);

                //允许签到范围
                if (Util.checknotNull(Constant.sign_distance))
                {
                    // Constant.sign_distance is a string parsed as metres; for example, with "500"
                    // a distance of 420 signs in and 650 shows the out-of-range toast. Text that
                    // does not parse throws NumberFormatException.
                    float sign_distance = Float.parseFloat(Constant.sign_distance);
                    if (distance < sign_distance)
                    {
                        sign(geoLat,geoLng);
                    }
                    else {
                        Toast.makeText(RouteHouseDetailActivity.this,"抱歉，您不在小区范围内!",Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    // With no configured threshold, the limit is 1000 metres, and the comparison
                    // is strict, so exactly 1000 is rejected.
                    if (distance < 1000) //1公里
                    {
                        sign(geoLat,geoLng);
                    }
                    else {
                        Toast.makeText(RouteHouseDetailActivity.this,"抱歉，您不在小区范围内!",Toast.LENGTH_SHORT).show();
                    }
                }

            }
            else {
                Toast.makeText(RouteHouseDetailActivity.this,"签到失败",Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * 上传 签到信息
     */
    private void sign(Double lat,Double lon)
    {
        // Posts the measured position as decimal strings along with trip_house_id, so the server
        // receives where the sign-in happened.
        RequestParams params = new RequestParams();
        params.put("trip_house_id",trip_house_id);
        params.put("checkin_lat",lat.toString());
        params.put("checkin_lon",lon.toString());
        HttpUtil.post("Agency/TripHouse/checkinTripHouse.html", params, new JsonResponse(RouteHouseDetailActivity.this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                       try {
                           if (response.getString("code").equals("0")) //签到成功
                           {
                               Toast.makeText(RouteHouseDetailActivity.this,"签到成功!",Toast.LENGTH_SHORT).show();
                               sign_tv.setText("已签");
                               sign_label.setImageResource(R.drawable.sign_bt_yes);
                               // Removing the listener stops repeat sign-ins for the rest of this
                               // screen's life.
                               sign_ll.setOnClickListener(null);
                               // Marks the house as checked in within the shared list at position,
                               // so the list screen can show the new state.
                               RouteDetailActivity.mHouses.get(position).setCheckin("1");
                           }
                           else {
                               Toast.makeText(RouteHouseDetailActivity.this,"签到失败!",Toast.LENGTH_SHORT).show();
                           }
                       } catch (JSONException e) {
                           e.printStackTrace();
                       }
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera path; onCreate reads it back under the same "capture_file" key.
        if (Constant.file != null) {
            outState.putString("capture_file", Constant.file.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationManagerProxy != null) {
            // Stops location delivery to this activity before the proxy is destroyed.
            mLocationManagerProxy.removeUpdates(this);
            mLocationManagerProxy.destroy();
        }
        // Clears the shared capture path so that a later screen does not reuse this activity's
        // file.
        Constant.file = null;
    }
}
