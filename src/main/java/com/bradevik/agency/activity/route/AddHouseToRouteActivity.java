/*
 * Form screen that either adds a house to a route or shows an existing house read-only, depending
 * on the "from" extra. onCreate builds the title bar and views, binds listeners and default
 * choices, then loadIntentData either records the routeId for adding or fills and locks every
 * field from the passed HouseInfo. In add mode, picking a community returns its id and name
 * through onActivityResult. The save button runs saveHouse, which validates the form, builds a
 * HouseInfo and posts it as JSON; on a "true" result it hands the house, with its new id, back to
 * the caller. The canSave flag ties the save button to the one request in flight.
 */
package com.bradevik.agency.activity.route;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.activity.common.ChooseCommunityActivity;
import com.bradevik.agency.activity.common.ImageActivity;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.config.bean.HouseInfo;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.ChoiceButton;
import com.bradevik.agency.view.ClearEditText;
import com.bradevik.agency.view.TitleBar;
import com.bradevik.agency.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加房源
 */
public class AddHouseToRouteActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tapping it opens the picture at housePicPath in ImageActivity; see onClick.
     */
    private ImageView depositeImage;
    private TitleBar titleBar;
    /**
     * Hidden in add mode by loadIntentData.
     */
    private LinearLayout houseIntentPicLayout;

    private TextView communityNameView; //小区名称
    private LinearLayout communityLayout;
    private ImageView communityArrow;
    private ClearEditText areaEdit; //房屋面积
    private ClearEditText rentEdit; //房屋租金
    private ClearEditText floorEdit; //楼层
    private ClearEditText memoEdit; //房源备注

    private ChoiceButton zhengzuButton; //整租
    private ChoiceButton hezuButton; //合租
    private ChoiceButton ziyouButton; //自由看房
    private ChoiceButton gongyongButton; //公用钥匙
    private ChoiceButton yuefangdongButton; //约房东

    /**
     * Rent-way buttons in the order zhengzu, then hezu. A button's position in this list is the
     * rentWay value that is saved and read back, so the add order in bindListeners must stay
     * fixed.
     */
    private List<ChoiceButton> rentWayButtons = new ArrayList<>(2);//要求出租方式
    /**
     * Key buttons in the order ziyou, gongyong, yuefangdong. The position is the hasKey value; for
     * example, gongyong saves as 1.
     */
    private List<ChoiceButton> hasKeyButtons = new ArrayList<>(3);//钥匙情况

    private ClearEditText bedroomEdit; //卧室数量
    private ClearEditText saloonEdit; //客厅
    private ClearEditText washroomEdit; //卫生间数量

    private String housePicPath; //定金图片
    /**
     * Filled from the community picker result and sent as subdistrict_id; stays empty if no
     * community was picked.
     */
    private String subdistrictId = ""; //小区ID
    /**
     * Set only in add mode; sent with the save request when it is non-empty.
     */
    private String routeId;
    /**
     * Set to false when a save request goes out. It is set back to true in onFailure or when the
     * result is not "true". On success with result "true" the screen finishes.
     */
    private boolean canSave = true;

    private Intent intent;
    /**
     * Set in detail mode from the "houseInfo" extra; every detail field is filled from it.
     */
    private HouseInfo houseInfo;
    /**
     * Built by saveHouse; the success callback gives it the server id and returns it to the
     * caller.
     */
    private HouseInfo newHouse;

    //选择按钮
    private class ChoiceButtonListener implements View.OnClickListener {
        private ChoiceButton choiceButton;
        private List<ChoiceButton> choices;

        /**
         * Keeps the group list by reference, so buttons added to the list after this listener is
         * built are still covered when it runs.
         */
        public ChoiceButtonListener(List<ChoiceButton> choices, ChoiceButton choiceButton) {
            this.choiceButton = choiceButton;
            this.choices = choices;
        }

        @Override
        public void onClick(View arg0) {
            selectChoice(choices, choiceButton);
        }
    }

    /**
     * 选择备选项
     *
     * @param choices :备选项
     * @param choiceButton :被选中的项目
     */
    private void selectChoice(List<ChoiceButton> choices, ChoiceButton choiceButton) {

        // Buttons are matched by their displayed text, not by identity. The clicked one, and any
        // other with the same label, gets the checked background, white text and checked state.
        // Every other button is reset to the normal background, black text and unchecked.
        for (int i = 0; i < choices.size(); i++) {
            if (choices.get(i).getText().equals(choiceButton.getText())) {
                choices.get(i).setBackgroundDrawable(getResources()
                    .getDrawable(R.drawable.choice_button_checked));
                choices.get(i).setTextColor(Color.WHITE);
                choices.get(i).setChecked(true);
            } else {
                choices.get(i).setBackgroundDrawable(getResources()
                    .getDrawable(R.drawable.choice_button_normal));
                choices.get(i).setTextColor(Color.BLACK);
                choices.get(i).setChecked(false);
            }
        }
    }

    /**
     * 加载标题
     */
    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.add_house_titlebar);
        titleBar.setTitleText("添加房源");
        titleBar.setBackArrowVisibility(View.VISIBLE);
        // The right button is the save action; detail mode hides it again.
        titleBar.setRightButtonVisibility(View.VISIBLE);
        titleBar.setRightButtonText("保存");

        titleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Ignores taps while a save request is pending, so one tap sends at most one
                // request.
                if (canSave) {
                    saveHouse();
                }

            }
        });
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        communityLayout = (LinearLayout) findViewById(R.id.add_community_ll);
        communityNameView = (TextView) findViewById(R.id.tv_community_name_onshow);
        areaEdit = (ClearEditText) findViewById(R.id.add_house_area);
        rentEdit = (ClearEditText) findViewById(R.id.add_house_rent);
        floorEdit = (ClearEditText) findViewById(R.id.add_house_floor);
        memoEdit = (ClearEditText) findViewById(R.id.add_house_memo);

        zhengzuButton = (ChoiceButton) findViewById(R.id.bt_zhengzu);
        hezuButton = (ChoiceButton) findViewById(R.id.bt_hezu);
        ziyouButton = (ChoiceButton) findViewById(R.id.bt_ziyou);
        gongyongButton = (ChoiceButton) findViewById(R.id.bt_gongyong);
        yuefangdongButton = (ChoiceButton) findViewById(R.id.bt_yuefangdong);

        bedroomEdit = (ClearEditText) findViewById(R.id.add_bedroom_count);
        saloonEdit = (ClearEditText) findViewById(R.id.add_saloon_count);
        washroomEdit = (ClearEditText) findViewById(R.id.add_washroom_count);

        communityArrow = (ImageView) findViewById(R.id.community_name_arrow);

        depositeImage = (ImageView) findViewById(R.id.house_deposite_pic);
        houseIntentPicLayout = (LinearLayout) findViewById(R.id.house_intent_pic_ll);

        // bindListeners also fills the button groups and sets the defaults, so it must run after
        // all the lookups above.
        bindListeners();
    }

    private void bindListeners() {
        communityLayout.setOnClickListener(this);
        depositeImage.setOnClickListener(this);
        //按钮点击
        zhengzuButton.setOnClickListener(new ChoiceButtonListener(rentWayButtons,zhengzuButton));
        hezuButton.setOnClickListener(new ChoiceButtonListener(rentWayButtons,hezuButton));

        ziyouButton.setOnClickListener(new ChoiceButtonListener(hasKeyButtons,ziyouButton));
        gongyongButton.setOnClickListener(new ChoiceButtonListener(hasKeyButtons,gongyongButton));
        yuefangdongButton.setOnClickListener(new ChoiceButtonListener(hasKeyButtons, yuefangdongButton));


        rentWayButtons.add(zhengzuButton);
        rentWayButtons.add(hezuButton);

        hasKeyButtons.add(ziyouButton);
        hasKeyButtons.add(gongyongButton);
        hasKeyButtons.add(yuefangdongButton);

        // Runs after the groups are filled; any earlier, it would loop over empty lists and change
        // nothing.
        initDefaultSelection();//选中初始化
    }

    /**
     * 默认选择项
     */
    private void initDefaultSelection() {
        // Defaults are zhengzu for rent way and ziyou for keys, both index 0.
        selectChoice(rentWayButtons, zhengzuButton);
        selectChoice(hasKeyButtons, ziyouButton);
    }

    /**
     * 获取出租方式
     */
    private String getRentWayIndex() {
        // Returns the position of the first chosen button as a string, such as "1" when hezu is
        // chosen, or null when none is chosen.
        String rentWayIndex = null;
        for (int i = 0; i < rentWayButtons.size(); i++) {
            if (rentWayButtons.get(i).isChosen()) {
                rentWayIndex = "" + i;
                break;
            }
        }
        return rentWayIndex;
    }

    /**
     * 获取钥匙情况
     */
    private String getHasKeyIndex() {
        // Uses the same scheme as getRentWayIndex over the key group: "2" for yuefangdong, null if
        // none is chosen.
        String haskeyIndex = null;
        for (int i = 0; i < hasKeyButtons.size(); i++) {
            if (hasKeyButtons.get(i).isChosen()) {
                haskeyIndex = "" + i;
                break;
            }
        }
        return haskeyIndex;
    }

    /**
     * 加载intent数据
     */
    private void loadIntentData() {
        intent = getIntent();
        if (intent != null) {
            String from = null;
            if (intent.hasExtra("from")) {
                from = intent.getStringExtra("from");
            }
            // With no "from" extra, or any other value, neither branch runs and the form stays in
            // its default add layout without a routeId.
            if ("add".equals(from)) {

                routeId = intent.getStringExtra("routeId");
                titleBar.setTitleText("添加房源");
                titleBar.setRightButtonVisibility(View.VISIBLE);
                houseIntentPicLayout.setVisibility(View.GONE);
            } else if ("detail".equals(from)) {
                // Focus moves to the community row and the floor field becomes unfocusable, so no
                // edit field takes focus on the read-only form.
                communityLayout.requestFocus();
                floorEdit.setFocusable(false);
                // The code below reads this object directly, so the extra must be present whenever
                // "from" is "detail".
                houseInfo = (HouseInfo) intent.getSerializableExtra("houseInfo");

                titleBar.setTitleText("房源详情");
                titleBar.setRightButtonVisibility(View.GONE);

                if (StringUtils2.isNotEmpty(houseInfo.getHouseName())) {
                    communityNameView.setText(houseInfo.getHouseName());
                } else {
                    communityNameView.setText("");
                }

                if (StringUtils2.isNotEmpty(houseInfo.getHouseFloor())) {
                    floorEdit.setText(houseInfo.getHouseFloor());
                } else {
                    floorEdit.setText("");
                }

                floorEdit.setEnabled(false);

                float area = houseInfo.getHouseArea();

                // The float is shown as a whole number because the int cast drops the fraction, so
                // 85.6 shows as 85.
                if (("" + area).trim().startsWith(".")) {
                    areaEdit.setText("0");
                } else {
                    areaEdit.setText("" + (int) area);
                }

                areaEdit.setEnabled(false);
                areaEdit.setFocusable(false);

                float rent = houseInfo.getHouseRent();

                if (("" + rent).trim().startsWith(".")) {
                    rentEdit.setText("0");
                } else {
                    rentEdit.setText(""+(int)rent);
                }
                rentEdit.setEnabled(false);
                rentEdit.setFocusable(false);

                // The count is turned into a string before the check, so the text is set from the
                // stored number; for example, 2 shows as "2".
                if (StringUtils2.isNotEmpty("" + houseInfo.getBedroom())) {
                    bedroomEdit.setText("" + houseInfo.getBedroom());
                } else {
                    bedroomEdit.setText("");
                }

                bedroomEdit.setEnabled(false);
                bedroomEdit.setFocusable(false);

                if (StringUtils2.isNotEmpty("" + houseInfo.getSaloon())) {
                    saloonEdit.setText("" + houseInfo.getSaloon());
                } else {
                    saloonEdit.setText("");
                }

                saloonEdit.setEnabled(false);
                saloonEdit.setFocusable(false);

                if (StringUtils2.isNotEmpty("" + houseInfo.getWashroom())) {
                    washroomEdit.setText("" + houseInfo.getWashroom());
                } else {
                    washroomEdit.setText("");
                }

                washroomEdit.setEnabled(false);
                washroomEdit.setFocusable(false);

                if (StringUtils2.isNotEmpty(houseInfo.getMemo())) {
                    memoEdit.setText(houseInfo.getMemo());
                } else {
                    memoEdit.setText("");
                }

                memoEdit.setEnabled(false);
                memoEdit.setFocusable(false);
                // Removing the click listener stops the community picker from opening in detail
                // mode.
                communityLayout.setOnClickListener(null);

                for (Button button : rentWayButtons) {
                    button.setEnabled(false);
                }

                if (StringUtils2.isNotEmpty("" + houseInfo.getHasKey())) {
                    // The stored hasKey is used as a list index, so it must be 0, 1 or 2; for
                    // example, 1 checks gongyong. The selection is made before the key buttons are
                    // disabled below.
                    selectChoice(hasKeyButtons, hasKeyButtons.get(houseInfo.getHasKey()));
                }

                if (StringUtils2.isNotEmpty("" + houseInfo.getRentWay())) {
                    // rentWay likewise indexes rentWayButtons and must be 0 or 1. selectChoice
                    // only changes look and checked state, so it still shows the stored choice on
                    // buttons already disabled above.
                    selectChoice(rentWayButtons, rentWayButtons.get(houseInfo.getRentWay()));
                }

                for (Button button : hasKeyButtons) {
                    button.setEnabled(false);
                }

                // Hiding the arrow shows that the community row can no longer be picked.
                if (communityArrow.getVisibility() == View.VISIBLE) {
                    communityArrow.setVisibility(View.GONE);
                }

                if (StringUtils2.isNotEmpty(houseInfo.getHousePic())) {
                }
            }
        }
    }
    /**
     * 保存房源
     */
    private void saveHouse() {

        // Checks stop at the first failure with a toast, in the order community, rent, area.
        // Floor, room counts and memo are optional.
        String communityName = communityNameView.getText().toString(); //小区名字
        if (!StringUtils2.isNotEmpty(communityName)) {
            Toast.makeText(this, "请选择小区", Toast.LENGTH_LONG).show();
            return;
        }

        // If the label still holds the placeholder text from R.string.please_select_community, no
        // community was picked.
        if (communityName.equals(getResources().getString(R.string.please_select_community))) {
            Toast.makeText(this, "请选择小区", Toast.LENGTH_LONG).show();
            return;
        }

        String rentStr = rentEdit.getText().toString(); //租金
        if (!StringUtils2.isNotEmpty(rentStr)) {
            Toast.makeText(this, "请填写房屋租金", Toast.LENGTH_LONG).show();
            return;
        }

        // A rent typed as a lone dot is saved as 0.
        if (rentStr.trim().equals(".")) {
            rentStr = "0";
        }

        String area = areaEdit.getText().toString(); //面积

        if (!StringUtils2.isNotEmpty(area)) {
            Toast.makeText(this, "请填写房屋面积", Toast.LENGTH_LONG).show();
            return;
        }

        // Any area that starts with a dot is saved as 0; for example, ".5" becomes 0, not 0.5.
        if (area.trim().startsWith(".")) {
            area = "0";
        }

        String floor = floorEdit.getText().toString().trim();

        String rentWay = getRentWayIndex();
        String hasKey = getHasKeyIndex();

        String bedroom = bedroomEdit.getText().toString().trim();
        String saloon = saloonEdit.getText().toString().trim();
        String washroom = washroomEdit.getText().toString().trim();
        String roomMemo = memoEdit.getText().toString().trim();

        newHouse = new HouseInfo();
        newHouse.setHouseName(communityName);

        if (!StringUtils2.isNotEmpty(floor)) {
            floor = "";
        }

        newHouse.setHouseFloor(floor);
        newHouse.setHouseRent(Float.parseFloat(rentStr));
        newHouse.setHouseArea(Float.parseFloat(area));

        newHouse.setRentWay(Integer.parseInt(rentWay));
        newHouse.setHasKey(Integer.parseInt(hasKey));
        // Empty room counts are sent as 0.
        newHouse.setBedroom(Integer.parseInt(StringUtils2.isNotEmpty(bedroom) ? bedroom : "0"));
        newHouse.setSaloon(Integer.parseInt(StringUtils2.isNotEmpty(saloon) ? saloon : "0"));
        newHouse.setWashroom(Integer.parseInt(StringUtils2.isNotEmpty(washroom) ? washroom : "0"));
        newHouse.setSubdistrict_id(StringUtils2.isNotEmpty(subdistrictId) ? subdistrictId : "");
        newHouse.setMemo(roomMemo);

        // New houses are sent with status -1.
        newHouse.setHouseStatus(-1);

        RequestParams params = new RequestParams();

        // routeId is left out of the request when it is empty, which is the case outside add mode.
        if (StringUtils2.isNotEmpty(routeId)) {
            params.put("routeId", routeId);
        }

        // The whole house is sent as one JSON string field.
        params.put("houseInfo", JSON.toJSONString(newHouse));

        // only block repeated saves once a request is actually sent
        canSave = false;

        HttpHelper.sendRequest("Agency/addHouseInRoute", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                canSave = true;
                Toast.makeText(AddHouseToRouteActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Only a "result" of "true" counts as success. "msg" is itself a JSON string,
                    // and its "id" is the new house id.
                    if (response.getString("result").equals("true")) {
                        String msg = response.getString("msg");
                        String id = JSON.parseObject(msg).getString("id");

                        System.out.println("new house id = " + id);

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        newHouse.setHouseId(id);
                        bundle.putSerializable("add_house", newHouse);
                        intent.putExtras(bundle);
                        // Result code 2003 carries the saved house, id included, under "add_house"
                        // back to the starting activity.
                        setResult(2003, intent);
                        finish();
                    } else {
                        canSave = true;
                        Toast.makeText(AddHouseToRouteActivity.this, "保存失败,稍后试试吧", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog spans the request: it is shown at start and dismissed in
                // onFinish after success or failure.
                LoadingDialog.show(AddHouseToRouteActivity.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.dismiss(AddHouseToRouteActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode, not requestCode: ChooseCommunityActivity is started with
        // 2000 and answers with 2001.
        switch (resultCode) {
            case 2001:
                Bundle cbundle = data.getExtras();
                if (cbundle != null) {
                    subdistrictId = cbundle.getString("id");
                    // The shown text is area followed by name, so area "A" and name "B" give "AB".
                    // saveHouse sends this text as the house name.
                    communityNameView.setText(cbundle.getString("area") + cbundle.getString("name"));
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_community_ll:
                startActivityForResult(new Intent(this, ChooseCommunityActivity.class),
                    2000);
                break;
            case R.id.house_deposite_pic:
                Intent intent = new Intent(this, ImageActivity.class);
                // The image screen opens only when a picture path is set; otherwise the tap does
                // nothing.
                if (StringUtils2.isNotEmpty(housePicPath)) {
                    intent.putExtra("imgs", new String[]{housePicPath});
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because the platform requires window features to be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_house_to_route);
        // Order matters: loadIntentData uses titleBar and the views found here, so it runs last.
        initTitleBar();
        initViews();
        loadIntentData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes a loading dialog left open by a request when the screen leaves the foreground.
        LoadingDialog.dismiss(this);
    }
}
