/*
 * Loads an existing rental listing from a JSON intent extra, fills an edit form with it, checks
 * the edited values and posts them to the "House/saveHouse" endpoint. The flow runs as follows:
 * onCreate binds the shared views, and loadHouseData then picks the whole-rent or shared-rent
 * extra layout from the listing's hire way. That layout's inflate method binds its own views and
 * then its fill method copies the listing into them. Child screens return data through
 * onActivityResult: the description, the photos, the city, and a community that triggers a
 * default-template lookup. The publish button runs publishHouse, which reads every field back,
 * rejects invalid input with a toast, and sends one multipart request.
 */
package com.bradevik.agency.activity.house;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.activity.MainActivity;
import com.bradevik.agency.activity.common.RemarkActivity;
import com.bradevik.agency.config.AppConfig;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.AgencyHouse;
import com.bradevik.agency.config.bean.CityBean;
import com.bradevik.agency.config.bean.Template;
import com.bradevik.agency.config.bean.TemplateAttr;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.ActionSheetDialog;
import com.bradevik.agency.view.ActionSheetDialog2;
import com.bradevik.agency.view.ClearEditText;
import com.bradevik.agency.view.InputRowLayout;
import com.bradevik.agency.view.LoadingDialog;
import com.bradevik.agency.view.TitleBar;
import com.bradevik.agency.view.callback.OnDateSelectedListener;
import com.bradevik.agency.view.widget.CalendarView;
import com.bradevik.agency.view.wheelview.ArrayWheelAdapter;
import com.bradevik.agency.view.wheelview.WheelView;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity serves as the click listener for nearly every form view, and onClick dispatches on
 * the view id. Many view fields point into whichever extra-info layout was inflated, so a field
 * that layout does not contain stays null.
 */
public class EditHouseActivity extends BaseActivity implements OnClickListener {

    /**
     * Stepper views for the living-room count. Both extra layouts use the same ids, so whichever
     * layout is inflated binds these fields.
     */
    private TextView livingroomAddTv;
    private TextView livingroomMinusTv;
    private TextView livingroomNumTv;
    private TextView bathroomAddTv;
    private TextView bathroomMinusTv;
    private TextView bathroomNumTv;
    private TextView eastTv;
    private TextView southTv;
    private TextView westTv;
    private TextView northTv;
    private TextView noWindowTv;
    /**
     * Standard facility boxes cb1..cb12. collectFacilities maps box N to code "N", and
     * checkFacilities maps code "N" back to box N.
     */
    private CheckBox facility1CheckBox, facility2CheckBox, facility3CheckBox, facility4CheckBox, facility5CheckBox, facility6CheckBox,
            facility7CheckBox, facility8CheckBox, facility9CheckBox, facility10CheckBox, facility11CheckBox, facility12CheckBox;
    /**
     * Extra facility boxes bound from cbt17..cbt22 and mapped to codes 117..122. Only the
     * shared-rent layout binds them.
     */
    private CheckBox extraFacility117CheckBox, extraFacility118CheckBox, extraFacility119CheckBox, extraFacility120CheckBox, extraFacility121CheckBox,
            extraFacility122CheckBox;
    /**
     * Comma-terminated list of checked standard facility codes, such as "1,5,". collectFacilities
     * rebuilds it from scratch on each call.
     */
    private StringBuilder facilityCodes;
    /**
     * Comma-terminated list of checked extra facility codes, such as "101,110,".
     * collectExtraFacilities rebuilds it from scratch on each call.
     */
    private StringBuilder extraFacilityCodes;
    /**
     * Shared-rent radio group whose checked button decides which of the two horizontal scroll rows
     * is visible.
     */
    private RadioGroup estateRadioGroup;
    private HorizontalScrollView aloneScroll;
    private HorizontalScrollView sharedScroll;
    private TextView elevatorTv;
    private TextView stairsTv;
    private ClearEditText houseNumberEt;
    private ClearEditText houseAreaEt;
    private ClearEditText rentEt;
    private ClearEditText floorNumEt;
    private ClearEditText floorTotalEt;
    private ClearEditText rentAreaEt;
    private TextView landlordPhoneTv;
    private TextView landlordNameTv;
    private TextView rentStartDateTv;
    private TextView picNumTv;
    private TextView descriptionTv;
    /**
     * Last date picked in the calendar dialog. It is also written into rentStartDateTv, and
     * publishHouse reads that text view, not this field.
     */
    private String selectedDate;
    private CheckBox facility13CheckBox, facility14CheckBox, facility15CheckBox, facility16CheckBox, facility17CheckBox, facility18CheckBox,
            facility19CheckBox, facility20CheckBox, facility21CheckBox, facility22CheckBox;
    /**
     * Extra facility boxes bound from cbt1..cbt16 and mapped to codes 101..116. Like the other
     * extra boxes, only the shared-rent layout binds them.
     */
    private CheckBox extraFacility101CheckBox, extraFacility102CheckBox, extraFacility103CheckBox, extraFacility104CheckBox, extraFacility105CheckBox, extraFacility106CheckBox,
            extraFacility107CheckBox, extraFacility108CheckBox, extraFacility109CheckBox, extraFacility110CheckBox, extraFacility111CheckBox, extraFacility112CheckBox,
            extraFacility113CheckBox, extraFacility114CheckBox, extraFacility115CheckBox, extraFacility116CheckBox;
    /**
     * Suffix for the photo-draft SharedPreferences file name and for its keys. Because it is
     * non-empty, the photo row goes through showPhotoChooser.
     */
    private String draftId = "000000";
    /**
     * Forwarded unchanged as the "lonlat" extra each time the photo screen is launched.
     */
    private String lonlat = null; // 经纬度
    /**
     * Hire way copied from the loaded listing. It chooses the inflated layout, decides whether
     * checkFacilities stops at codes above 100, and chooses the publishHouse branch.
     */
    private String hireWay; // 出租方式
    /**
     * Photo descriptions returned by the photo screen (request 2051) and sent as "pic_info".
     */
    private String picInfo;
    /**
     * Raw JSON array of files returned by the photo screen. It is parsed into photoFiles.
     */
    private String picFileJson;
    /**
     * Files to upload. Each one is attached as "house_photo_list[i]" in index order, and an empty
     * list uploads no photos.
     */
    private List<File> photoFiles = new ArrayList<File>();
    private RelativeLayout communityLayout;
    private String communityId; // 小区id
    private String templateId; // 模板id
    private String communityAddress; // 小区地址
    private TextView communityNameTv;
    private TextView communityDistrictTv; // 小区区域
    private TextView communityAddressTv; // 小区地址
    /**
     * Templates that applyTemplate searches and that the wheel lists. Wheel position i is treated
     * as templates.get(i), so the labels must be built from this list in this order.
     */
    private List<Template> templates; // 模板列表
    /**
     * Template whose id matched the last applied id, or the one taken from the wheel. When it is
     * non-null, applyTemplate locks the template row.
     */
    private Template selectedTemplate; // 选择的模板
    private InputRowLayout templateAttrView; // 模板信息的视图
    private TextView templateHintTv;
    private ImageView templateArrowIv;
    private View popupView;
    private ActionSheetDialog2 popupWindow;
    private TextView cancelTv;
    private Button finishButton;
    private WheelView templateWheel;
    private ArrayWheelAdapter<String> templateAdapter;
    /**
     * Attribute names of the matched template, in order. They become the rows of templateAttrView.
     */
    private String[] attrNames;
    /**
     * Room or house number read from houseNumberEt at publish time.
     */
    private String roomName;
    private RelativeLayout publishAreaLayout;
    private TextView cityNameTv; // 城市名称
    private String cityId; // 城市id
    /**
     * Listing parsed from the "house" intent extra. It stays null when the extra is missing or
     * empty, and both fill methods then leave the form unfilled.
     */
    private AgencyHouse house;
    /**
     * Layout-structure JSON taken from the listing's json_detail and sent back unchanged as
     * "room_detail".
     */
    private String roomDetailJson;
    private View zhengzuInfoView;
    private View hezuInfoView;
    private TitleBar titleBar;
    private TextView womanTv;
    private TextView manTv;
    private TextView wholeRentTv;
    private TextView sharedRentTv;
    private TextView singleRoomTv;
    private TextView masterTv;
    private TextView subRoomTv;
    private ImageView secondStepIv;
    private ImageView thirdStepIv;
    private ImageView publishIv;
    private LinearLayout houseNumberLayout;
    private LinearLayout photoLayout;
    private LinearLayout descriptionLayout;
    private LinearLayout publishTwoLayout;
    private LinearLayout extraInfoLayout;
    private LinearLayout templateDetailLayout;
    private LinearLayout templateInfoLayout;
    private TextView bedroomAddTv;
    private TextView bedroomMinusTv;
    private TextView bedroomNumTv;
    /**
     * Stepper counts. onClick keeps each one between 0 and 5, and the fill methods seed them from
     * the listing.
     */
    private int bedroomCount = 0;
    private int livingroomCount = 0;
    private int bathroomCount = 0;


    /**
     * Replaces the template info area with an input row for each attribute of the template whose
     * id equals templateId. A null list does nothing, and so does an id with no match, apart from
     * clearing the area.
     */
    private void showTemplateAttrs(String templateId, List<Template> models) {
        if (models == null) {
            return;
        }
        // Clearing first keeps repeated calls from stacking one attribute view under another.
        templateInfoLayout.removeAllViews();
        // 根据ID显示选中的模板

        if (models.size() > 0) {
            for (int i = 0; i < models.size(); i++) {
                // Each matching template adds its own view, so the area holds one view per match.
                if (models.get(i).getTemplate_id().equals(templateId)) {
                    List<TemplateAttr> attrs = models.get(i).getTemplate_attr();
                    attrNames = new String[attrs.size()];
                    for (int j = 0; j < attrs.size(); j++) {
                        attrNames[j] = attrs.get(j).getAttr_name();
                    }
                    // InputRowLayout receives the names in template order. The slide-down
                    // animation is attached to the container before the view is added.
                    templateAttrView = new InputRowLayout(this, attrNames);
                    templateInfoLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slid_down));
                    templateInfoLayout.addView(templateAttrView);
                    templateHintTv.setText("更换模板");
                }
            }
        }

    }


    /**
     * Builds one wheel label per template by joining its attribute names, each preceded by " __ ".
     * For example, attributes "A" and "B" give " __ A __ B", and a template with no attributes
     * gives an empty label. A null list returns null, and callers check for that.
     */
    private String[] buildTemplateLabels(List<Template> models) {
        if (models == null) {
            return null;
        }
        String[] names = new String[models.size()];
        for (int i = 0; i < models.size(); i++) {
            List<TemplateAttr> attrs = models.get(i).getTemplate_attr();
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < attrs.size(); j++) {
                sb.append(" __ ").append(attrs.get(j).getAttr_name());
            }
            names[i] = sb.toString();
        }
        return names;
    }


    // 发布房源
    @SuppressLint("SimpleDateFormat")
    private void publishHouse(String hire_way) {
        // Reads every form field, rejects the first invalid one with a toast and returns, then
        // posts the collected parameters. "1" (whole rent), "2" (shared) and "danjian" each have
        // their own checks. Any other value skips to the common fields only.
        RequestParams params = new RequestParams();
        String lan_name = landlordNameTv.getText().toString().trim();
        // Landlord gender code: "2" when the man chip is selected, "1" for the woman chip, and "0"
        // when neither is.
        String sex = "0";
        if (manTv.isSelected()) {
            sex = "2";
        } else if (womanTv.isSelected()) {
            sex = "1";
        }
        String lan_mobile = landlordPhoneTv.getText().toString().trim();
        // These defaults are sent unchanged when a branch does not set them, for example an
        // unselected lift choice sends is_elevator "0".
        String room_type = "0";
        String is_elevator = "0";
        String room_direction = "0";
        // 获取用户信息
        UserInfo userInfo = UserStore.getInstance().getUserInfo(EditHouseActivity.this);
        // The agency user id goes out twice, as "agency_user_id" and as "uid", together with the
        // "ut" value from the stored user info.
        params.put("agency_user_id", userInfo.getAgency_user_id());
        params.put("uid", userInfo.getAgency_user_id());
        params.put("ut", userInfo.getUt());
        params.put("lan_name", lan_name); // 房东姓名
        params.put("city_id", cityId); // 城市ID
        params.put("lan_gender", sex); // 房东性别
        params.put("lan_mobile", lan_mobile);
        // Publish type is always "2" from this screen.
        params.put("publish_type", "2"); // 发布方式
        // The community id comes from the loaded listing, not from the communityId that the
        // community picker (result 2001) stores.
        params.put("subdistrict_id", house.getSubdistrict_id()); // 小区id
        params.put("room_detail", roomDetailJson); // 户型结构
        params.put("template_id", templateId); // 模板id
        // Whole-rent checks run in this order: layout counts, area, rent, then floor. Only the
        // standard facility boxes are collected, because this layout binds no extra boxes.
        if ("1".equals(hire_way)) {// 整租
            // Counts are read from the stepper labels. The listing is rejected only when all three
            // read exactly "0".
            String living_f_num = bedroomNumTv.getText().toString().trim(); // 卧室
            String living_s_num = livingroomNumTv.getText().toString().trim(); // 客厅
            String denning_f_num = bathroomNumTv.getText().toString().trim(); // 卫生间

            // 判断户型是否为空
            if (living_f_num.equals("0") && living_s_num.equals("0") && denning_f_num.equals("0")) {
                Toast.makeText(EditHouseActivity.this, "您还没有选择户型哦~", Toast.LENGTH_SHORT).show();
                return;
            }

            // Area must be non-empty and parse to a value above zero. Text that does not parse as
            // a number makes Double.parseDouble throw.
            String house_area_str = houseAreaEt.getText().toString().trim();
            if (!StringUtils2.isNotEmpty(house_area_str) || (Double.parseDouble(house_area_str) <= 0)) {
                Toast.makeText(EditHouseActivity.this, "您还没有选择出租面积哦~", Toast.LENGTH_SHORT).show();
                return;
            }
            String rent_str = rentEt.getText().toString().trim();
            if (!StringUtils2.isNotEmpty(rent_str) || (Double.parseDouble(rent_str) <= 0)) {
                Toast.makeText(EditHouseActivity.this, "您还没有填写租金报价哦~", Toast.LENGTH_SHORT).show();
                return;
            }
            // Floor rules: a current floor above a filled-in total is rejected, for example 7 over
            // 5. An empty or zero current floor is rejected. Otherwise the value becomes
            // "current/total".
            String louceng_current_num = floorNumEt.getText().toString().trim();
            String louceng_total_num = floorTotalEt.getText().toString().trim();
            if (StringUtils2.isNotEmpty(louceng_current_num) && StringUtils2.isNotEmpty(louceng_total_num)
                    && (Double.parseDouble(louceng_current_num) > Double.parseDouble(louceng_total_num))) {
                Toast.makeText(EditHouseActivity.this, "所在楼层不能大于总楼层哦~", Toast.LENGTH_SHORT).show();
                return;
            } else if (!StringUtils2.isNotEmpty(floorNumEt.getText().toString().trim())
                    || (Double.parseDouble(louceng_current_num) == 0)) {
                Toast.makeText(EditHouseActivity.this, "您还没有填楼层号哦~", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // 未填总楼层时按所在楼层加5
                if (!StringUtils2.isNotEmpty(louceng_total_num)) {
                    // With no total given, the total is set to the current floor plus 5. For
                    // example, "3" becomes "3/8" below.
                    int louceng_current_num_temp = Integer.parseInt(louceng_current_num);
                    louceng_current_num_temp += 5;
                    louceng_total_num = "" + louceng_current_num_temp;

                }

                // The combined "current/total" string is what is sent as "floor", for example
                // "12/20".
                louceng_current_num += "/" + louceng_total_num;
            }
            // Lift code: "1" for the lift chip, "2" for stairs, and "0" when neither is selected.
            if (elevatorTv.isSelected()) {
                is_elevator = "1";
            } else if (stairsTv.isSelected()) {
                is_elevator = "2";
            }
            // Fills facilityCodes from the 22 standard boxes. The string is read right after, so
            // the call must come before this read.
            collectFacilities();
            String facility = facilityCodes.toString();
            params.put("hire_way", "1");
            params.put("floor_area", house_area_str);
            params.put("month_rent", rent_str);
            params.put("bedroom", living_f_num);
            params.put("livingroom", living_s_num);
            params.put("bathroom", denning_f_num);
            params.put("floor", louceng_current_num);
            params.put("is_elevator", is_elevator);
            if (StringUtils2.isNotEmpty(facility)) {
                // Drops the trailing comma, so "1,3,22," is sent as "1,3,22". When nothing is
                // checked, the "facilities" parameter is left out.
                String new_facility = facility.substring(0, facility.length() - 1);
                params.put("facilities", new_facility);
            }
        } else if ("2".equals(hire_way)) {
            // 合租
            if (masterTv.isSelected()) {
                // Shared rent needs the room type chosen first: master gives "1", secondary gives
                // "2", and no choice stops with a toast.
                room_type = "1";
            } else if (subRoomTv.isSelected()) {
                room_type = "2";
            } else {
                Toast.makeText(EditHouseActivity.this, "您还没有选择出租房间哦~", Toast.LENGTH_SHORT).show();
                return;
            }
            // The rented-room area gets the same non-empty and above-zero check as the whole area.
            // It is later compared against the whole area.
            String room_area_str = rentAreaEt.getText().toString().trim();
            if (!StringUtils2.isNotEmpty(room_area_str) || (Double.parseDouble(room_area_str) <= 0)) {
                Toast.makeText(EditHouseActivity.this, "您还没有选择出租面积哦~", Toast.LENGTH_SHORT).show();
                return;
            }
            String louceng_current_num = floorNumEt.getText().toString().trim();
            String louceng_total_num = floorTotalEt.getText().toString().trim();
            if (StringUtils2.isNotEmpty(louceng_current_num) && StringUtils2.isNotEmpty(louceng_total_num)
                    && (Double.parseDouble(louceng_current_num) > Double.parseDouble(louceng_total_num))) {
                Toast.makeText(EditHouseActivity.this, "所在楼层不能大于总楼层哦~", Toast.LENGTH_SHORT).show();
                return;
            } else if (!StringUtils2.isNotEmpty(floorNumEt.getText().toString().trim())
                    || (Double.parseDouble(louceng_current_num) == 0)) {
                Toast.makeText(EditHouseActivity.this, "您还没有填楼层号哦~", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // 未填总楼层时按所在楼层加5
                if (!StringUtils2.isNotEmpty(louceng_total_num)) {
                    int louceng_current_num_temp = Integer.parseInt(louceng_current_num);
                    louceng_current_num_temp += 5;
                    louceng_total_num = "" + louceng_current_num_temp;

                }
                louceng_current_num += "/" + louceng_total_num;
            }
            if (elevatorTv.isSelected()) {
                is_elevator = "1";
            } else if (stairsTv.isSelected()) {
                is_elevator = "2";
            }
            // Orientation code: east "1", south "2", west "3", north "4", no window "9". In the
            // shared and single-room branches, having none selected blocks publishing.
            if (eastTv.isSelected()) {
                room_direction = "1";
            } else if (southTv.isSelected()) {
                room_direction = "2";
            } else if (westTv.isSelected()) {
                room_direction = "3";
            } else if (northTv.isSelected()) {
                room_direction = "4";
            } else if (noWindowTv.isSelected()) {
                room_direction = "9";
            } else {
                Toast.makeText(EditHouseActivity.this, "您还没有选择房间朝向哦~", Toast.LENGTH_SHORT).show();
                return;
            }
            String rent_str = rentEt.getText().toString().trim();
            if (!StringUtils2.isNotEmpty(rent_str) || (Double.parseDouble(rent_str) <= 0)) {
                Toast.makeText(EditHouseActivity.this, "您还没有填写租金报价哦~", Toast.LENGTH_SHORT).show();
                return;
            }
            // Shared rent still needs the whole flat's layout. All three counts at "0" is
            // rejected, just as in whole rent.
            String living_f_num = bedroomNumTv.getText().toString().trim();
            String living_s_num = livingroomNumTv.getText().toString().trim();
            String denning_f_num = bathroomNumTv.getText().toString().trim();
            // 判断户型是否为空
            if (living_f_num.equals("0") && living_s_num.equals("0") && denning_f_num.equals("0")) {
                Toast.makeText(EditHouseActivity.this, "您还没有选择户型哦~", Toast.LENGTH_SHORT).show();
                return;
            }
            String house_area_str = houseAreaEt.getText().toString().trim();
            if (!StringUtils2.isNotEmpty(house_area_str) || (Double.parseDouble(house_area_str) <= 0)) {
                Toast.makeText(EditHouseActivity.this, "您还没有填写整套面积哦~", Toast.LENGTH_SHORT).show();
                return;
            }
            // The room may not be larger than the whole flat. For example, a 30 room in a 90 flat
            // passes, and a 95 room in the same flat is rejected.
            if (Double.parseDouble(house_area_str) < Double.parseDouble(room_area_str)) {
                Toast.makeText(EditHouseActivity.this, "出租面积不能大于整套面积哦~", Toast.LENGTH_SHORT).show();
                return;
            }
            // Both builders are rebuilt and then joined standard first. For example, "2," plus
            // "101," gives "2,101,", which is sent as "2,101".
            collectFacilities();
            collectExtraFacilities();
            String facility = facilityCodes.toString() + extraFacilityCodes.toString();
            // roomName is refreshed here, so the field always holds the value from the last shared
            // publish attempt.
            roomName = houseNumberEt.getText().toString().trim();
            params.put("room_name", roomName);
            params.put("hire_way", "2");
            params.put("room_type", room_type);
            params.put("rent_area", room_area_str);
            params.put("room_direction", room_direction);
            params.put("month_rent", rent_str);
            params.put("bedroom", living_f_num);
            params.put("livingroom", living_s_num);
            params.put("bathroom", denning_f_num);
            params.put("floor_area", house_area_str);
            params.put("floor", louceng_current_num);
            params.put("is_elevator", is_elevator);
            if (StringUtils2.isNotEmpty(facility)) {
                String new_facility = facility.substring(0, facility.length() - 1);
                params.put("facilities", new_facility);
            }
        } else if (hire_way.equals("danjian")) {
            // 单间
            String room_name = houseNumberEt.getText().toString().trim();
            // The single-room branch skips the layout-count and whole-area checks. It sends hire
            // way "4" and no bedroom, livingroom, bathroom or floor_area fields.
            String room_area_str = rentAreaEt.getText().toString().trim();
            if (!StringUtils2.isNotEmpty(room_area_str) || (Double.parseDouble(room_area_str) <= 0)) {
                Toast.makeText(EditHouseActivity.this, "您还没有选择出租面积哦~", Toast.LENGTH_SHORT).show();
                return;
            }
            String louceng_current_num = floorNumEt.getText().toString().trim();
            String louceng_total_num = floorTotalEt.getText().toString().trim();
            if (StringUtils2.isNotEmpty(louceng_current_num) && StringUtils2.isNotEmpty(louceng_total_num)
                    && (Double.parseDouble(louceng_current_num) > Double.parseDouble(louceng_total_num))) {
                Toast.makeText(EditHouseActivity.this, "所在楼层不能大于总楼层哦~", Toast.LENGTH_SHORT).show();
                return;
            } else if (!StringUtils2.isNotEmpty(floorNumEt.getText().toString().trim())
                    || (Double.parseDouble(louceng_current_num) == 0)) {
                Toast.makeText(EditHouseActivity.this, "您还没有填楼层号哦~", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // 未填总楼层时按所在楼层加5
                if (!StringUtils2.isNotEmpty(louceng_total_num)) {
                    int louceng_current_num_temp = Integer.parseInt(louceng_current_num);
                    louceng_current_num_temp += 5;
                    louceng_total_num = "" + louceng_current_num_temp;

                }

                louceng_current_num += "/" + louceng_total_num;
            }
            if (elevatorTv.isSelected()) {
                is_elevator = "1";
            } else if (stairsTv.isSelected()) {
                is_elevator = "2";
            }
            if (eastTv.isSelected()) {
                room_direction = "1";
            } else if (southTv.isSelected()) {
                room_direction = "2";
            } else if (westTv.isSelected()) {
                room_direction = "3";
            } else if (northTv.isSelected()) {
                room_direction = "4";
            } else if (noWindowTv.isSelected()) {
                room_direction = "9";
            } else {
                Toast.makeText(EditHouseActivity.this, "您还没有选择房间朝向哦~", Toast.LENGTH_SHORT).show();
                return;
            }
            String rent_str = rentEt.getText().toString().trim();
            if (!StringUtils2.isNotEmpty(rent_str) || (Double.parseDouble(rent_str) <= 0)) {
                Toast.makeText(EditHouseActivity.this, "您还没有填写租金报价哦~", Toast.LENGTH_SHORT).show();
                return;
            }
            collectFacilities();
            collectExtraFacilities();
            String facility = facilityCodes.toString() + extraFacilityCodes.toString();
            roomName = houseNumberEt.getText().toString().trim();
            params.put("room_name", roomName);
            // The server receives "4" for this branch even though the caller passed "danjian".
            params.put("hire_way", "4");
            params.put("room_name", room_name);
            params.put("rent_area", room_area_str);
            params.put("room_direction", room_direction);
            params.put("month_rent", rent_str);
            params.put("floor", louceng_current_num);
            params.put("is_elevator", is_elevator);
            if (StringUtils2.isNotEmpty(facility)) {
                String new_facility = facility.substring(0, facility.length() - 1);
                params.put("facilities", new_facility);
            }
        }
        // Commission is always sent as "0".
        params.put("commission", "0"); // 佣金
        String lease_inception = rentStartDateTv.getText().toString().trim();
        // When the start-date label is empty, today's date is used in yyyy/MM/dd form, for example
        // 2024/03/05.
        if (StringUtils2.isNotEmpty(lease_inception)) {
            params.put("lease_inception", lease_inception); // 出租开始时间
        } else {
            lease_inception = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
            params.put("lease_inception", lease_inception);
        }
        String desc = descriptionTv.getText().toString().trim();
        params.put("house_desc", desc); // 房间描述
        params.put("pic_info", picInfo); // 房间图片描述信息
        // RequestParams.put with a File throws FileNotFoundException when the file cannot be read.
        // That file is then logged and left out, and the index still advances.
        for (int i = 0; i < photoFiles.size(); i++) {
            try {
                params.put("house_photo_list[" + i + "]", photoFiles.get(i));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }
        // All branches end here with one request. The loading dialog is tied to the handler's
        // start and finish callbacks.
        HttpHelper.sendRequest("House/saveHouse", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("publish_house_response", "" + response);
                try {
                    // Code "0" means the save succeeded. Any other code shows the server's
                    // "result" text as the message.
                    String code = response.getString("code");
                    if (code.equals("0")) {
                        Toast.makeText(EditHouseActivity.this, "发布房源成功", Toast.LENGTH_SHORT).show();
                        // Clears the static area selections held in AppConfig and sets the login
                        // flag before returning to the main screen.
                        AppConfig.cityCode = null;
                        AppConfig.areaCode = null;
                        AppConfig.districtCode = null;
                        AppConfig.loginFlag = true;
                        Intent intent1 = new Intent(EditHouseActivity.this, MainActivity.class);
                        startActivity(intent1);
                        // Records that a new listing was published, then wipes the "PIC_URL000000"
                        // draft file. That is the same file showPhotoChooser reads with draftId,
                        // so an old photo draft is not offered again.
                        getSharedPreferences("IS_PHOTO_SUBMIT", MODE_PRIVATE).edit().putBoolean("publish_new_house", true).commit();
                        getSharedPreferences("PIC_URL" + "000000", MODE_PRIVATE).edit().clear().commit();
                        // The activity finishes after starting MainActivity, so back navigation
                        // does not return to this form.
                        EditHouseActivity.this.finish();
                    } else {
                        // Failure path: the "result" field holds a message string that is shown to
                        // the user as is.
                        String result = response.getString("result");
                        Toast.makeText(EditHouseActivity.this, result, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog wraps the whole request and is dismissed in onFinish whether
                // the request succeeded or failed.
                LoadingDialog.show(EditHouseActivity.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.dismiss(EditHouseActivity.this);
            }
        });
    }

    // 获取默认模板信息
    private void loadDefaultTemplate(final String subId) {
        // Asks the server for the default template of a community in the current city, then passes
        // the returned id to applyTemplate.
        RequestParams params = new RequestParams();
        params.put("subdistrict_id", subId);
        params.put("city_id", cityId);
        HttpHelper.sendRequest("Template/getDefault.html", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    String code = response.getString("code");
                    if (code.equals("0")) {
                        // On success, "result" is itself a JSON object string, and its
                        // "template_id" is applied. An empty result or an empty id leaves the
                        // template area as it is.
                        String result = response.getString("result");
                        if (StringUtils2.isNotEmpty(result)) {
                            JSONObject obj = new JSONObject(result);
                            String templateId1 = obj.getString("template_id");
                            if (StringUtils2.isNotEmpty(templateId1)) {
                                applyTemplate(templateId1);
                            }
                        }
                    } else {
                        // A non-zero code goes through applyTemplate(null), which resets the area
                        // to the pick-a-template state when templates exist.
                        applyTemplate(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                LoadingDialog.show(EditHouseActivity.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.dismiss(EditHouseActivity.this);
            }
        });
    }

    private void initTemplatePopup(final String[] str) {
        // Inflates the template picker and passes it to ActionSheetDialog2.showFromBottom. The
        // returned dialog is kept in popupWindow, and TemplatePopupListener dismisses it.
        popupView = LayoutInflater.from(this).inflate(R.layout.pop_choose_template, null);
        popupWindow = new ActionSheetDialog2(this).showFromBottom(popupView).setCancelable(false);

        cancelTv = (TextView) popupView.findViewById(R.id.pop_choose_template_cancle);
        finishButton = (Button) popupView.findViewById(R.id.pop_choose_template_finish);
        templateWheel = (WheelView) popupView.findViewById(R.id.pop_choose_template_wl);
        // Each view gets its own TemplatePopupListener. They share state only through the
        // activity's fields (templates, templateWheel, popupWindow).
        cancelTv.setOnClickListener(new TemplatePopupListener());
        finishButton.setOnClickListener(new TemplatePopupListener());
        templateWheel.setOnClickListener(new TemplatePopupListener());
        // 设置可以循环滚动
        templateWheel.setCyclic(true);
        // The wheel's labels come from buildTemplateLabels, so wheel index i lines up with
        // templates.get(i).
        templateAdapter = new ArrayWheelAdapter<String>(str);
        templateWheel.setAdapter(templateAdapter);
    }

    /**
     * Applies a template id. A known id shows its attributes and locks the row. An unknown or
     * empty id clears the area and opens the picker with the "choose a template" hint. Nothing
     * happens while the templates list is null or empty.
     */
    private void applyTemplate(String model) {

        if (templates == null || templates.size() == 0) {
            return;
        }
        if (StringUtils2.isNotEmpty(model)) {
            Log.e("modelList", "" + templates.size());
            // templateId is stored before the lookup, so publishHouse sends this id even when no
            // template matches it.
            templateId = model;
            if (templates.size() > 0) {
                // Without a break, the last template with a matching id becomes selectedTemplate.
                for (int i = 0; i < templates.size(); i++) {
                    if (templates.get(i).getTemplate_id().equals(model)) {
                        selectedTemplate = templates.get(i);

                    }
                }
                showTemplateAttrs(model, templates);
            }
            // With a template chosen, the hint and arrow are hidden and the row's click listener
            // is removed, so the row no longer responds to taps.
            if (selectedTemplate != null) {
                showTemplateAttrs(model, templates);
                templateHintTv.setVisibility(View.GONE);
                templateArrowIv.setVisibility(View.GONE);
                templateDetailLayout.setOnClickListener(null);
            } else {
                // No match: the area is emptied and the wheel is rebuilt from the full list.
                templateInfoLayout.removeAllViews();
                String[] str = buildTemplateLabels(templates);
                if (str != null) {
                    initTemplatePopup(str);
                }
                showTemplateHint();
            }

        } else {
            // An empty id takes the same reset path as an unknown one.
            templateInfoLayout.removeAllViews();
            String[] str = buildTemplateLabels(templates);
            if (str != null) {
                initTemplatePopup(str);
            }
            showTemplateHint();
        }
    }

    // 几种方式的 布局绑定的基本视图
    private void bindBaseViews() {
        // Binds the views common to every hire way and registers the activity as their click
        // listener. loadHouseData depends on these fields, so this must run first.
        houseNumberEt = (ClearEditText) findViewById(R.id.et_house_number);
        extraInfoLayout = (LinearLayout) findViewById(R.id.extra_house_info_ll);
        publishAreaLayout = (RelativeLayout) findViewById(R.id.publish_area_ll);
        houseNumberLayout = (LinearLayout) findViewById(R.id.house_number_ll);
        landlordNameTv = (TextView) findViewById(R.id.landlord_name);
        womanTv = (TextView) findViewById(R.id.tv_woman);
        manTv = (TextView) findViewById(R.id.tv_man);
        cityNameTv = (TextView) findViewById(R.id.publish_area_name_tv);
        wholeRentTv = (TextView) findViewById(R.id.tv_zhengzu);
        sharedRentTv = (TextView) findViewById(R.id.tv_hezu);
        singleRoomTv = (TextView) findViewById(R.id.tv_danjian);
        landlordPhoneTv = (TextView) findViewById(R.id.et_landlord_number);
        secondStepIv = (ImageView) findViewById(R.id.iv_second_step);
        thirdStepIv = (ImageView) findViewById(R.id.iv_third_step);
        publishTwoLayout = (LinearLayout) findViewById(R.id.publish_house_two);
        communityLayout = (RelativeLayout) findViewById(R.id.publish_one_xiaoqu_ll);
        // The community row, the area row and the gender and hire-way chips all route through
        // onClick.
        communityLayout.setOnClickListener(this);
        communityNameTv = (TextView) findViewById(R.id.publish_one_house_name);
        communityDistrictTv = (TextView) findViewById(R.id.publish_one_house_district);
        communityAddressTv = (TextView) findViewById(R.id.publish_one_house_address);
        templateHintTv = (TextView) findViewById(R.id.publish_one_template_hint);
        templateArrowIv = (ImageView) findViewById(R.id.publish_one_template_arrow);
        templateDetailLayout = (LinearLayout) findViewById(R.id.publish_one_template_detail_ll);
        templateInfoLayout = (LinearLayout) findViewById(R.id.publish_one_template_info);
        publishAreaLayout.setOnClickListener(this);
        womanTv.setOnClickListener(this);
        manTv.setOnClickListener(this);
        wholeRentTv.setOnClickListener(this);
        sharedRentTv.setOnClickListener(this);
        singleRoomTv.setOnClickListener(this);
    }

    private void initTitleBar() {
        // Sets up the title bar: the back arrow finishes the activity, and the right button opens
        // the bonus-rules screen.
        titleBar = (TitleBar) findViewById(R.id.publish_shared_house_titlebar);
        titleBar.setTitleText("房源详情");
        titleBar.setBackArrowVisibility(View.VISIBLE);
        titleBar.setRightButtonText("奖励规则");
        titleBar.setRightButtonVisibility(View.VISIBLE);
        titleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditHouseActivity.this.finish();
            }
        });
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditHouseActivity.this, BonusRulesActivity.class);
                startActivity(intent);
            }
        });
    }

    // 加载房源信息
    private void loadHouseData() {
        // Fills the common fields from the "house" extra and locks the phone, gender and hire-way
        // controls. It then inflates the layout matching the hire way and finally reads the
        // current city from UserStore.
        String houseJson = getIntent().getStringExtra("house");
        if (StringUtils2.isNotEmpty(houseJson)) {
            house = JSON.parseObject(houseJson, AgencyHouse.class);
            if (house != null) {
                // The phone number is shown but disabled, so the value sent at publish time is the
                // one loaded here.
                landlordPhoneTv.setText(house.getLan_mobile());
                landlordPhoneTv.setEnabled(false);
                landlordNameTv.setText(house.getLan_name());
                communityNameTv.setText(house.getSubdistrict_name());
                communityAddressTv.setText(house.getSubdistrict_address());
                communityDistrictTv.setText(house.getArea_name());
                // 房源模板
                templateHintTv.setText(house.getRoom_detail());
                // hireWay and templateId are copied from the listing. publishHouse later branches
                // on hireWay and sends templateId.
                hireWay = house.getHire_way();
                templateId = house.getTemplate_id();
                // 男女
                if ("1".equals(house.getLan_gender())) {
                    // Gender "1" selects the woman chip and "2" the man chip. The chips are
                    // disabled in every case, including when no gender is recorded.
                    womanTv.setSelected(true);
                    manTv.setSelected(false);
                    womanTv.setEnabled(false);
                    manTv.setEnabled(false);
                } else if ("2".equals(house.getLan_gender())) {
                    womanTv.setSelected(false);
                    manTv.setSelected(true);
                    womanTv.setEnabled(false);
                    manTv.setEnabled(false);
                } else {
                    womanTv.setEnabled(false);
                    manTv.setEnabled(false);
                }
                // room_detail is passed through from the listing's json_detail without being
                // edited here.
                roomDetailJson = house.getJson_detail();
                // Hire way "1" inflates the whole-rent layout and hides the house-number row. "2"
                // inflates the shared layout and shows the loaded room name read-only.
                if ("1".equals(house.getHire_way())) {
                    wholeRentTv.setSelected(true);
                    sharedRentTv.setSelected(false);
                    wholeRentTv.setEnabled(false);
                    sharedRentTv.setEnabled(false);
                    houseNumberLayout.setVisibility(View.GONE);
                    houseNumberEt.setEnabled(false);
                    inflateZhengzuInfo();
                } else if ("2".equals(house.getHire_way())) {
                    wholeRentTv.setSelected(false);
                    sharedRentTv.setSelected(true);
                    wholeRentTv.setEnabled(false);
                    sharedRentTv.setEnabled(false);
                    houseNumberEt.setText(house.getRoom_name());
                    houseNumberEt.setEnabled(false);
                    houseNumberLayout.setVisibility(View.VISIBLE);
                    inflateHezuInfo();
                } else {
                    // Any other hire way inflates no extra layout, so the publish button, photo
                    // row and steppers are never bound.
                    wholeRentTv.setEnabled(false);
                    sharedRentTv.setEnabled(false);
                }
            }
        }

        // 城市信息
        CityBean cityInfo = UserStore.getInstance().getCurrentCity(this);
        // With no stored city, cityId stays unset and an empty "city_id" is passed to the request.
        if (cityInfo != null) {
            cityId = cityInfo.getCity_id();
            cityNameTv.setText(cityInfo.getName());
        }

    }

    private void showPhotoChooser() {
        // Offers to reuse a saved photo draft. A draft exists when the "PIC_URL"+draftId file
        // marks isSaveDraft true and its stored house id equals draftId. Every path opens the
        // photo screen with request code 2051.
        final SharedPreferences sharedPreferences = getSharedPreferences("PIC_URL" + draftId, MODE_PRIVATE);
        String agency_house_id = "";
        boolean isSaveDraft = false;
        if (sharedPreferences.contains("agency_house_id" + draftId)) {
            agency_house_id = sharedPreferences.getString("agency_house_id" + draftId, "");
        }
        if (sharedPreferences.contains("isSaveDraft" + draftId)) {
            isSaveDraft = sharedPreferences.getBoolean("isSaveDraft" + draftId, false);
        }
        // Both stored values must agree. For example, isSaveDraft true with a stored id "000000"
        // shows the dialog.
        if (isSaveDraft && agency_house_id.equals(draftId)) {// 有草稿
            new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                    .setTitle("发现有未提交的草稿，是否加载?")
                    .addSheetItem("加载草稿", ActionSheetDialog.SheetItemColor.Main, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(EditHouseActivity.this, EditHousePhotoActivity.class);
                            intent.putExtra("agency_house_id", "000000");
                            intent.putExtra("flag", "publish_house");
                            intent.putExtra("lonlat", lonlat);
                            startActivityForResult(intent, 2051);
                        }
                    }).addSheetItem("上传新的照片", ActionSheetDialog.SheetItemColor.Main, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // "Upload new photos" wipes the draft file before opening the photo screen, so
                    // that screen starts empty.
                    sharedPreferences.edit().clear().commit();
                    Intent intent = new Intent(EditHouseActivity.this, EditHousePhotoActivity.class);
                    intent.putExtra("agency_house_id", "000000");
                    intent.putExtra("flag", "publish_house");
                    intent.putExtra("lonlat", lonlat);
                    startActivityForResult(intent, 2051);
                }
            }).show();
        } else {
            // No draft: open the photo screen directly with the same extras and request code.
            Intent intent = new Intent(EditHouseActivity.this, EditHousePhotoActivity.class);
            intent.putExtra("agency_house_id", "000000");
            intent.putExtra("flag", "publish_house");
            intent.putExtra("lonlat", lonlat);
            startActivityForResult(intent, 2051);
        }
    }

    private void showDatePicker() {

        // Opens a calendar in a plain dialog. The first selected date is written to the start-date
        // label, and the dialog closes on any selection callback.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        CalendarView calendarView = new CalendarView(this);
        calendarView.setOnDateSelected(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(List<String> dates) {
                // An empty or null selection leaves the label unchanged but still closes the
                // dialog.
                if (dates != null && dates.size() > 0) {
                    selectedDate = dates.get(0);
                    rentStartDateTv.setText(selectedDate);
                }
                dialog.dismiss();
            }
        });
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // show() is called first and the calendar is then set as the window content. This replaces
        // the default dialog layout with the calendar alone.
        dialog.getWindow().setContentView(calendarView, params);
        dialog.getWindow().setGravity(Gravity.CENTER);
    }


    private void inflateZhengzuInfo() {
        // Inflates the whole-rent layout into extraInfoLayout, binds its views into the shared
        // fields, wires the clicks and then fills the values.
        zhengzuInfoView = LayoutInflater.from(this).inflate(R.layout.zhengzu_extra_house_info_layout, null);
        extraInfoLayout.addView(zhengzuInfoView);
        bedroomAddTv = (TextView) zhengzuInfoView.findViewById(R.id.tv_bedroom_add);
        TextView third_ext_info_title = (TextView) zhengzuInfoView.findViewById(R.id.third_step_title);
        // The layout's own step title is hidden in this screen.
        third_ext_info_title.setVisibility(View.GONE);
        bedroomMinusTv = (TextView) zhengzuInfoView.findViewById(R.id.tv_bedroom_minus);
        bedroomNumTv = (TextView) zhengzuInfoView.findViewById(R.id.tv_bedroom_num);
        livingroomAddTv = (TextView) zhengzuInfoView.findViewById(R.id.tv_livingroom_add);
        livingroomMinusTv = (TextView) zhengzuInfoView.findViewById(R.id.tv_livingroom_minus);
        livingroomNumTv = (TextView) zhengzuInfoView.findViewById(R.id.tv_livingroom_num);
        bathroomAddTv = (TextView) zhengzuInfoView.findViewById(R.id.tv_bathroom_add);
        bathroomMinusTv = (TextView) zhengzuInfoView.findViewById(R.id.tv_bathroom_minus);
        bathroomNumTv = (TextView) zhengzuInfoView.findViewById(R.id.tv_bathroom_num);
        elevatorTv = (TextView) zhengzuInfoView.findViewById(R.id.tv_elevator);
        stairsTv = (TextView) zhengzuInfoView.findViewById(R.id.tv_stairs);
        rentStartDateTv = (TextView) zhengzuInfoView.findViewById(R.id.rent_start_date);
        picNumTv = (TextView) zhengzuInfoView.findViewById(R.id.house_pic_num);
        descriptionLayout = (LinearLayout) zhengzuInfoView.findViewById(R.id.edit_house_descript_ll);
        descriptionTv = (TextView) zhengzuInfoView.findViewById(R.id.form_house_descript);
        photoLayout = (LinearLayout) zhengzuInfoView.findViewById(R.id.edit_house_photo_ll);
        houseAreaEt = (ClearEditText) zhengzuInfoView.findViewById(R.id.et_house_area);
        rentEt = (ClearEditText) zhengzuInfoView.findViewById(R.id.et_rent);
        floorNumEt = (ClearEditText) zhengzuInfoView.findViewById(R.id.edit_house_floor_num);
        floorTotalEt = (ClearEditText) zhengzuInfoView.findViewById(R.id.edit_house_floor_num_total);
        // Only the 22 standard boxes are bound here. The extra boxes stay null in whole-rent mode,
        // and checkFacilities and publishHouse avoid them there.
        facility1CheckBox = (CheckBox) zhengzuInfoView.findViewById(R.id.cb1);
        facility2CheckBox = (CheckBox) zhengzuInfoView.findViewById(R.id.cb2);
        facility3CheckBox = (CheckBox) zhengzuInfoView.findViewById(R.id.cb3);
        facility4CheckBox = (CheckBox) zhengzuInfoView.findViewById(R.id.cb4);
        facility5CheckBox = (CheckBox) zhengzuInfoView.findViewById(R.id.cb5);
        facility6CheckBox = (CheckBox) zhengzuInfoView.findViewById(R.id.cb6);
        facility7CheckBox = (CheckBox) zhengzuInfoView.findViewById(R.id.cb7);
        facility8CheckBox = (CheckBox) zhengzuInfoView.findViewById(R.id.cb8);
        facility9CheckBox = (CheckBox) zhengzuInfoView.findViewById(R.id.cb9);
        facility10CheckBox = (CheckBox) zhengzuInfoView.findViewById(R.id.cb10);
        facility11CheckBox = (CheckBox) zhengzuInfoView.findViewById(R.id.cb11);
        facility12CheckBox = (CheckBox) zhengzuInfoView.findViewById(R.id.cb12);
        facility13CheckBox = (CheckBox) zhengzuInfoView.findViewById(R.id.cb13);
        facility14CheckBox = (CheckBox) zhengzuInfoView.findViewById(R.id.cb14);
        facility15CheckBox = (CheckBox) zhengzuInfoView.findViewById(R.id.cb15);
        facility16CheckBox = (CheckBox) zhengzuInfoView.findViewById(R.id.cb16);
        facility17CheckBox = (CheckBox) zhengzuInfoView.findViewById(R.id.cb17);
        facility18CheckBox = (CheckBox) zhengzuInfoView.findViewById(R.id.cb18);
        facility19CheckBox = (CheckBox) zhengzuInfoView.findViewById(R.id.cb19);
        facility20CheckBox = (CheckBox) zhengzuInfoView.findViewById(R.id.cb20);
        facility21CheckBox = (CheckBox) zhengzuInfoView.findViewById(R.id.cb21);
        facility22CheckBox = (CheckBox) zhengzuInfoView.findViewById(R.id.cb22);
        publishIv = (ImageView) zhengzuInfoView.findViewById(R.id.iv_publish_house);
        publishIv.setOnClickListener(this);
        bedroomAddTv.setOnClickListener(this);
        bedroomMinusTv.setOnClickListener(this);
        livingroomAddTv.setOnClickListener(this);
        livingroomMinusTv.setOnClickListener(this);
        bathroomAddTv.setOnClickListener(this);
        bathroomMinusTv.setOnClickListener(this);
        elevatorTv.setOnClickListener(this);
        stairsTv.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        rentStartDateTv.setOnClickListener(this);
        descriptionLayout.setOnClickListener(this);
        // Filling must come after binding, because fillZhengzuData writes into the views bound
        // above.
        fillZhengzuData();
    }

    private void fillZhengzuData() {
        // Copies the listing into the whole-rent views. Each count both sets its label and seeds
        // the stepper counter, so the first +/- press continues from the loaded number.
        if (house != null) {
            String bedroom = house.getBedroom();
            if (StringUtils2.isNotEmpty(bedroom)) {
                // Integer.parseInt throws on non-numeric text, so the counts must be plain
                // integers such as "3".
                bedroomCount = Integer.parseInt(bedroom);
                bedroomNumTv.setText(bedroom);
            }
            String livingroom = house.getLivingroom();
            if (StringUtils2.isNotEmpty(livingroom)) {
                livingroomCount = Integer.parseInt(livingroom);
                livingroomNumTv.setText(livingroom);
            }
            String bathroom = house.getBathroom();
            if (StringUtils2.isNotEmpty(bathroom)) {
                bathroomCount = Integer.parseInt(bathroom);
                bathroomNumTv.setText(bathroom);
            }
            houseAreaEt.setText(house.getFloor_area());
            rentEt.setText(house.getMonth_rent());
            // The current floor and the total floor are loaded into separate fields. publishHouse
            // joins them again as "current/total".
            floorNumEt.setText(house.getIs_floor());
            floorTotalEt.setText(house.getMax_floor());
            if ("1".equals(house.getIs_elevator())) {
                elevatorTv.setSelected(true);
                stairsTv.setSelected(false);
            } else if ("2".equals(house.getIs_elevator())) {
                elevatorTv.setSelected(false);
                stairsTv.setSelected(true);
            }
            // The saved start date fills the label. When it is empty, publishHouse falls back to
            // today's date.
            rentStartDateTv.setText(house.getSave_lease_inception());
            descriptionTv.setText(house.getHouse_desc());
            String facilities = house.getFacilities();
            if (StringUtils2.isNotEmpty(facilities)) {
                // Ticks the boxes listed in the comma-separated facility string.
                checkFacilities(facilities);
            }
        }
    }


    private void inflateHezuInfo() {
        // Inflates the shared-rent layout. It binds the same fields as the whole-rent layout plus
        // room type, orientation, room area and the extra facility boxes, then fills them.
        hezuInfoView = LayoutInflater.from(this).inflate(R.layout.hezu_extra_house_info_layout, null);
        extraInfoLayout.addView(hezuInfoView);
        masterTv = (TextView) hezuInfoView.findViewById(R.id.tv_zhuwo);
        subRoomTv = (TextView) hezuInfoView.findViewById(R.id.tv_ciwo);
        bedroomAddTv = (TextView) hezuInfoView.findViewById(R.id.tv_bedroom_add);
        bedroomMinusTv = (TextView) hezuInfoView.findViewById(R.id.tv_bedroom_minus);
        bedroomNumTv = (TextView) hezuInfoView.findViewById(R.id.tv_bedroom_num);
        livingroomAddTv = (TextView) hezuInfoView.findViewById(R.id.tv_livingroom_add);
        livingroomMinusTv = (TextView) hezuInfoView.findViewById(R.id.tv_livingroom_minus);
        livingroomNumTv = (TextView) hezuInfoView.findViewById(R.id.tv_livingroom_num);
        bathroomAddTv = (TextView) hezuInfoView.findViewById(R.id.tv_bathroom_add);
        bathroomMinusTv = (TextView) hezuInfoView.findViewById(R.id.tv_bathroom_minus);
        bathroomNumTv = (TextView) hezuInfoView.findViewById(R.id.tv_bathroom_num);
        elevatorTv = (TextView) hezuInfoView.findViewById(R.id.tv_elevator);
        stairsTv = (TextView) hezuInfoView.findViewById(R.id.tv_stairs);
        floorNumEt = (ClearEditText) hezuInfoView.findViewById(R.id.edit_house_floor_num);
        floorTotalEt = (ClearEditText) hezuInfoView.findViewById(R.id.edit_house_floor_num_total);
        eastTv = (TextView) hezuInfoView.findViewById(R.id.tv_east);
        southTv = (TextView) hezuInfoView.findViewById(R.id.tv_south);
        westTv = (TextView) hezuInfoView.findViewById(R.id.tv_west);
        northTv = (TextView) hezuInfoView.findViewById(R.id.tv_north);
        noWindowTv = (TextView) hezuInfoView.findViewById(R.id.tv_no_window);
        rentStartDateTv = (TextView) hezuInfoView.findViewById(R.id.rent_start_date);
        picNumTv = (TextView) hezuInfoView.findViewById(R.id.house_pic_num);
        descriptionLayout = (LinearLayout) hezuInfoView.findViewById(R.id.edit_house_descript_ll);
        descriptionTv = (TextView) hezuInfoView.findViewById(R.id.form_house_descript);
        photoLayout = (LinearLayout) hezuInfoView.findViewById(R.id.edit_house_photo_ll);

        rentAreaEt = (ClearEditText) hezuInfoView.findViewById(R.id.et_rent_area);
        houseAreaEt = (ClearEditText) hezuInfoView.findViewById(R.id.et_house_area);
        rentEt = (ClearEditText) hezuInfoView.findViewById(R.id.et_rent);
        facility1CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cb1);
        facility2CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cb2);
        facility3CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cb3);
        facility4CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cb4);
        facility5CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cb5);
        facility6CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cb6);
        facility7CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cb7);
        facility8CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cb8);
        facility9CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cb9);
        facility10CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cb10);
        facility11CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cb11);
        facility12CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cb12);
        facility13CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cb13);
        facility14CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cb14);
        facility15CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cb15);
        facility16CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cb16);
        facility17CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cb17);
        facility18CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cb18);
        facility19CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cb19);
        facility20CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cb20);
        facility21CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cb21);
        facility22CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cb22);
        // Extra boxes cbt1..cbt22 map to codes 101..122 in collectExtraFacilities and
        // checkFacilities.
        extraFacility101CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cbt1);
        extraFacility102CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cbt2);
        extraFacility103CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cbt3);
        extraFacility104CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cbt4);
        extraFacility105CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cbt5);
        extraFacility106CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cbt6);
        extraFacility107CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cbt7);
        extraFacility108CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cbt8);
        extraFacility109CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cbt9);
        extraFacility110CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cbt10);
        extraFacility111CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cbt11);
        extraFacility112CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cbt12);
        extraFacility113CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cbt13);
        extraFacility114CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cbt14);
        extraFacility115CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cbt15);
        extraFacility116CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cbt16);
        extraFacility117CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cbt17);
        extraFacility118CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cbt18);
        extraFacility119CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cbt19);
        extraFacility120CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cbt20);
        extraFacility121CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cbt21);
        extraFacility122CheckBox = (CheckBox) hezuInfoView.findViewById(R.id.cbt22);
        publishIv = (ImageView) hezuInfoView.findViewById(R.id.iv_publish_house);
        publishIv.setOnClickListener(this);
        aloneScroll = (HorizontalScrollView) hezuInfoView.findViewById(R.id.hs_one);
        sharedScroll = (HorizontalScrollView) hezuInfoView.findViewById(R.id.hs_two);
        estateRadioGroup = (RadioGroup) hezuInfoView.findViewById(R.id.rg_est);
        // Checking "alone" shows the first scroll row and hides the second, and "com" does the
        // reverse. Other ids change nothing.
        estateRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int id = group.getCheckedRadioButtonId();
                switch (id) {
                    case R.id.rb_alone:
                        aloneScroll.setVisibility(View.VISIBLE);
                        sharedScroll.setVisibility(View.GONE);
                        break;
                    case R.id.rb_com:
                        aloneScroll.setVisibility(View.GONE);
                        sharedScroll.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        masterTv.setOnClickListener(this);
        subRoomTv.setOnClickListener(this);
        bedroomAddTv.setOnClickListener(this);
        bedroomMinusTv.setOnClickListener(this);
        livingroomAddTv.setOnClickListener(this);
        livingroomMinusTv.setOnClickListener(this);
        bathroomAddTv.setOnClickListener(this);
        bathroomMinusTv.setOnClickListener(this);
        eastTv.setOnClickListener(this);
        southTv.setOnClickListener(this);
        westTv.setOnClickListener(this);
        northTv.setOnClickListener(this);
        elevatorTv.setOnClickListener(this);
        stairsTv.setOnClickListener(this);
        noWindowTv.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        rentStartDateTv.setOnClickListener(this);
        descriptionLayout.setOnClickListener(this);
        // As in whole rent, filling runs last so every bound view exists.
        fillHezuData();
    }

    private void fillHezuData() {
        if (house != null) {
            // Copies the listing into the shared-rent views. Room type "1" selects master and "2"
            // secondary, and any other value leaves both unselected.
            if ("1".equals(house.getRoom_type())) {
                masterTv.setSelected(true);
                subRoomTv.setSelected(false);
            } else if ("2".equals(house.getRoom_type())) {
                masterTv.setSelected(false);
                subRoomTv.setSelected(true);
            }
            // 出租面积
            rentAreaEt.setText(house.getRent_area());
            // Each orientation code selects exactly one chip: 1 east, 2 south, 3 west, 4 north, 9
            // no window. Any other code selects none, and publishing then asks for one.
            if ("1".equals(house.getRoom_direction())) {
                eastTv.setSelected(true);
                southTv.setSelected(false);
                westTv.setSelected(false);
                northTv.setSelected(false);
                noWindowTv.setSelected(false);
            } else if ("2".equals(house.getRoom_direction())) {
                eastTv.setSelected(false);
                southTv.setSelected(true);
                westTv.setSelected(false);
                northTv.setSelected(false);
                noWindowTv.setSelected(false);
            } else if ("3".equals(house.getRoom_direction())) {
                eastTv.setSelected(false);
                southTv.setSelected(false);
                westTv.setSelected(true);
                northTv.setSelected(false);
                noWindowTv.setSelected(false);
            } else if ("4".equals(house.getRoom_direction())) {
                eastTv.setSelected(false);
                southTv.setSelected(false);
                westTv.setSelected(false);
                northTv.setSelected(true);
                noWindowTv.setSelected(false);
            } else if ("9".equals(house.getRoom_direction())) {
                eastTv.setSelected(false);
                southTv.setSelected(false);
                westTv.setSelected(false);
                northTv.setSelected(false);
                noWindowTv.setSelected(true);
            }
            // 月租金
            rentEt.setText(house.getMonth_rent());
            // Labels are set even from empty values. The counters are seeded only from non-empty
            // values and otherwise keep their current value.
            bedroomNumTv.setText(house.getBedroom());
            livingroomNumTv.setText(house.getLivingroom());
            bathroomNumTv.setText(house.getBathroom());
            if (StringUtils2.isNotEmpty(house.getBedroom())) {
                bedroomCount = Integer.parseInt(house.getBedroom());
            }
            if (StringUtils2.isNotEmpty(house.getLivingroom())) {
                livingroomCount = Integer.parseInt(house.getLivingroom());
            }
            if (StringUtils2.isNotEmpty(house.getBathroom())) {
                bathroomCount = Integer.parseInt(house.getBathroom());
            }
            houseAreaEt.setText(house.getFloor_area());
            floorNumEt.setText(house.getIs_floor());
            floorTotalEt.setText(house.getMax_floor());
            if ("1".equals(house.getIs_elevator())) {
                elevatorTv.setSelected(true);
                stairsTv.setSelected(false);
            } else if ("2".equals(house.getIs_elevator())) {
                elevatorTv.setSelected(false);
                stairsTv.setSelected(true);
            }

            rentStartDateTv.setText(house.getSave_lease_inception());

            descriptionTv.setText(house.getHouse_desc());
            String facilities = house.getFacilities();
            if (StringUtils2.isNotEmpty(facilities)) {
                checkFacilities(facilities);
            }
        }
    }

    private void collectFacilities() {
        // Rebuilds facilityCodes from the 22 standard boxes in ascending code order. For example,
        // boxes 1, 3 and 22 give "1,3,22,". None checked gives an empty builder.
        facilityCodes = new StringBuilder();
        if (facility1CheckBox.isChecked()) {
            facilityCodes = facilityCodes.append("1,");
        }
        if (facility2CheckBox.isChecked()) {
            facilityCodes = facilityCodes.append("2,");
        }
        if (facility3CheckBox.isChecked()) {
            facilityCodes = facilityCodes.append("3,");
        }
        if (facility4CheckBox.isChecked()) {
            facilityCodes = facilityCodes.append("4,");
        }
        if (facility5CheckBox.isChecked()) {
            facilityCodes = facilityCodes.append("5,");
        }
        if (facility6CheckBox.isChecked()) {
            facilityCodes = facilityCodes.append("6,");
        }
        if (facility7CheckBox.isChecked()) {
            facilityCodes = facilityCodes.append("7,");
        }
        if (facility8CheckBox.isChecked()) {
            facilityCodes = facilityCodes.append("8,");
        }
        if (facility9CheckBox.isChecked()) {
            facilityCodes = facilityCodes.append("9,");
        }
        if (facility10CheckBox.isChecked()) {
            facilityCodes = facilityCodes.append("10,");
        }
        if (facility11CheckBox.isChecked()) {
            facilityCodes = facilityCodes.append("11,");
        }
        if (facility12CheckBox.isChecked()) {
            facilityCodes = facilityCodes.append("12,");
        }

        if (facility13CheckBox.isChecked()) {
            facilityCodes = facilityCodes.append("13,");
        }
        if (facility14CheckBox.isChecked()) {
            facilityCodes = facilityCodes.append("14,");
        }
        if (facility15CheckBox.isChecked()) {
            facilityCodes = facilityCodes.append("15,");
        }
        if (facility16CheckBox.isChecked()) {
            facilityCodes = facilityCodes.append("16,");
        }
        if (facility17CheckBox.isChecked()) {
            facilityCodes = facilityCodes.append("17,");
        }
        if (facility18CheckBox.isChecked()) {
            facilityCodes = facilityCodes.append("18,");
        }
        if (facility19CheckBox.isChecked()) {
            facilityCodes = facilityCodes.append("19,");
        }
        if (facility20CheckBox.isChecked()) {
            facilityCodes = facilityCodes.append("20,");
        }
        if (facility21CheckBox.isChecked()) {
            facilityCodes = facilityCodes.append("21,");
        }
        if (facility22CheckBox.isChecked()) {
            facilityCodes = facilityCodes.append("22,");
        }
    }

    private void collectExtraFacilities() {
        // Rebuilds extraFacilityCodes from the 22 extra boxes, codes 101..122, in ascending order.
        // It reads boxes that only the shared layout binds.
        extraFacilityCodes = new StringBuilder();
        if (extraFacility101CheckBox.isChecked()) {
            extraFacilityCodes = extraFacilityCodes.append("101,");
        }
        if (extraFacility102CheckBox.isChecked()) {
            extraFacilityCodes = extraFacilityCodes.append("102,");
        }
        if (extraFacility103CheckBox.isChecked()) {
            extraFacilityCodes = extraFacilityCodes.append("103,");
        }
        if (extraFacility104CheckBox.isChecked()) {
            extraFacilityCodes = extraFacilityCodes.append("104,");
        }
        if (extraFacility105CheckBox.isChecked()) {
            extraFacilityCodes = extraFacilityCodes.append("105,");
        }
        if (extraFacility106CheckBox.isChecked()) {
            extraFacilityCodes = extraFacilityCodes.append("106,");
        }
        if (extraFacility107CheckBox.isChecked()) {
            extraFacilityCodes = extraFacilityCodes.append("107,");
        }
        if (extraFacility108CheckBox.isChecked()) {
            extraFacilityCodes = extraFacilityCodes.append("108,");
        }

        if (extraFacility109CheckBox.isChecked()) {
            extraFacilityCodes = extraFacilityCodes.append("109,");
        }
        if (extraFacility110CheckBox.isChecked()) {
            extraFacilityCodes = extraFacilityCodes.append("110,");
        }
        if (extraFacility111CheckBox.isChecked()) {
            extraFacilityCodes = extraFacilityCodes.append("111,");
        }
        if (extraFacility112CheckBox.isChecked()) {
            extraFacilityCodes = extraFacilityCodes.append("112,");
        }
        if (extraFacility113CheckBox.isChecked()) {
            extraFacilityCodes = extraFacilityCodes.append("113,");
        }
        if (extraFacility114CheckBox.isChecked()) {
            extraFacilityCodes = extraFacilityCodes.append("114,");
        }
        if (extraFacility115CheckBox.isChecked()) {
            extraFacilityCodes = extraFacilityCodes.append("115,");
        }
        if (extraFacility116CheckBox.isChecked()) {
            extraFacilityCodes = extraFacilityCodes.append("116,");
        }
        if (extraFacility117CheckBox.isChecked()) {
            extraFacilityCodes = extraFacilityCodes.append("117,");
        }

        if (extraFacility118CheckBox.isChecked()) {
            extraFacilityCodes = extraFacilityCodes.append("118,");
        }
        if (extraFacility119CheckBox.isChecked()) {
            extraFacilityCodes = extraFacilityCodes.append("119,");
        }
        if (extraFacility120CheckBox.isChecked()) {
            extraFacilityCodes = extraFacilityCodes.append("120,");
        }
        if (extraFacility121CheckBox.isChecked()) {
            extraFacilityCodes = extraFacilityCodes.append("121,");
        }
        if (extraFacility122CheckBox.isChecked()) {
            extraFacilityCodes = extraFacilityCodes.append("122,");
        }
    }


    private void showTemplateHint() {
        // Resets the template row to its selectable state: hint text, visible arrow and the
        // activity as its click listener.
        templateHintTv.setVisibility(View.VISIBLE);
        templateHintTv.setText("请选择模板");
        templateArrowIv.setVisibility(View.VISIBLE);
        templateDetailLayout.setOnClickListener(this);
    }

    public void checkFacilities(String facilities) {
        // Splits the stored list on commas and ticks the matching box for each code. Codes with no
        // box are ignored.
        String facilityStrings[] = facilities.split(",");
        for (int i = 0; i < facilityStrings.length; i++) {
            // In whole-rent mode the loop stops at the first code above 100, because the extra
            // boxes are not bound there. For example, "2,101,5" ticks only box 2. Each code is
            // parsed as an integer here, so non-numeric entries throw.
            if ("1".equals(hireWay)) {// 整租
                if (Integer.parseInt(facilityStrings[i]) > 100) {
                    break;
                }
            }
            // Codes 1..22 go to the standard boxes.
            if (facilityStrings[i].equals("1")) {
                facility1CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("2")) {
                facility2CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("3")) {
                facility3CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("4")) {
                facility4CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("5")) {
                facility5CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("6")) {
                facility6CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("7")) {
                facility7CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("8")) {
                facility8CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("9")) {
                facility9CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("10")) {
                facility10CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("11")) {
                facility11CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("12")) {
                facility12CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("13")) {
                facility13CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("14")) {
                facility14CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("15")) {
                facility15CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("16")) {
                facility16CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("17")) {
                facility17CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("18")) {
                facility18CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("19")) {
                facility19CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("20")) {
                facility20CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("21")) {
                facility21CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("22")) {
                facility22CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("101")) {
                extraFacility101CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("102")) {
                extraFacility102CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("103")) {
                extraFacility103CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("104")) {
                extraFacility104CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("105")) {
                extraFacility105CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("106")) {
                extraFacility106CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("107")) {
                extraFacility107CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("108")) {
                extraFacility108CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("109")) {
                extraFacility109CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("110")) {
                extraFacility110CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("111")) {
                extraFacility111CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("112")) {
                extraFacility112CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("113")) {
                extraFacility113CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("114")) {
                extraFacility114CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("115")) {
                extraFacility115CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("116")) {
                extraFacility116CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("117")) {
                extraFacility117CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("118")) {
                extraFacility118CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("119")) {
                extraFacility119CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("120")) {
                extraFacility120CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("121")) {
                extraFacility121CheckBox.setChecked(true);
            } else if (facilityStrings[i].equals("122")) {
                extraFacility122CheckBox.setChecked(true);
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the child screens that finish with RESULT_OK: 2019 description, 2051 photos,
        // 2053 city. A separate check on resultCode 2001 handles a community pick from any
        // request.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 房源描述
                case 2019:
                    // The description screen returns the edited text under "content".
                    if (data != null) {
                        String descString = data.getExtras().getString("content");
                        descriptionTv.setText(descString);
                    }
                    break;
                // 房间图片
                case 2051:
                    if (data != null) {
                        // The photo screen returns the count, the description JSON and a JSON
                        // array of files. That array is parsed into the upload list.
                        int picNum = data.getExtras().getInt("pic_num");
                        picInfo = data.getExtras().getString("publish_house_pic_infos");
                        picFileJson = data.getExtras().getString("edit_house_pic_file");
                        photoFiles = JSON.parseArray(picFileJson, File.class);
                        // The count label reads like "( 已拍3张 )".
                        picNumTv.setText("( 已拍" + picNum + "张 )");
                    } else {
                        // An OK result without data clears the count label but keeps the previous
                        // photo list.
                        picNumTv.setText("");
                    }
                    break;
                // 城市选择
                case 2053:
                    if (data != null) {
                        // The city comes back as a CityBean JSON string. A non-empty string that
                        // parses replaces both the shown name and cityId.
                        String cityJson = data.getExtras().getString("cityBean");
                        if (StringUtils2.isNotEmpty(cityJson)) {
                            CityBean cb = JSON.parseObject(cityJson, CityBean.class);
                            if (cb != null) {
                                cityNameTv.setText(cb.getName());
                                cityId = cb.getCity_id();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // Result 2001 carries the picked community. Its id, address, name and area are stored or
        // shown, and a non-empty id triggers loadDefaultTemplate.
        if (resultCode == 2001) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // The template info area is made visible before the default-template request fills
                // it.
                templateInfoLayout.setVisibility(View.VISIBLE);
                communityId = bundle.getString("id");
                communityAddress = bundle.getString("address");
                communityNameTv.setText(bundle.getString("name"));
                communityDistrictTv.setText(bundle.getString("area"));
                communityAddressTv.setText(bundle.getString("address"));
                if (StringUtils2.isNotEmpty(communityId)) {
                    loadDefaultTemplate(communityId);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One handler covers all views registered with "this". Single-choice groups work by
        // setting the tapped chip selected and its siblings unselected, and publishHouse later
        // reads isSelected.
        switch (v.getId()) {
            case R.id.tv_woman:
                womanTv.setSelected(true);
                manTv.setSelected(false);
                break;
            case R.id.tv_man:
                womanTv.setSelected(false);
                manTv.setSelected(true);
                break;
            // Hire-way chips only change selection and the house-number row. The layout and
            // hireWay keep the values set at load.
            case R.id.tv_zhengzu:
                wholeRentTv.setSelected(true);
                sharedRentTv.setSelected(false);
                singleRoomTv.setSelected(false);
                houseNumberLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_hezu:
                wholeRentTv.setSelected(false);
                sharedRentTv.setSelected(true);
                singleRoomTv.setSelected(false);
                houseNumberLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_danjian:
                wholeRentTv.setSelected(false);
                sharedRentTv.setSelected(false);
                singleRoomTv.setSelected(true);
                houseNumberLayout.setVisibility(View.VISIBLE);
                break;
            // The five orientation chips form one choice group. Each case selects one chip and
            // clears the other four.
            case R.id.tv_east:
                eastTv.setSelected(true);
                southTv.setSelected(false);
                westTv.setSelected(false);
                northTv.setSelected(false);
                noWindowTv.setSelected(false);
                break;
            case R.id.tv_south:
                eastTv.setSelected(false);
                southTv.setSelected(true);
                westTv.setSelected(false);
                northTv.setSelected(false);
                noWindowTv.setSelected(false);
                break;
            case R.id.tv_west:
                eastTv.setSelected(false);
                southTv.setSelected(false);
                westTv.setSelected(true);
                northTv.setSelected(false);
                noWindowTv.setSelected(false);
                break;
            case R.id.tv_north:
                eastTv.setSelected(false);
                southTv.setSelected(false);
                westTv.setSelected(false);
                northTv.setSelected(true);
                noWindowTv.setSelected(false);
                break;
            case R.id.tv_no_window:
                eastTv.setSelected(false);
                southTv.setSelected(false);
                westTv.setSelected(false);
                northTv.setSelected(false);
                noWindowTv.setSelected(true);
                break;
            case R.id.tv_elevator:
                elevatorTv.setSelected(true);
                stairsTv.setSelected(false);
                break;
            case R.id.tv_stairs:
                elevatorTv.setSelected(false);
                stairsTv.setSelected(true);
                break;
            // The start-date label opens the calendar dialog.
            case R.id.rent_start_date:
                showDatePicker();
                break;
            // The description is sent to RemarkActivity as its starting content, and the edit
            // returns through request 2019.
            case R.id.edit_house_descript_ll:
                Intent intent = new Intent(this, RemarkActivity.class);
                intent.putExtra("from", "house_desc"); // 房源描述
                intent.putExtra("content", descriptionTv.getText().toString().trim());
                startActivityForResult(intent, 2019);
                break;
            case R.id.edit_house_photo_ll:
                // A non-empty draftId leads to the draft check. The else branch opens the photo
                // screen directly.
                if (StringUtils2.isNotEmpty(draftId)) {
                    showPhotoChooser();
                } else {
                    Intent intent2 = new Intent(EditHouseActivity.this, EditHousePhotoActivity.class);
                    intent2.putExtra("agency_house_id", "000000");
                    intent2.putExtra("flag", "publish_house");
                    intent2.putExtra("lonlat", lonlat);
                    startActivityForResult(intent2, 2051);
                }
                break;
            case R.id.iv_publish_house:
                // Publishing uses the hire way loaded from the listing, not the hire-way chips.
                publishHouse(hireWay);
                break;
            case R.id.tv_zhuwo:
                masterTv.setSelected(true);
                subRoomTv.setSelected(false);
                break;
            case R.id.tv_ciwo:
                masterTv.setSelected(false);
                subRoomTv.setSelected(true);
                break;
            // Minus at 0 leaves the count at 0 and makes the minus view non-clickable. Otherwise
            // the count drops by one. The label is rewritten either way.
            case R.id.tv_bedroom_minus:
                if (bedroomCount <= 0) {
                    bedroomMinusTv.setClickable(false);
                    bedroomAddTv.setClickable(true);
                } else {
                    bedroomMinusTv.setClickable(true);
                    bedroomAddTv.setClickable(true);
                    bedroomCount--;
                }
                bedroomNumTv.setText(bedroomCount + "");
                break;
            case R.id.tv_bedroom_add:
                // Plus is capped at 5. For example, with the count at 5 a tap keeps 5 and makes
                // plus non-clickable, and at 4 it goes to 5.
                if (bedroomCount >= 5) {
                    bedroomAddTv.setClickable(false);
                    bedroomMinusTv.setClickable(true);
                } else {
                    bedroomAddTv.setClickable(true);
                    bedroomMinusTv.setClickable(true);
                    bedroomCount++;
                }
                bedroomNumTv.setText(bedroomCount + "");
                break;
            case R.id.tv_livingroom_minus:
                if (livingroomCount <= 0) {
                    livingroomMinusTv.setClickable(false);
                    livingroomAddTv.setClickable(true);
                } else {
                    livingroomMinusTv.setClickable(true);
                    livingroomAddTv.setClickable(true);
                    livingroomCount--;
                }
                livingroomNumTv.setText(livingroomCount + "");
                break;
            case R.id.tv_livingroom_add:
                if (livingroomCount >= 5) {
                    livingroomAddTv.setClickable(false);
                    livingroomMinusTv.setClickable(true);
                } else {
                    livingroomAddTv.setClickable(true);
                    livingroomMinusTv.setClickable(true);
                    livingroomCount++;
                }
                livingroomNumTv.setText(livingroomCount + "");
                break;
            case R.id.tv_bathroom_minus:
                if (bathroomCount <= 0) {
                    bathroomMinusTv.setClickable(false);
                    bathroomAddTv.setClickable(true);
                } else {
                    bathroomMinusTv.setClickable(true);
                    bathroomAddTv.setClickable(true);
                    bathroomCount--;
                }
                bathroomNumTv.setText(bathroomCount + "");
                break;
            case R.id.tv_bathroom_add:
                if (bathroomCount >= 5) {
                    bathroomAddTv.setClickable(false);
                    bathroomMinusTv.setClickable(true);
                } else {
                    bathroomAddTv.setClickable(true);
                    bathroomMinusTv.setClickable(true);
                    bathroomCount++;
                }
                bathroomNumTv.setText(bathroomCount + "");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView. The init calls then run in
        // dependency order: title bar, common views, then listing data that writes into them.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_house_new);
        initTitleBar();
        bindBaseViews();
        loadHouseData();
    }


    @Override
    protected void onPause() {
        // Dismisses any loading dialog left by a request still running when the activity leaves
        // the foreground.
        super.onPause();
        LoadingDialog.dismiss(this);
    }

    /**
     * Listener for the template picker. Cancel closes it. Finish maps the wheel position to the
     * template at the same index and applies its id. Other views, including the wheel itself, are
     * ignored.
     */
    private class TemplatePopupListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pop_choose_template_cancle:
                    popupWindow.dismiss();
                    break;
                case R.id.pop_choose_template_finish:
                    // The wheel position is used directly as an index into templates, which
                    // matches because the labels were built from that list in order.
                    int current = templateWheel.getCurrentItem();
                    selectedTemplate = templates.get(current);
                    if (selectedTemplate != null) {
                        applyTemplate(selectedTemplate.getTemplate_id());
                    }
                    popupWindow.dismiss();
                    break;
                default:
                    break;
            }

        }

    }
}
