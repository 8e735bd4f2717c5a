/*
 * Shows the details of one agency house and lets the user edit it or attach photos quickly. The
 * house passed in the "house_info" argument supplies only its id. Each onResume then posts that id
 * to the getDetail endpoint. The parsed reply replaces the house field and goes to updateUI, which
 * rebuilds the photo pager and fills the text fields. The title bar's edit button opens
 * EditHouseActivity with the current house. The camera and gallery picks are started on the host
 * activity, so their results go there and not to this fragment.
 */
package com.zalvolor.lovefamily.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.MainActivity;
import com.zalvolor.lovefamily.activity.house.AgencyHouseinfoActivity;
import com.zalvolor.lovefamily.activity.house.EditHouseActivity;
import com.zalvolor.lovefamily.adapter.HouseViewPagerAdapter;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.config.Constant;
import com.zalvolor.lovefamily.db.bean.AgencyHouse;
import com.zalvolor.lovefamily.db.bean.AgencyHousePic;
import com.zalvolor.lovefamily.db.bean.BeanUtil;
import com.zalvolor.lovefamily.db.bean.Label;
import com.zalvolor.lovefamily.fragment.base.BaseFragment;
import com.zalvolor.lovefamily.fragment.base.FragmentModel;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.ActionSheetDialog;
import com.zalvolor.lovefamily.view.TitleBar;
import com.zalvolor.lovefamily.view.viewpagerindicator.CirclePageIndicator;
import com.zalvolor.lovefamily.view.viewpagerindicator.PageIndicator;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.photoselector.ui.PhotoSelectorActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseDetailFragment extends BaseFragment {

    private View mView;
    private LayoutInflater mInflater;

    private String house_id;
    private TitleBar mTitleBar;
    private ViewPager mViewPager;
    private PageIndicator mIndicator;
    private ImageLoader mImageLoader;
    private HouseViewPagerAdapter mAdapter;
    private String[] imgs;
    private ImageView[] imageViews;

    private TextView title;
    private TextView district;
    private TextView block;
    private TextView floor;
    private TextView rent;
    private TextView payway;
    private TextView rentway; //合租or 整租
    private TextView area;
    private TextView type;
    private TextView floorNum;
    private TextView status;
    private TextView hasKey;
    private TextView envir;
    private TextView description;
    private ImageView fast_add_pic;

    private String DEFAULT_HOUSE_PIC = "drawable://" + R.drawable.house_detail_pic_default;

    /**
     * Starts as the argument's house and is replaced by each successful detail reply;
     * eidtHouseInfo sends whichever copy is current to the editor.
     */
    private AgencyHouse house;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        mView = inflater.inflate(R.layout.fragment_house_detail, container, false);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not just once. When the user comes back from the editor, the
        // fragment refetches the house, so edits appear without any result handling (initResult is
        // empty).
        getData();
    }

    @Override
    public void initBundleData() {
        // If the "house_info" key is missing, house_id stays null and getData still posts it as
        // the id.
        Bundle bundle = getArguments();
        if (bundle != null){
            if (bundle.containsKey("house_info")) {
                house = (AgencyHouse) bundle.getSerializable("house_info");
                house_id = house.getAgency_house_id();
                Log.e("house_id",house_id);
            }
        }
    }

    @Override
    protected void setupViews() {
        initTitleBar();
        fast_add_pic = (ImageView) mView.findViewById(R.id.fast_add_pic);
        fast_add_pic.setOnClickListener(new FastAddPicOnclick());
        mViewPager = (ViewPager) mView.findViewById(R.id.house_detail_vp);
        mIndicator = (CirclePageIndicator) mView.findViewById(R.id.house_detail_vp_indicator);
        mImageLoader = ImageLoader.getInstance();

        title = (TextView) mView.findViewById(R.id.house_detail_title);
        district = (TextView) mView.findViewById(R.id.house_detail_district);
        block = (TextView) mView.findViewById(R.id.house_detail_block);
        floor = (TextView) mView.findViewById(R.id.house_detail_floor);
        rent = (TextView) mView.findViewById(R.id.house_detail_rent);
        payway = (TextView) mView.findViewById(R.id.house_detail_payway);
        rentway = (TextView) mView.findViewById(R.id.house_detail_rentway);
        area = (TextView) mView.findViewById(R.id.house_detail_area);
        type = (TextView) mView.findViewById(R.id.house_detail_type);
        floorNum = (TextView) mView.findViewById(R.id.house_detail_floor_num);
        status = (TextView) mView.findViewById(R.id.house_detail_house_status);
        hasKey = (TextView) mView.findViewById(R.id.house_detail_haskey);
        envir = (TextView) mView.findViewById(R.id.house_detail_envir);
        description = (TextView) mView.findViewById(R.id.house_detail_descrption);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        mTitleBar = (TitleBar) mView.findViewById(R.id.house_detail_titlebar);
        mTitleBar.setTitleText("房源详情");
        mTitleBar.setRightButtonVisibility(View.VISIBLE);
        mTitleBar.setBackArrowVisibility(View.VISIBLE);
        mTitleBar.setRightButtonText("编辑");
        // 设置返回按钮监听
        mTitleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arrowBack();

            }
        });

        mTitleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eidtHouseInfo();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private void arrowBack() {
        // Back behaves according to the host. Inside MainActivity it swaps in a fresh
        // MyHouseFragment under the "FANGYUAN" key. Inside AgencyHouseinfoActivity it finishes
        // that activity. Under any other host it does nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).SwitchCloseOld(new FragmentModel("FANGYUAN", "我的房源", new MyHouseFragment()), null);
        } else if (getActivity() instanceof AgencyHouseinfoActivity) {
            getActivity().finish();
        }
    }

    /**
     * 打开房源编辑页面
     */
    private void eidtHouseInfo() {
        Intent intent = new Intent(getActivity(), EditHouseActivity.class);
        intent.putExtra("house_info", house);
        // This is the fragment's own startActivityForResult, unlike the photo picks below, which
        // use the activity's.
        startActivityForResult(intent, Constant.requestModifyHouseInfo);
    }

    /**
     * 获取房源详情数据
     */
    private void getData() {
        RequestParams params = new RequestParams();
        params.put("v", "1.34");
        params.put("from", "android");
        // house_id comes from initBundleData; the endpoint identifies the house by this parameter
        // alone.
        params.put("agency_house_id", house_id);
        Log.e("params", params.toString());
        HttpUtil.post("Agency20/AgencyHouse/getDetail.html", params, new JsonResponse(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // The server's code is compared as a string, and only "0" is handled. For any
                    // other code, or an empty result, the fields keep whatever they showed before.
                    if (response.getString("code").equals("0")) {
                        String result = response.getString("result");
                        if (Util.checknotNull(result)) {
                            Log.e("result", "===========================");
                            Log.e("result", result);
                            Log.e("result", "===========================");
                            // Replacing the field as well as passing the house on means a later
                            // edit starts from the server's fresh copy, not the argument passed
                            // in.
                            house = JSON.parseObject(result, AgencyHouse.class);
                            Log.e("house", house.toString());
                            updateUI(house);
                        } else {
                            Log.e("result", "result 为空");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }


    @Override
    protected void initDate() {
    }

    /**
     * 更新UI视图
     * @param house
     */
    private void updateUI(AgencyHouse house) {
        // The reply can arrive after the fragment has been detached. In that case getActivity() is
        // null, and the views must not be touched and no Toast shown.
        if (getActivity() == null) return;
        if (house == null) {
            Toast.makeText(getActivity(), "详情获取失败~！", Toast.LENGTH_SHORT).show();
        } else {
            List<AgencyHousePic> pics = house.getHouse_photo_list();
            // A null list is treated as size 0. For example, 3 photos give 3 pages, while null or
            // empty falls through to a single default page.
            int size = pics != null ? pics.size() : 0;
            if (pics != null && size >0){
                imgs = new String[size];
                imageViews = new ImageView[size];

                for (int i = 0; i < size; i++) {
                    ImageView imageView = new ImageView(getActivity());
                    // Each page is as wide as the screen and 200 pixels high, since
                    // LinearLayout.LayoutParams takes pixel sizes.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.getScreenWidth(getActivity()), 200);
                    imageView.setLayoutParams(lp);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageViews[i] = imageView;
                    imgs[i] = pics.get(i).getPhoto_url();
                    mImageLoader.displayImage(imgs[i], imageView);

                }
            } else {
                imgs = new String[1];
                imageViews = new ImageView[1];
                ImageView imageView = new ImageView(getActivity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.getScreenWidth(getActivity()), 200);
                imageView.setLayoutParams(lp);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageViews[0] = imageView;
                imgs[0] = DEFAULT_HOUSE_PIC;
                mImageLoader.displayImage(imgs[0],imageView);

            }
            // A new adapter is built on every update, so the pages match the latest reply. The
            // indicator is bound only after the pager has that adapter.
            mAdapter = new HouseViewPagerAdapter(imageViews);
            mViewPager.setAdapter(mAdapter);
            mIndicator.setViewPager(mViewPager);

            // title 可能为空，需要通过小区名、钥匙、租住方式和房源状态拼接
            if (!Util.checknotNull(house.getHouse_title())){
                String mHaskey = BeanUtil.getHaskeyText(house.getHouse_key());
                String mRentway = BeanUtil.getRentwayText(house.getHire_way());
                String house_status = BeanUtil.getHouseStatusText(house.getHouse_status());
                title.setText(house.getArea_name() + mHaskey + mRentway + house_status);
            } else {
                title.setText(house.getHouse_title());
            }

            district.setText(house.getSubdistrict_name());
            block.setText(house.getArea_name());
            floor.setText(house.getRoom_detail());
            // The value is concatenated as is, so a month_rent of 2500 shows as "2500元/月".
            rent.setText(house.getMonth_rent() + "元/月");
            area.setText(house.getFloor_area() + "平米");
            // For example, bedroom 2, livingroom 1 and bathroom 1 give "2室1厅1卫".
            type.setText(house.getBedroom() + "室" + house.getLivingroom() + "厅"
                    + house.getBathroom() + "卫");
            floorNum.setText(house.getFloor());

            // 是否合租
            if (Util.checknotNull(house.getHire_way())){
                // The hire way "1" shows 整租 and "2" shows 合租. Any other number, or an empty value,
                // leaves rentway's text as it was.
                int hasKeyInt = Integer.parseInt(house.getHire_way());
                switch (hasKeyInt){
                    case 1:
                        rentway.setText("整租");
                        break;
                    case 2:
                        rentway.setText("合租");
                        break;
                    default:
                        break;
                }
            }

            // 是否有钥匙
            if (Util.checknotNull(house.getHouse_key())){
                // Key codes 1, 2 and 3 map to the three viewing arrangements. Other values leave
                // hasKey's text unchanged.
                int hasKeyInt = Integer.parseInt(house.getHouse_key());
                switch (hasKeyInt) {
                    case 1:
                        hasKey.setText("我有钥匙");
                        break;
                    case 2:
                        hasKey.setText("需借钥匙");
                        break;
                    case 3:
                        hasKey.setText("约房东看房");
                        break;
                    default:
                        break;
                }
            }

            // 房源状态
            if (Util.checknotNull(house.getHouse_status())){
                // Status 0 shows 招租中 and 1 shows 已出租. Any other value keeps the previous text.
                int rentStatus = Integer.parseInt(house.getHouse_status());
                switch (rentStatus) {
                    case 0:
                        status.setText("招租中");
                        break;
                    case 1:
                        status.setText("已出租");
                        break;
                    default:
                        break;
                }
            }
            // 如果付款方式不为空，显示具体的付款方式
            if (Util.checknotNull(house.getWay_rent())) {
                // The payment text is shown exactly as the server sent it. When it is empty,
                // payway keeps its earlier text.
                payway.setText(house.getWay_rent());
            }
            // 如果周边环境标签不为空，则显示标签
            List<Label> labels = house.getHouse_lables_list();
            if (labels != null && labels.size() > 0){
                StringBuilder sb = new StringBuilder();
                for(int i = 0; i < labels.size(); i++){
                    // Every label name is followed by a space, so ["地铁","超市"] becomes "地铁 超市 "
                    // with a trailing space.
                    sb.append(labels.get(i).getName()).append(" ");
                }
                envir.setText(new String(sb));
                envir.setVisibility(View.VISIBLE);
            } else {
                envir.setVisibility(View.GONE);
            }

            // 如果房源描述为空 则隐藏描述字段
            if (!Util.checknotNull(house.getHouse_desc())) {
                description.setVisibility(View.GONE);
            } else {
                description.setText(house.getHouse_desc());
                description.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initResult(HashMap<String, Bundle> result) {

    }

    // 快速添加图片
    private class FastAddPicOnclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            initPhotoDialog();
        }

    }

    private void initPhotoDialog() {
        // The sheet cannot be dismissed by back or by tapping outside it. The user has to pick an
        // entry or use the sheet's own controls.
        new ActionSheetDialog(getActivity())
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setTitle("横向图片(比例4:3)可获得更好的展示效果")
                .addSheetItem("拍照",
                        ActionSheetDialog.SheetItemColor.Green,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                                // The target file is named by the current millisecond time and
                                // stored in the static Constant.file. Code that handles
                                // requestForFastAddCameraPic can find the saved image there,
                                // because the camera returns no path of its own.
                                Constant.file = new File(Util.Second_PATH, String.valueOf(System.currentTimeMillis()) + ".jpg");
                                // "output" is the key of MediaStore.EXTRA_OUTPUT, which asks the
                                // camera app to write the full image to this file URI.
                                getImageByCamera.putExtra("output", Uri.fromFile(Constant.file));
                                // Because this is the activity's startActivityForResult, the
                                // result goes to the host activity's onActivityResult and not to
                                // this fragment.
                                getActivity().startActivityForResult(getImageByCamera, Constant.requestForFastAddCameraPic);
                            }
                        })
                .addSheetItem("从相册选取",
                        ActionSheetDialog.SheetItemColor.Green,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(getActivity(),
                                        PhotoSelectorActivity.class);
                                // The gallery result is also delivered to the host activity, under
                                // requestForFastAddGalleryPic.
                                getActivity().startActivityForResult(intent, Constant.requestForFastAddGalleryPic);
                            }
                        }).show();
    }
}
