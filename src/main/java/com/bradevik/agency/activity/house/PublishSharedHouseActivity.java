/*
 * Runs a multi-step form for publishing a rental listing of one of three kinds, held in rentType
 * as "zhengzu", "hezu" or "danjian". First the server checks the landlord's phone in
 * checkLandlordPhone; a code "0" reply can unlock the second step and always loads the template
 * list. Picking a community then loads its default template, and applyTemplate builds that
 * template's attribute inputs into templateInfoLayout or offers a wheel picker. The next-step
 * button sends those values to House/checkHouse, and fillHouseInfo then inflates the layout for
 * the chosen rent type into extraInfoLayout, prefilled when the server returns a stored record.
 * The publish button runs submitHouse, which validates the inflated fields and posts them, with
 * photos, to House/saveHouse; many view fields are rebound by whichever layout was inflated, so
 * only the views that layout binds can be used afterwards.
 */
package com.bradevik.agency.activity.house;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.activity.MainActivity;
import com.bradevik.agency.activity.common.ChooseCommunityActivity;
import com.bradevik.agency.activity.common.RemarkActivity;
import com.bradevik.agency.config.AppConfig;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.CityBean;
import com.bradevik.agency.config.bean.Template;
import com.bradevik.agency.config.bean.TemplateAttr;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.tools.AnalyticsUtils;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.tools.ToastUtils;
import com.bradevik.agency.view.ActionSheetDialog;
import com.bradevik.agency.view.ActionSheetDialog2;
import com.bradevik.agency.view.AlertDialogs;
import com.bradevik.agency.view.ClearEditText;
import com.bradevik.agency.view.InputRowLayout;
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
 * Clicks from the base layout, the template row and every inflated rent-type layout all go to the
 * single onClick below, which switches on the view id, so a case only fires for views that were
 * bound and given this listener.
 */
public class PublishSharedHouseActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * The whole-flat and shared-room layouts bind these counter views; the single-room layout does
	 * not, so they stay unset for single rooms.
	 */
	private TextView bedroomAddView;//户型加一
	private TextView bedroomMinusView;//户型减一
	private TextView bedroomNumView;//户型数量

	private TextView livingroomAddView;//厅加一
	private TextView livingroomMinusView;//厅减一
	private TextView livingroomNumView;//厅数量

	private TextView bathroomAddView;//卫加一
	private TextView bathroomMinusView;//卫减一
	private TextView bathroomNumView;//卫数量

	/**
	 * The five orientation choices act as one radio set: every handler selects one and clears the
	 * other four. Only the shared-room and single-room layouts bind them.
	 */
	private TextView eastView;//房间朝向东
	private TextView southView;//房间朝向南
	private TextView westView;//房间朝向西
	private TextView northView;//房间朝向北
	private TextView noWindowView;//房间无窗

	/**
	 * Basic facility boxes; box N stands for code N (1 to 22) in both collectFacilityCodes and
	 * checkFacilityBoxes. All three rent-type layouts bind them.
	 */
	private CheckBox facilityCheck1;
	private CheckBox facilityCheck2;
	private CheckBox facilityCheck3;
	private CheckBox facilityCheck4;
	private CheckBox facilityCheck5;
	private CheckBox facilityCheck6;
	private CheckBox facilityCheck7;
	private CheckBox facilityCheck8;
	private CheckBox facilityCheck9;
	private CheckBox facilityCheck10;
	private CheckBox facilityCheck11;
	private CheckBox facilityCheck12;
	private CheckBox facilityCheck13;
	private CheckBox facilityCheck14;
	private CheckBox facilityCheck15;
	private CheckBox facilityCheck16;
	private CheckBox facilityCheck17;
	private CheckBox facilityCheck18;
	private CheckBox facilityCheck19;
	private CheckBox facilityCheck20;
	private CheckBox facilityCheck21;
	private CheckBox facilityCheck22;

	/**
	 * Extra facility boxes; box N stands for code 100 + N, so extraCheck3 is code 103. The
	 * whole-flat layout does not bind them, so only shared and single rooms read or set them.
	 */
	private CheckBox extraCheck1;
	private CheckBox extraCheck2;
	private CheckBox extraCheck3;
	private CheckBox extraCheck4;
	private CheckBox extraCheck5;
	private CheckBox extraCheck6;
	private CheckBox extraCheck7;
	private CheckBox extraCheck8;
	private CheckBox extraCheck9;
	private CheckBox extraCheck10;
	private CheckBox extraCheck11;
	private CheckBox extraCheck12;
	private CheckBox extraCheck13;
	private CheckBox extraCheck14;
	private CheckBox extraCheck15;
	private CheckBox extraCheck16;
	private CheckBox extraCheck17;
	private CheckBox extraCheck18;
	private CheckBox extraCheck19;
	private CheckBox extraCheck20;
	private CheckBox extraCheck21;
	private CheckBox extraCheck22;

	/**
	 * Each collect call rebuilds these from a new StringBuilder and appends a comma after every
	 * code, so a non-empty result such as "1,3," ends with a comma.
	 */
	private StringBuilder facilityCodes;//基础设施收集
	private StringBuilder extraCodes;//额外拓展设施收集

	private RadioGroup establishmentGroup;//设施列表切换
	private HorizontalScrollView aloneScrollView;//设施列表一
	private HorizontalScrollView complexScrollView;//设施列表二


	private TextView elevatorView;//判断是否有电梯
	private TextView stairsView;//判断是否有楼梯

	private ClearEditText landlordPhoneInput;//房东手机号输入框
	private ClearEditText houseNumberInput;//房间号输入框
	private ClearEditText houseAreaInput;//面积输入框
	private ClearEditText rentInput;//租金输入框
	private ClearEditText floorInput;//所在楼层
	private ClearEditText totalFloorInput;//总楼层

	/**
	 * Only the shared-room and single-room layouts bind this input; whole flats use houseAreaInput
	 * alone.
	 */
	private ClearEditText rentAreaInput;//出租面积

	private ClearEditText landlordNameInput;//房东姓名编辑框

	private TextView rentStartDateView;//出租起始日期
	private TextView picCountView;//照片数量显示


	private TextView descriptionView;//房源描述

	private TextView templateHintView;//字段:模板提示 -- 选择模板

	private ArrayWheelAdapter<String> templateAdapter;//模板适配器
	/**
	 * Attribute names of the shown template, in the same order as the inputs built from them;
	 * fillHouseInfo pairs templateNames[i] with templateValues.get(i) for the summary text.
	 */
	private String[] templateNames;//模板属性的名字
	/**
	 * Filled in onClick from the attribute inputs just before checkAndProceed runs;
	 * checkAndProceed reads its own local copy, while fillHouseInfo reads this field.
	 */
	private List<String> templateValues;//模板属性的填写值
	/**
	 * Starts as the stored current city in loadCity and is replaced by the city picker result; it
	 * goes with the default-template request and must be non-empty before the next step.
	 */
	private String cityId;//城市id
	private String templateId;//模板 id
	/**
	 * The template whose id matched in applyTemplate or that was picked on the wheel;
	 * checkAndProceed writes the typed values into its attribute list.
	 */
	private Template selectedTemplate;
	/**
	 * Set only by loadTemplateList, which runs after a code "0" landlord phone check; while it is
	 * null or empty, applyTemplate returns without changing anything.
	 */
	private List<Template> templateList;//模板列表集合

	private LinearLayout templateInfoLayout;//模板属性的线性布局
	private RelativeLayout areaLayout;//城市选择布局
	private TextView cityNameView;//城市name
	private TextView communityNameView;//小区名称
	private TextView districtView;//小区行政区
	private TextView addressView;//小区物理地址
	/**
	 * Stays null until a template's inputs are built, and applyTemplate sets it back to null when
	 * no template matches; onClick treats null as no community chosen yet.
	 */
	private InputRowLayout templateAttrView;//模板属性的编辑框
	/**
	 * The selected template's attributes with the typed values written in; serialised with
	 * JSON.toJSONString as room_detail for both checkHouse and saveHouse.
	 */
	private List<TemplateAttr> roomDetailAttrs;//模板属性的集合
	private ImageView templateArrowView;//模板箭头
	private View templatePopupView;//模板的弹出面
	private ActionSheetDialog2 templatePopup;//模板弹出窗
	private TextView templateCancelView;//模板弹出窗 -- 取消
	private Button templateFinishButton;//模板弹出窗 -- 完成
	private WheelView templateWheel;//模板滑轮


	private View zhengzuLayout;//整套房源布局
	private View hezuLayout;//合租房源布局
	private View danjianLayout;//单间房源布局
	private TitleBar titleBar;
	private TextView womanView;//选择女性
	private TextView manView;//选择男性
	private TextView zhengzuView;//选择整租
	private TextView hezuView;//选择合租
	private TextView danjianView;//选择单间
	private TextView zhuwoView;//选择主卧
	private TextView ciwoView;//选择次卧
	private TextView landlordCheckView;//审核状态显示
	private ImageView nextStepView;//基本信息--下一步
	private ImageView secondStepView;//发布流程的第二步
	private ImageView thirdStepView;//发布流程的第三步
	private ImageView publishHouseView;//发布房源按钮

	private LinearLayout houseNumberLayout;//填房间号布局
	private LinearLayout photoLayout;//照片布局
	private LinearLayout descriptionLayout;//描述布局
	private LinearLayout publishTwoLayout;//发布流程的第二步
	private LinearLayout nextStepLayout;//下一步
	private LinearLayout extraInfoLayout;//房型,价格,设备...

	private LinearLayout templateDetailLayout;//选择模板

	/**
	 * Kept in step with the number views: add and minus taps hold each between 0 and 10, and
	 * fillHouseInfo overwrites them from a stored record so later taps start from the stored
	 * count.
	 */
	private int bedroomCount = 0;//户型数量累加
	private int livingroomCount = 0;//客厅数量累加
	private int bathroomCount = 0;//卫生间数量累加

	/**
	 * Used as the suffix of the preferences file and keys that openPhotoPicker reads for a saved
	 * photo draft; onClick opens that draft check only when this is non-empty.
	 */
	private String draftHouseId = "000000";//草稿箱房源id
	private String roomName;//房间号
	/**
	 * Set only by the three rent-type buttons in onClick to "zhengzu", "hezu" or "danjian"; it
	 * stays null until one is tapped, and the next-step case refuses to go on while it is empty.
	 */
	private String rentType;//出租方式
	private String selectedStartDate;//出租起始时间
	private String subdistrictId;//小区 id
	private String communityAddress;//小区物理地址
	/**
	 * Set from the checkHouse reply only when that reply has a lonlat key, and handed to the photo
	 * editor with every launch; otherwise it stays null.
	 */
	private String lonlat=null;//经纬度


	/**
	 * Both come back from the photo editor under request code 2051: picInfo is sent unchanged as
	 * pic_info, and picFilePath is a JSON array parsed into photoFiles.
	 */
	private String picInfo;//图片信息
	private String picFilePath;//图片文件列表

	/**
	 * submitHouse attaches each file as house_photo_list[i]; starting with an empty list means a
	 * listing published without visiting the photo editor sends no photo parts.
	 */
	private List<File> photoFiles = new ArrayList<File>();//图片文件


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before any content is set, which is why this call
		// comes ahead of super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_shared_house);
		// The title bar and base views are bound before loadCity, because loadCity writes the
		// stored city name into cityNameView.
		initTitleBar();
		bindMainViews();
		loadCity();
	}

	@Override
	protected void onPause() {
		// The analytics session is paused here and resumed in onResume so time spent on this
		// screen is counted between the two calls.
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}


	/**
	 * 加载小区对应的默认模板
	 */
	private void loadDefaultTemplate(String subid){
		// Sends the picked community id together with the current cityId; the reply decides
		// whether a template is applied directly or the picker is offered.
		RequestParams params = new RequestParams();
		params.put("subdistrict_id", subid);
		params.put("city_id", cityId);
		HttpHelper.sendRequest("Template/getDefault.html",
				params, new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
								  String response, Throwable throwable) {
						super.onFailure(statusCode, headers, response, throwable);
						Toast.makeText(PublishSharedHouseActivity.this,
								"网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
						dismissProgressDialog();
					}

					@Override
					public void onSuccess(int code, Header[] headers,
								  JSONObject response) {
						super.onSuccess(code, headers, response);
						try {
							// With code "0" and a non-empty result, the template_id inside is
							// applied; code "0" with an empty result leaves the template area
							// untouched, and any other code calls applyTemplate(null), which
							// offers the wheel picker instead.
							if (response.getString("code").equals("0")) {
								String data = response.getString("result");
								if(StringUtils2.isNotEmpty(data)){
									JSONObject object = new JSONObject(data);
									String check_id = object.getString("template_id");
									//根据ID加载模板
									if(StringUtils2.isNotEmpty(check_id)){
										applyTemplate(check_id);
									}

								}

							} else {
								applyTemplate(null);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						// showLoading in onStart and dismissProgressDialog in onFinish bracket the
						// request; onFailure also dismisses and shows a network toast, and every
						// request on this screen follows the same pattern.
						showLoading();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dismissProgressDialog();
					}
				});

	}

	/**
	 * 根据模板id显示模板,找不到时提示选择模板
	 */
	private void applyTemplate(String check_id) {
		// The list is loaded only after a successful landlord phone check; without it nothing can
		// be matched or offered, so the template area is left exactly as it was.
		if (templateList==null||templateList.size()==0) {
			return;
		}
		if (StringUtils2.isNotEmpty(check_id)) {
			Log.e("modelList", "" + templateList.size() );
			// templateId takes the requested id before any matching, so it keeps that id even when
			// no template in the list matches; submitHouse sends it as template_id.
			templateId = check_id;
			selectedTemplate = null;

			if (templateList.size() > 0) {
				for (int i = 0; i < templateList.size(); i++) {
					// The loop has no break, so when several templates share the id the last one
					// becomes selectedTemplate.
					if (templateList.get(i).getTemplate_id().equals(check_id)) {
						selectedTemplate = templateList.get(i);
					}

				}

				// Inputs are built here for any matching id, and again below once a match is
				// confirmed; when nothing matches, the else branch clears them and resets
				// templateAttrView.
				showTemplateAttrs(check_id, templateList);
			}

			// A matched template is locked in: the hint and arrow disappear and the row loses its
			// click listener, so the wheel picker can no longer be opened from it.
			if (selectedTemplate != null) {
				showTemplateAttrs(check_id, templateList);
				templateHintView.setVisibility(View.GONE);
				templateArrowView.setVisibility(View.GONE);
				templateDetailLayout.setOnClickListener(null);
			} else {
				// No match: old inputs are removed and templateAttrView is nulled, so the next
				// step stays blocked until the user picks a template from the wheel.
				templateInfoLayout.removeAllViews();
				templateAttrView = null;
				String[] names = buildTemplateNames(templateList);
				if (names != null) {
					// Rebuilds the wheel popup from the current templateList; wheel position i
					// names templateList.get(i), which the finish button relies on.
					initTemplatePicker(names);
				}
				showTemplateHint();
			}
		} else {
			templateInfoLayout.removeAllViews();
			templateAttrView = null;
			selectedTemplate = null;
			String[] names = buildTemplateNames(templateList);
			if (names != null) {
				initTemplatePicker(names);
			}
			showTemplateHint();
		}

	}

	/**
	 * 为每个模板拼接属性名称,用于滑轮选择
	 */
	private String[] buildTemplateNames(List<Template> modeList) {
		String[] names;
		// Returns null for a null list; otherwise entry i joins " __ " and each attribute name of
		// template i, so attributes A, B and C give " __ A __ B __ C", and a template without
		// attributes gives an empty string.
		if (modeList == null) {
			names = null;
		} else {
			names = new String[modeList.size()];
			for (int i = 0; i < modeList.size(); i++) {
				List<TemplateAttr> attrList = modeList.get(i)
						.getTemplate_attr();
				StringBuilder modeNames = new StringBuilder();
				for (int j = 0; j < attrList.size(); j++) {
					modeNames.append(" __ ").append(
							attrList.get(j).getAttr_name());
				}
				names[i] = modeNames.toString();
			}
		}
		return names;
	}

	/**
	 * 显示指定模板的属性输入框
	 */
	private void showTemplateAttrs(String id, List<Template> modeList) {
		// A null list is ignored. The layout is emptied once before the loop, so only the inputs
		// of templates whose id equals the given id remain.
		if (modeList == null) {
			return;
		}
		templateInfoLayout.removeAllViews();
		if (modeList.size() > 0) {
			for (int i = 0; i < modeList.size(); i++) {
				if (modeList.get(i).getTemplate_id().equals(id)) {
					List<TemplateAttr> attrList = modeList.get(i)
							.getTemplate_attr();
					// templateNames is replaced by this template's attribute names in list order,
					// the same order used later to write values back and to build the summary
					// text.
					templateNames = new String[attrList.size()];
					for (int j = 0; j < attrList.size(); j++) {
						templateNames[j] = attrList.get(j).getAttr_name();
					}
					// InputRowLayout gets one input per name, and its getTemplateValues is read
					// later as values index-aligned with templateNames and the attribute list.
					templateAttrView = new InputRowLayout(
							PublishSharedHouseActivity.this, templateNames);
					templateInfoLayout.setAnimation(AnimationUtils
							.loadAnimation(PublishSharedHouseActivity.this,
									R.anim.slid_down));
					templateInfoLayout.addView(templateAttrView);
					// Once inputs exist the hint reads as a change-template prompt; applyTemplate
					// may hide it or reset it to the choose-template prompt right afterwards.
					templateHintView.setText("更换模板");
				}
			}
		}
	}

	/**
	 * 提示选择模板
	 */
	private void showTemplateHint() {

		// Shows the prompt and the arrow and puts this activity back as the row's click listener,
		// which is the only way onClick can open templatePopup.
		templateHintView.setVisibility(View.VISIBLE);
		templateHintView.setText("请选择模板");
		templateArrowView.setVisibility(View.VISIBLE);
		templateDetailLayout.setOnClickListener(this);
	}

	/**
	 * 模板弹出窗点击事件
	 */
	private class TemplatePopupClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// One listener class serves cancel, finish and the wheel itself; a click on the wheel
			// matches no case and does nothing.
			switch (v.getId()) {
			case R.id.pop_choose_template_cancle:
				templatePopup.dismiss();
				break;

			case R.id.pop_choose_template_finish:
				// The wheel index is used directly on templateList, which works because the names
				// fed to the wheel were built from this list in the same order.
				int index = templateWheel.getCurrentItem();
				selectedTemplate = templateList.get(index);
				if (selectedTemplate != null) {
					// applyTemplate matches the id again, builds the picked template's inputs and
					// locks the row so the picker can't be reopened.
					applyTemplate(selectedTemplate.getTemplate_id());
				}
				templatePopup.dismiss();
				break;
			}
		}

	}

	/**
	 * 滑轮参数设置
	 */
	private void initTemplatePicker(String[] names) {
		// Each call inflates and wires a new popup and replaces templatePopup, so the wheel always
		// shows the names passed in this time.
		templatePopupView = LayoutInflater
				.from(PublishSharedHouseActivity.this).inflate(
						R.layout.pop_choose_template, null);
		templatePopup = new ActionSheetDialog2(
				PublishSharedHouseActivity.this).showFromTop(templatePopupView)
				.setCanceledOnTouchOutside(false);
		templateCancelView = (TextView) templatePopupView
				.findViewById(R.id.pop_choose_template_cancle);
		templateFinishButton = (Button) templatePopupView
				.findViewById(R.id.pop_choose_template_finish);
		templateWheel = (WheelView) templatePopupView
				.findViewById(R.id.pop_choose_template_wl);

		templateCancelView.setOnClickListener(new TemplatePopupClickListener());
		templateFinishButton
				.setOnClickListener(new TemplatePopupClickListener());
		templateWheel.setOnClickListener(new TemplatePopupClickListener());
		// Cyclic mode lets the wheel wrap from the last template name back to the first.
		templateWheel.setCyclic(true);
		templateAdapter = new ArrayWheelAdapter<String>(names);
		templateWheel.setAdapter(templateAdapter);
	}

	/**
	 * Binds only the views of the base layout; the rent-type views are bound later by the inflate
	 * methods, once checkHouse lets the user through.
	 */
	private void bindMainViews() {
		houseNumberInput = (ClearEditText) findViewById(R.id.et_house_number);//房间号输入框

		extraInfoLayout = (LinearLayout) findViewById(R.id.extra_house_info_ll);//房型,价格,设备...

		areaLayout = (RelativeLayout) findViewById(R.id.publish_area_ll);//城市选择布局
		nextStepView = (ImageView) findViewById(R.id.publish_house_next_step);//下一步
		// Starts disabled; each rent-type case in onClick enables it, so the next step can't be
		// tapped before a rent type is chosen.
		nextStepView.setEnabled(false);
		nextStepLayout = (LinearLayout) findViewById(R.id.publish_house_next_step_ll);//下一步 线性布局
		houseNumberLayout = (LinearLayout) findViewById(R.id.house_number_ll);//填写房间号布局

		landlordNameInput = (ClearEditText) findViewById(R.id.et_landlord_name);//房东姓名输入框
		womanView = (TextView) findViewById(R.id.tv_woman);//点击女性
		manView = (TextView) findViewById(R.id.tv_man);//点击男性
		cityNameView = (TextView) findViewById(R.id.publish_area_name_tv);//城市选择城市名称
		zhengzuView = (TextView) findViewById(R.id.tv_zhengzu);//出租方式--整租
		hezuView = (TextView) findViewById(R.id.tv_hezu);//出租方式--合租
		danjianView = (TextView) findViewById(R.id.tv_danjian);//出租方式--单间
		landlordPhoneInput = (ClearEditText) findViewById(R.id.et_landlord_number);//房东手机输入框
		secondStepView = (ImageView) findViewById(R.id.iv_second_step);//发布房源流程 -- 第二步
		thirdStepView = (ImageView) findViewById(R.id.iv_third_step);//发布房源流程 --第三步
		publishTwoLayout = (LinearLayout) findViewById(R.id.publish_house_two);//发布房源流程 -- 第二步锁住的布局
		landlordCheckView = (TextView) findViewById(R.id.check_landlord_number);//校验房东审核按钮

		// Tapping the community row starts ChooseCommunityActivity, whose answer onActivityResult
		// recognises by result code 2001.
		communityLayout = (RelativeLayout) findViewById(R.id.publish_one_xiaoqu_ll);// 小区布局
		communityLayout.setOnClickListener(this);
		communityNameView = (TextView) findViewById(R.id.publish_one_house_name);//小区名字
		districtView = (TextView) findViewById(R.id.publish_one_house_district);//小区行政区
		addressView = (TextView) findViewById(R.id.publish_one_house_address);//小区地址

		templateHintView = (TextView) findViewById(R.id.publish_one_template_hint);// 字段:模板提示
		templateArrowView = (ImageView) findViewById(R.id.publish_one_template_arrow);// 模板箭头
		templateDetailLayout = (LinearLayout) findViewById(R.id.publish_one_template_detail_ll);// 模板线性布局
		templateInfoLayout = (LinearLayout) findViewById(R.id.publish_one_template_info);// 模板详情布局

		areaLayout.setOnClickListener(this);
		womanView.setOnClickListener(this);
		manView.setOnClickListener(this);
		zhengzuView.setOnClickListener(this);
		hezuView.setOnClickListener(this);
		danjianView.setOnClickListener(this);
		landlordCheckView.setOnClickListener(this);
		nextStepView.setOnClickListener(this);

	}

	/**
	 * fillHouseInfo makes this row unclickable once house details are shown, so the community
	 * can't be changed after the house check.
	 */
	private RelativeLayout communityLayout;//小区布局


	/**
	 * 校验房东手机
	 */
	private void checkLandlordPhone(String tel) {
		// publish_type goes as "2" on all three House requests this screen sends: checkLanInfo,
		// checkHouse and saveHouse.
		RequestParams params = new RequestParams();
		params.put("lan_mobile", tel);
		params.put("publish_type", "2");
		// The agency user id and ut token come from the stored login and go along with the phone
		// number.
		UserInfo user = UserStore.getInstance().getUserInfo(
				PublishSharedHouseActivity.this);
		params.put("agency_user_id", user.getAgency_user_id());
		params.put("ut", user.getUt());
		HttpHelper.sendRequest("House/checkLanInfo",
				params, new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
								  String response, Throwable throwable) {
						super.onFailure(statusCode, headers, response, throwable);
						Toast.makeText(PublishSharedHouseActivity.this,
								"网络不给力,请稍后试试吧", Toast.LENGTH_SHORT).show();
						dismissProgressDialog();
					}

					@Override
					public void onSuccess(int code, Header[] headers,
								  JSONObject response) {
						super.onSuccess(code, headers, response);
						Log.e("check_result", response.toString());
						try {
							if (response.getString("code").equals("0")) {
								com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response
										.getString("result"));
								final String tip = jsonObject.getString("tip");
								final String isContinue = jsonObject
										.getString("is_continue");
								String tipType = jsonObject
										.getString("tip_type");
								// tip_type drives the flow: empty verifies at once; confirm shows
								// a dialog with continue and cancel; alert shows one acknowledge
								// button; toast shows the tip inline. In the dialog and toast
								// cases the phone counts as verified only when is_continue is "1",
								// and an unknown tip_type verifies nothing.
								if (tipType.equals("")) {
									markPhoneVerified();
								} else if (tipType.equals("confirm")) {
									AlertDialogs.createBigAlertDialog(
											PublishSharedHouseActivity.this,
											"提示", tip, "继续",
											new AlertDialogs.OnAlertClickListener() {

												@Override
												public void onClick2() {
													if (isContinue.equals("1")) {
														markPhoneVerified();
													}
												}
											}, new String[] { "取消" }, null);
								} else if (tipType.equals("alert")) {
									AlertDialogs.createBigAlertDialog(
											PublishSharedHouseActivity.this,
											"提示", tip, "知道了",

											new AlertDialogs.OnAlertClickListener() {

												@Override
												public void onClick2() {
													if (isContinue.equals("1")) {
														markPhoneVerified();
													}
												}
											}, null, null);
								} else if (tipType.equals("toast")) {
									ToastUtils.showToast(
											PublishSharedHouseActivity.this,
											tip, Toast.LENGTH_LONG);
									if (isContinue.equals("1")) {
										markPhoneVerified();
									}
								}

								// The template list is requested after every code "0" reply,
								// whatever the tip outcome, so templates are ready when a
								// community is picked later.
								loadTemplateList();
							} else {
								// A non-zero code shows the server's result text as the message
								// and loads no templates.
								Toast.makeText(
										PublishSharedHouseActivity.this,
										response.getString("result"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						showLoading();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dismissProgressDialog();
					}
				});
	}

	/**
	 * 标记电话已验证
	 */
	private void markPhoneVerified() {
		// The check button becomes a pass icon with no text or background and stops taking clicks,
		// so the same number can't be checked again.
		landlordCheckView.setBackground(null);
		landlordCheckView.setText(null);

		landlordCheckView.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.icon_landlord_number_pass, 0, 0, 0);

		// Step images advance to step two, and publishTwoLayout reveals the rest of the form.
		secondStepView.setImageResource(R.drawable.icon_second_step);
		thirdStepView.setImageResource(R.drawable.icon_third_step_nor);

		publishTwoLayout.setVisibility(View.VISIBLE);
		// The phone input is locked, so the number sent later by submitHouse is the one the server
		// checked.
		landlordPhoneInput.setFocusable(false);
		landlordPhoneInput.setClickable(false);
		landlordPhoneInput.setBackgroundColor(Color.WHITE);
		landlordCheckView.setClickable(false);

	}


	/**
	 * 顶部标题栏
	 */
	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.publish_shared_house_titlebar);
		titleBar.setTitleText("房源详情");
		titleBar.setBackArrowVisibility(View.VISIBLE);
		titleBar.setRightButtonText("奖励规则");
		titleBar.setRightButtonVisibility(View.VISIBLE);
		titleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The back arrow just finishes this screen, and the right button opens BonusRulesActivity.
		titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PublishSharedHouseActivity.this,
						BonusRulesActivity.class);
				startActivity(intent);

			}
		});
	}

	/**
	 * 下一步:校验信息是否填写完成,包括小区,房号,门牌
	 */
	private void checkAndProceed(final String rentType) {
		// Checks run in order and stop at the first failure: community first, then the room number
		// for shared and single rooms (whole flats hide that row), then at least one template
		// value.
		if (!StringUtils2.isNotEmpty(subdistrictId)) {
			Toast.makeText(PublishSharedHouseActivity.this, "您还没有选择小区哦~",
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (!StringUtils2.isNotEmpty(houseNumberInput.getText().toString().trim())&&rentType.equals("danjian")) {
			Toast.makeText(PublishSharedHouseActivity.this, "您还没有填房号哦~",
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (!StringUtils2.isNotEmpty(houseNumberInput.getText().toString().trim())&&rentType.equals("hezu")) {
			Toast.makeText(PublishSharedHouseActivity.this, "您还没有填房号哦~",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// onClick calls this only after templateAttrView is set; the values are read again into a
		// local that shadows the templateValues field.
		List<String> templateValues = templateAttrView.getTemplateValues();
		roomDetailAttrs = selectedTemplate.getTemplate_attr();
		if (templateValues != null) {
			// nullCount counts the non-empty values: values ["", "12"] give 1 and pass, while
			// all-empty values give 0 and stop with a toast.
			int nullCount = 0;
			for (int i = 0; i < templateValues.size(); i++) {
				if (StringUtils2.isNotEmpty(templateValues.get(i))) {
					nullCount++;
				}
			}
			if (nullCount < 1) {
				Toast.makeText(PublishSharedHouseActivity.this, "您还没有填写门牌号哦~",
						Toast.LENGTH_SHORT).show();
				return;
			}
			//把填写的门牌值写回模板属性
			for (int i = 0; i < templateValues.size(); i++) {
				roomDetailAttrs.get(i).setAttr_val(templateValues.get(i));
			}
			RequestParams params = new RequestParams();
			// The city id sent here comes from UserStore's current city rather than the cityId
			// field, and city_id is left out when no city is stored.
			CityBean currentCity = UserStore.getInstance().getCurrentCity(
					PublishSharedHouseActivity.this);
			if (currentCity != null) {
				params.put("city_id", currentCity.getCity_id());
			}
			params.put("subdistrict_id", subdistrictId);
			// For whole flats the room row is hidden, so room_name carries whatever text the input
			// still holds, possibly empty.
			params.put("room_name", houseNumberInput.getText().toString().trim());
			params.put("room_detail", JSON.toJSONString(roomDetailAttrs));
			params.put("publish_type", "2");
			HttpHelper.sendRequest("House/checkHouse",
					params, new JsonHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode, Header[] headers,
									  String response, Throwable throwable) {
							super.onFailure(statusCode, headers, response, throwable);
							Toast.makeText(PublishSharedHouseActivity.this,
									"网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
							dismissProgressDialog();
						}

						@Override
						public void onSuccess(int code, Header[] headers,
									  JSONObject response) {
							super.onSuccess(code, headers, response);
							try {
								if (response.getString("code").equals("0")) {
									String data = response.getString("result");
									if (StringUtils2.isNotEmpty(data)) {
										JSONObject object = new JSONObject(data);
										final String tip = object
												.getString("tip");
										final String isContinue = object
												.getString("is_continue");
										String tipType = object
												.getString("tip_type");
										// house is passed on as a string; fillHouseInfo treats
										// "[]" as no stored record and anything else as a JSON
										// object to prefill from.
										final String house=object.getString("house");
										if(object.has("lonlat")){
											lonlat=object.getString("lonlat");
										}
										// An empty tip_type goes straight on: the rent-type
										// buttons and the city row are locked, step three lights
										// up and the detail form is built. The dialog and toast
										// branches below lock the rent-type buttons but leave the
										// city row clickable.
										if (tipType.equals("")) {
											zhengzuView.setClickable(false);
											hezuView.setClickable(false);
											danjianView.setClickable(false);
											thirdStepView
													.setImageResource(R.drawable.icon_third_step);
											areaLayout.setClickable(false);
											fillHouseInfo(rentType, house);
										} else if (tipType.equals("confirm")) {
											AlertDialogs
													.createBigAlertDialog(
															PublishSharedHouseActivity.this,
															"提示",
															tip,
															"继续",
															new AlertDialogs.OnAlertClickListener() {

																@Override
																public void onClick2() {
																	if (isContinue
																			.equals("1")) {
																		zhengzuView
																				.setClickable(false);
																		hezuView
																				.setClickable(false);
																		danjianView
																				.setClickable(false);
																		thirdStepView
																				.setImageResource(R.drawable.icon_third_step);
																		fillHouseInfo(
																				rentType,
																				house);
																		// Analytics records which dialog button the user
																		// chose, so continue, cancel and acknowledge each
																		// log their own event name.
																		AnalyticsUtils
																				.recordEvent(
																						PublishSharedHouseActivity.this,
																						"PublishHouseAlertSure");
																	}
																}
															}, new String[] { "取消" },
															new AlertDialogs.OnAlertClickListener[] { new AlertDialogs.OnAlertClickListener() {

																@Override
																public void onClick2() {
																	AnalyticsUtils
																			.recordEvent(
																					PublishSharedHouseActivity.this,
																					"PublishHouseAlertCancel");
																}
															} });
										} else if ("alert".equals(tipType)) {
											AlertDialogs
													.createBigAlertDialog(
															PublishSharedHouseActivity.this,
															"提示",
															tip,
															"知道了",
															new AlertDialogs.OnAlertClickListener() {

																@Override
																public void onClick2() {
																	if (isContinue
																			.equals("1")) {
																		zhengzuView
																				.setClickable(false);
																		hezuView
																				.setClickable(false);
																		danjianView
																				.setClickable(false);
																		thirdStepView
																				.setImageResource(R.drawable.icon_third_step);
																		fillHouseInfo(
																				rentType,
																				house);
																		AnalyticsUtils
																				.recordEvent(
																						PublishSharedHouseActivity.this,
																						"PublishHouseAlertIKnow");
																	}
																}
															}, null, null);
										} else if (tipType.equals("toast")) {
											ToastUtils
													.showToast(
															PublishSharedHouseActivity.this,
															tip,
															Toast.LENGTH_LONG);
											if (isContinue.equals("1")) {
												zhengzuView.setClickable(false);
												hezuView.setClickable(false);
												danjianView.setClickable(false);
												thirdStepView
														.setImageResource(R.drawable.icon_third_step);
												fillHouseInfo(rentType, house);
											}
										}
									}

								} else {
									Toast.makeText(
											PublishSharedHouseActivity.this,
											response.getString("result"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onStart() {
							super.onStart();
							showLoading();
						}

						@Override
						public void onFinish() {
							super.onFinish();
							dismissProgressDialog();
						}
					});

		}

	}


	/**
	 * 补全房源信息
	 */
	private void fillHouseInfo(final String rentType, String house) {
		// Both branches inflate the form for rentType and hide the next-step row, then collapse
		// the template inputs into a one-line summary and lock the community row.
		try {
			// A reply of "[]" leaves the inflated form blank. Shared and single rooms need a room
			// number here and return early, before inflating anything, when it is empty.
			if(StringUtils2.isNotEmpty(house)&&house.equals("[]")){
				if (rentType.equals("zhengzu")) {
					inflateZhengzuInfo();
					nextStepLayout.setVisibility(View.GONE);
				} else if (rentType.equals("hezu")) {
					roomName=houseNumberInput.getText().toString().trim();
					if(!StringUtils2.isNotEmpty(roomName)){
						Toast.makeText(PublishSharedHouseActivity.this, "您还没有填房号哦~",
								Toast.LENGTH_SHORT).show();
						return;
					}
					inflateHezuInfo();
					nextStepLayout.setVisibility(View.GONE);
					houseNumberInput.setClickable(false);
					houseNumberInput.setFocusable(false);
				} else if (rentType.equals("danjian")) {
					roomName=houseNumberInput.getText().toString().trim();
					if(!StringUtils2.isNotEmpty(roomName)){
						Toast.makeText(PublishSharedHouseActivity.this, "您还没有填房号哦~",
								Toast.LENGTH_SHORT).show();
						return;
					}
					inflateDanjianInfo();
					nextStepLayout.setVisibility(View.GONE);
					houseNumberInput.setClickable(false);
					houseNumberInput.setFocusable(false);
				}
				// The summary pairs each value with its attribute name: values ["3", "12"] with
				// names ["building", "room"] give "3 building 12 room". Only one to four values
				// are handled; any other count leaves the hint text unchanged.
				if (templateValues.size() == 1) {
					templateHintView.setText(templateValues.get(0) + " "
							+ templateNames[0]);
				} else if (templateValues.size() == 2) {
					templateHintView.setText(templateValues.get(0) + " "
							+ templateNames[0] + " " + templateValues.get(1)
							+ " " + templateNames[1]);
				} else if (templateValues.size() == 3) {
					templateHintView.setText(templateValues.get(0) + " "
							+ templateNames[0] + " " + templateValues.get(1)
							+ " " + templateNames[1] + " "
							+ templateValues.get(2) + " " + templateNames[2]);
				} else if (templateValues.size() == 4) {
					templateHintView.setText(templateValues.get(0) + " "
							+ templateNames[0] + " " + templateValues.get(1)
							+ " " + templateNames[1] + " "
							+ templateValues.get(2) + " " + templateNames[2]
							+ " " + templateValues.get(3) + " "
							+ templateNames[3]);
				}

				// The hint turns black and visible while the inputs are hidden, so the address
				// reads as fixed text; locking communityLayout stops a new community from being
				// picked.
				templateHintView.setVisibility(View.VISIBLE);
				templateHintView.setTextColor(Color.BLACK);
				templateInfoLayout.setVisibility(View.GONE);
				communityLayout.setClickable(false);

			}else if (StringUtils2.isNotEmpty(house)) {
				// getString throws JSONException for a missing key, so a record lacking any of
				// these keys aborts before a layout is inflated, and the failure is only logged.
				JSONObject jsonObject = new JSONObject(house);
				String rent_floor = jsonObject.getString("floor");
				String rent_bedroom = jsonObject.getString("bedroom");
				String rent_livingrom = jsonObject.getString("livingroom");
				String rent_bathroom = jsonObject.getString("bathroom");
				String rent_floorarea = jsonObject.getString("floor_area");
				String rent_facilities = jsonObject.getString("facilities");
				String rent_monthrent=jsonObject.getString("month_rent");
				String rent_roomdir=jsonObject.getString("room_direction");
				String rent_roomtype=jsonObject.getString("room_type");
				String rent_iselevator=jsonObject.getString("is_elevator");
				String rent_lease=jsonObject.getString("lease_inception");
				// commission is read only so that a missing key aborts the prefill; its value is
				// not used.
				jsonObject.getString("commission");
				String rent_space=jsonObject.getString("rent_area");

				// For a whole flat the counters, total area, rent, floor, lift, facilities and
				// lease date are prefilled; room direction, room type and rent area are not in
				// this layout.
				if (rentType.equals("zhengzu")) {
					inflateZhengzuInfo();
					nextStepLayout.setVisibility(View.GONE);

					if(StringUtils2.isNotEmpty(rent_bedroom)){
						bedroomNumView.setText(rent_bedroom);
						// The counter field is synced with the shown text so later add and minus
						// taps continue from it: "3" makes bedroomCount 3.
						bedroomCount=Integer.parseInt(rent_bedroom);
					}

					if(StringUtils2.isNotEmpty(rent_livingrom)){
						livingroomNumView.setText(rent_livingrom);
						livingroomCount=Integer.parseInt(rent_livingrom);
					}

					if(StringUtils2.isNotEmpty(rent_bathroom)){
						bathroomNumView.setText(rent_bathroom);
						bathroomCount=Integer.parseInt(rent_bathroom);
					}
					if(StringUtils2.isNotEmpty(rent_floorarea)){
						houseAreaInput.setText(rent_floorarea);
					}
					if(StringUtils2.isNotEmpty(rent_monthrent)){
						rentInput.setText(rent_monthrent);
					}

					if(StringUtils2.isNotEmpty(rent_floor)){
						// floor is stored as "current/total", so "5/18" fills 5 into the floor
						// input and 18 into the total.
						String[] str=rent_floor.split("/");
						floorInput.setText(str[0]);
						totalFloorInput.setText(str[1]);
					}

					if(StringUtils2.isNotEmpty(rent_iselevator)){
						// "1" selects lift and "2" stairs; any other value leaves both as they
						// were inflated.
						if(rent_iselevator.equals("1")){
							elevatorView.setSelected(true);
							stairsView.setSelected(false);
						}else if(rent_iselevator.equals("2")){
							elevatorView.setSelected(false);
							stairsView.setSelected(true);
						}
					}

					if(StringUtils2.isNotEmpty(rent_facilities)){
						checkFacilityBoxes(rent_facilities);
					}

					if(StringUtils2.isNotEmpty(rent_lease)){
						rentStartDateView.setText(rent_lease);
					}

				} else if (rentType.equals("hezu")) {
					// With a stored record the shared-room branch inflates at once, without the
					// empty room number check the "[]" branch makes.
					inflateHezuInfo();
					nextStepLayout.setVisibility(View.GONE);
					houseNumberInput.setClickable(false);
					houseNumberInput.setFocusable(false);

					// "1" and "2" pick the two room-type choices; any other value leaves both
					// unselected, which submitHouse later rejects.
					if(StringUtils2.isNotEmpty(rent_roomtype)){
						if(rent_roomtype.equals("1")){
							zhuwoView.setSelected(true);
							ciwoView.setSelected(false);
						}else if(rent_roomtype.equals("2")){
							zhuwoView.setSelected(false);
							ciwoView.setSelected(true);
						}
					}

					if(StringUtils2.isNotEmpty(rent_space)){
						rentAreaInput.setText(rent_space);
					}
					if(StringUtils2.isNotEmpty(rent_floor)){
						String[] str=rent_floor.split("/");
						floorInput.setText(str[0]);
						totalFloorInput.setText(str[1]);
					}

					if(StringUtils2.isNotEmpty(rent_iselevator)){
						if(rent_iselevator.equals("1")){
							elevatorView.setSelected(true);
							stairsView.setSelected(false);
						}else if(rent_iselevator.equals("2")){
							elevatorView.setSelected(false);
							stairsView.setSelected(true);
						}
					}
					if(StringUtils2.isNotEmpty(rent_roomdir)){
						// Direction codes 1 to 4 and 9 select east, south, west, north or no
						// window, the same codes submitHouse sends back.
						if(rent_roomdir.equals("1")){
							eastView.setSelected(true);
							southView.setSelected(false);
							westView.setSelected(false);
							northView.setSelected(false);
							noWindowView.setSelected(false);
						}else if(rent_roomdir.equals("2")){
							eastView.setSelected(false);
							southView.setSelected(true);
							westView.setSelected(false);
							northView.setSelected(false);
							noWindowView.setSelected(false);
						}else if(rent_roomdir.equals("3")){
							eastView.setSelected(false);
							southView.setSelected(false);
							westView.setSelected(true);
							northView.setSelected(false);
							noWindowView.setSelected(false);
						}else if(rent_roomdir.equals("4")){
							eastView.setSelected(false);
							southView.setSelected(false);
							westView.setSelected(false);
							northView.setSelected(true);
							noWindowView.setSelected(false);
						}else if(rent_roomdir.equals("9")){
							eastView.setSelected(false);
							southView.setSelected(false);
							westView.setSelected(false);
							northView.setSelected(false);
							noWindowView.setSelected(true);
						}
					}
					if(StringUtils2.isNotEmpty(rent_monthrent)){
						rentInput.setText(rent_monthrent);
					}
					if(StringUtils2.isNotEmpty(rent_bedroom)){
						bedroomNumView.setText(rent_bedroom);
						bedroomCount=Integer.parseInt(rent_bedroom);
					}
					if(StringUtils2.isNotEmpty(rent_livingrom)){
						livingroomNumView.setText(rent_livingrom);
						livingroomCount=Integer.parseInt(rent_livingrom);
					}
					if(StringUtils2.isNotEmpty(rent_bathroom)){
						bathroomNumView.setText(rent_bathroom);
						bathroomCount=Integer.parseInt(rent_bathroom);
					}
					if(StringUtils2.isNotEmpty(rent_floorarea)){
						houseAreaInput.setText(rent_floorarea);
					}
					if(StringUtils2.isNotEmpty(rent_facilities)){
						checkFacilityBoxes(rent_facilities);
					}
					if(StringUtils2.isNotEmpty(rent_lease)){
						rentStartDateView.setText(rent_lease);
					}

				} else if (rentType.equals("danjian")) {
					// The single-room branch checks the room number again and returns before
					// inflating when it is empty.
					roomName=houseNumberInput.getText().toString().trim();
					if(!StringUtils2.isNotEmpty(roomName)){
						Toast.makeText(PublishSharedHouseActivity.this, "您还没有填房号哦~",
								Toast.LENGTH_SHORT).show();
						return;
					}
					inflateDanjianInfo();
					nextStepLayout.setVisibility(View.GONE);
					houseNumberInput.setClickable(false);
					houseNumberInput.setFocusable(false);

					// Single rooms have no room counters or total area, so those stored values are
					// read but not applied.
					if(StringUtils2.isNotEmpty(rent_space)){
						rentAreaInput.setText(rent_space);
					}
					if(StringUtils2.isNotEmpty(rent_roomdir)){
						if(rent_roomdir.equals("1")){
							eastView.setSelected(true);
							southView.setSelected(false);
							westView.setSelected(false);
							northView.setSelected(false);
							noWindowView.setSelected(false);
						}else if(rent_roomdir.equals("2")){
							eastView.setSelected(false);
							southView.setSelected(true);
							westView.setSelected(false);
							northView.setSelected(false);
							noWindowView.setSelected(false);
						}else if(rent_roomdir.equals("3")){
							eastView.setSelected(false);
							southView.setSelected(false);
							westView.setSelected(true);
							northView.setSelected(false);
							noWindowView.setSelected(false);
						}else if(rent_roomdir.equals("4")){
							eastView.setSelected(false);
							southView.setSelected(false);
							westView.setSelected(false);
							northView.setSelected(true);
							noWindowView.setSelected(false);
						}else if(rent_roomdir.equals("9")){
							eastView.setSelected(false);
							southView.setSelected(false);
							westView.setSelected(false);
							northView.setSelected(false);
							noWindowView.setSelected(true);
						}
					}
					if(StringUtils2.isNotEmpty(rent_floor)){
						String[] str=rent_floor.split("/");
						floorInput.setText(str[0]);
						totalFloorInput.setText(str[1]);
					}
					if(StringUtils2.isNotEmpty(rent_iselevator)){
						if(rent_iselevator.equals("1")){
							elevatorView.setSelected(true);
							stairsView.setSelected(false);
						}else if(rent_iselevator.equals("2")){
							elevatorView.setSelected(false);
							stairsView.setSelected(true);
						}
					}
					if(StringUtils2.isNotEmpty(rent_monthrent)){
						rentInput.setText(rent_monthrent);
					}
					if(StringUtils2.isNotEmpty(rent_facilities)){
						checkFacilityBoxes(rent_facilities);
					}
					if(StringUtils2.isNotEmpty(rent_lease)){
						rentStartDateView.setText(rent_lease);
					}
				}

				if (templateValues.size() == 1) {
					templateHintView.setText(templateValues.get(0) + " "
							+ templateNames[0]);
				} else if (templateValues.size() == 2) {
					templateHintView.setText(templateValues.get(0) + " "
							+ templateNames[0] + " " + templateValues.get(1)
							+ " " + templateNames[1]);
				} else if (templateValues.size() == 3) {
					templateHintView.setText(templateValues.get(0) + " "
							+ templateNames[0] + " " + templateValues.get(1)
							+ " " + templateNames[1] + " "
							+ templateValues.get(2) + " " + templateNames[2]);
				} else if (templateValues.size() == 4) {
					templateHintView.setText(templateValues.get(0) + " "
							+ templateNames[0] + " " + templateValues.get(1)
							+ " " + templateNames[1] + " "
							+ templateValues.get(2) + " " + templateNames[2]
							+ " " + templateValues.get(3) + " "
							+ templateNames[3]);
				}

				templateHintView.setVisibility(View.VISIBLE);
				templateHintView.setTextColor(Color.BLACK);
				templateInfoLayout.setVisibility(View.GONE);
				communityLayout.setClickable(false);
			}
		} catch (JSONException e) {
			Log.e("JSONParseException", "JSONParseException");
			e.printStackTrace();
		}
	}


	/**
	 * 判断设备勾选
	 */
	public void checkFacilityBoxes(String str) {
		// Splits a comma list and checks the matching boxes: "1,5,103" checks facilityCheck1,
		// facilityCheck5 and extraCheck3. Codes outside 1 to 22 and 101 to 122 match nothing and
		// are skipped.
		String facilitiesCode[] = str.split(",");
		for (int i = 0; i < facilitiesCode.length; i++) {
			// Whole flats have no extra boxes bound, so the first code above 100 ends the whole
			// loop and any codes after it are left unchecked. The test reads the rentType field,
			// and parseInt runs only for whole flats because of the short-circuit.
			if ((rentType.equals("zhengzu")) &&
					(Integer.parseInt(facilitiesCode[i]) > 100)) {
				return;
			}
			if (facilitiesCode[i].equals("1")) {
				facilityCheck1.setChecked(true);
			} else if (facilitiesCode[i].equals("2")) {
				facilityCheck2.setChecked(true);
			} else if (facilitiesCode[i].equals("3")) {
				facilityCheck3.setChecked(true);
			} else if (facilitiesCode[i].equals("4")) {
				facilityCheck4.setChecked(true);
			} else if (facilitiesCode[i].equals("5")) {
				facilityCheck5.setChecked(true);
			} else if (facilitiesCode[i].equals("6")) {
				facilityCheck6.setChecked(true);
			} else if (facilitiesCode[i].equals("7")) {
				facilityCheck7.setChecked(true);
			} else if (facilitiesCode[i].equals("8")) {
				facilityCheck8.setChecked(true);
			} else if (facilitiesCode[i].equals("9")) {
				facilityCheck9.setChecked(true);
			} else if (facilitiesCode[i].equals("10")) {
				facilityCheck10.setChecked(true);
			} else if (facilitiesCode[i].equals("11")) {
				facilityCheck11.setChecked(true);
			} else if (facilitiesCode[i].equals("12")) {
				facilityCheck12.setChecked(true);
			} else if (facilitiesCode[i].equals("13")) {
				facilityCheck13.setChecked(true);
			} else if (facilitiesCode[i].equals("14")) {
				facilityCheck14.setChecked(true);
			} else if (facilitiesCode[i].equals("15")) {
				facilityCheck15.setChecked(true);
			} else if (facilitiesCode[i].equals("16")) {
				facilityCheck16.setChecked(true);
			} else if (facilitiesCode[i].equals("17")) {
				facilityCheck17.setChecked(true);
			} else if (facilitiesCode[i].equals("18")) {
				facilityCheck18.setChecked(true);
			} else if (facilitiesCode[i].equals("19")) {
				facilityCheck19.setChecked(true);
			} else if (facilitiesCode[i].equals("20")) {
				facilityCheck20.setChecked(true);
			} else if (facilitiesCode[i].equals("21")) {
				facilityCheck21.setChecked(true);
			} else if (facilitiesCode[i].equals("22")) {
				facilityCheck22.setChecked(true);
			} else if (facilitiesCode[i].equals("101")) {
				extraCheck1.setChecked(true);
			} else if (facilitiesCode[i].equals("102")) {
				extraCheck2.setChecked(true);
			} else if (facilitiesCode[i].equals("103")) {
				extraCheck3.setChecked(true);
			} else if (facilitiesCode[i].equals("104")) {
				extraCheck4.setChecked(true);
			} else if (facilitiesCode[i].equals("105")) {
				extraCheck5.setChecked(true);
			} else if (facilitiesCode[i].equals("106")) {
				extraCheck6.setChecked(true);
			} else if (facilitiesCode[i].equals("107")) {
				extraCheck7.setChecked(true);
			} else if (facilitiesCode[i].equals("108")) {
				extraCheck8.setChecked(true);
			} else if (facilitiesCode[i].equals("109")) {
				extraCheck9.setChecked(true);
			} else if (facilitiesCode[i].equals("110")) {
				extraCheck10.setChecked(true);
			} else if (facilitiesCode[i].equals("111")) {
				extraCheck11.setChecked(true);
			} else if (facilitiesCode[i].equals("112")) {
				extraCheck12.setChecked(true);
			} else if (facilitiesCode[i].equals("113")) {
				extraCheck13.setChecked(true);
			} else if (facilitiesCode[i].equals("114")) {
				extraCheck14.setChecked(true);
			} else if (facilitiesCode[i].equals("115")) {
				extraCheck15.setChecked(true);
			} else if (facilitiesCode[i].equals("116")) {
				extraCheck16.setChecked(true);
			} else if (facilitiesCode[i].equals("117")) {
				extraCheck17.setChecked(true);
			} else if (facilitiesCode[i].equals("118")) {
				extraCheck18.setChecked(true);
			} else if (facilitiesCode[i].equals("119")) {
				extraCheck19.setChecked(true);
			} else if (facilitiesCode[i].equals("120")) {
				extraCheck20.setChecked(true);
			} else if (facilitiesCode[i].equals("121")) {
				extraCheck21.setChecked(true);
			} else if (facilitiesCode[i].equals("122")) {
				extraCheck22.setChecked(true);
			}
		}

	}

	/**
	 * The lint suppression covers the locale-less SimpleDateFormat used for the default lease
	 * date.
	 */
	@SuppressLint("SimpleDateFormat")
	private void submitHouse(final String rentType) {
		// Fields shared by all rent types go in first; each branch then validates its own inputs
		// and returns with a toast on the first problem, so nothing is sent until all checks pass.
		RequestParams params = new RequestParams();

		//固定信息:房东姓名,性别,手机号码,小区id,出租方式,房源参数,模板id
		String landlordName=landlordNameInput.getText().toString().trim();
		// Man wins when both are selected: "2" for man, else "1" for woman, else "0"; onClick
		// keeps the two views exclusive.
		String landlordSex = manView.isSelected() ? "2" : womanView.isSelected() ? "1" : "0";
		String landlordTel = landlordPhoneInput.getText().toString().trim();
		String community = subdistrictId;
		UserInfo user = UserStore.getInstance().getUserInfo(PublishSharedHouseActivity.this);

		// The same agency user id is sent under both agency_user_id and uid.
		params.put("agency_user_id", user.getAgency_user_id());
		params.put("uid", user.getAgency_user_id());
		params.put("ut", user.getUt());
		params.put("lan_name", landlordName);
		params.put("lan_gender", landlordSex);
		params.put("lan_mobile", landlordTel);
		params.put("publish_type", "2");
		params.put("subdistrict_id", community);
		params.put("room_detail", JSON.toJSONString(roomDetailAttrs));
		params.put("template_id", templateId);


		//不固定信息:出租起始日期,房间总面积,月租金,有无电梯,租赁方式,
		//公共设施信息,楼层信息,户型(房厅卫),房源描述,图片信息,图片文件
		if (rentType.equals("zhengzu")) {

			String sendBedroom=bedroomNumView.getText().toString().trim();
			String sendLivingroom=livingroomNumView.getText().toString().trim();
			String sendBathroom=bathroomNumView.getText().toString().trim();
			// A layout with all three counts at 0 is rejected; any single non-zero count passes.
			if(sendBedroom.equals("0")&&sendLivingroom.equals("0")
					&&sendBathroom.equals("0")){
				Toast.makeText(PublishSharedHouseActivity.this, "您还没有选择户型哦~",
						Toast.LENGTH_SHORT).show();
				return;
			}

			String sendHouseArea=houseAreaInput.getText().toString().trim();
			// Area and rent must parse as positive whole numbers; empty text short-circuits, so
			// parseInt only sees filled text.
			if(!StringUtils2.isNotEmpty(sendHouseArea)||Integer.parseInt(sendHouseArea)<=0){
				Toast.makeText(PublishSharedHouseActivity.this, "您还没有选择出租面积哦~",
						Toast.LENGTH_SHORT).show();
				return;
			}

			String sendRent=rentInput.getText().toString().trim();
			if(!StringUtils2.isNotEmpty(sendRent)||Integer.parseInt(sendRent)<=0){
				Toast.makeText(PublishSharedHouseActivity.this, "您还没有填写租金报价哦~",
						Toast.LENGTH_SHORT).show();
				return;
			}


			String sendFloor = floorInput.getText().toString().trim();
			String sendTotalFloor = totalFloorInput.getText().toString().trim();

			// Floor against total is checked only when both are filled, so 12 over 10 is rejected
			// while 12 with an empty total passes this test.
			if(StringUtils2.isNotEmpty(sendFloor)&&StringUtils2.isNotEmpty(sendTotalFloor)&&
					Integer.parseInt(sendFloor)>Integer.parseInt(sendTotalFloor)){
				Toast.makeText(
						PublishSharedHouseActivity.this,
						"所在楼层不能大于总楼层哦~",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The current floor is required and can't be 0; the short-circuit keeps parseInt away
			// from empty text.
			if (!StringUtils2
					.isNotEmpty(floorInput.getText().toString().trim()) || Integer.parseInt(sendFloor) == 0) {
				Toast.makeText(PublishSharedHouseActivity.this, "您还没有填楼层号哦~",
						Toast.LENGTH_SHORT).show();
				return;
			}
			//未填总楼层时按所在楼层加5
			if(!StringUtils2.isNotEmpty(sendTotalFloor)&&StringUtils2.isNotEmpty(sendFloor)){
				// A missing total becomes floor plus five, so floor 7 with no total is sent as
				// "7/12".
				int totalFloor=Integer.parseInt(sendFloor)+5;
				sendTotalFloor=totalFloor+"";
			}
			String currentFloor=sendFloor+"/"+sendTotalFloor;

			// "0" is sent when neither lift nor stairs is chosen; unlike direction, this choice is
			// optional.
			String isElevator="0";
			if(elevatorView.isSelected()){
				isElevator="1";
			}else if(stairsView.isSelected()){
				isElevator="2";
			}

			// Whole flats send only the basic codes, because their layout binds no extra boxes.
			collectFacilityCodes();
			String sendFacilityCodes = facilityCodes.toString();

			// hire_way is "1" here, "2" for shared rooms and "4" for single rooms.
			params.put("hire_way", "1");

			params.put("rent_area", sendHouseArea);
			params.put("month_rent", sendRent);

			params.put("bedroom", sendBedroom);
			params.put("livingroom", sendLivingroom);
			params.put("bathroom", sendBathroom);

			params.put("floor", currentFloor);

			params.put("is_elevator", isElevator);

			params.put("facilities", sendFacilityCodes);

		} else if (rentType.equals("hezu")) {

			// A room type is required; with neither choice selected the branch stops with a toast.
			String roomtype="0";
			if(zhuwoView.isSelected()){
				roomtype="1";
			}else if(ciwoView.isSelected()){
				roomtype="2";
			}else{
				Toast.makeText(PublishSharedHouseActivity.this, "您还没有选择出租房间哦~",
						Toast.LENGTH_SHORT).show();
				return;
			}

			String sendRentArea=rentAreaInput.getText().toString().trim();
			if(!StringUtils2.isNotEmpty(sendRentArea)||Integer.parseInt(sendRentArea)<=0){
				Toast.makeText(PublishSharedHouseActivity.this, "您还没有选择出租面积哦~",
						Toast.LENGTH_SHORT).show();
				return;
			}

			String sendFloor = floorInput.getText().toString().trim();
			String sendTotalFloor = totalFloorInput.getText().toString().trim();

			if(StringUtils2.isNotEmpty(sendFloor)&&StringUtils2.isNotEmpty(sendTotalFloor)&&
					Integer.parseInt(sendFloor)>Integer.parseInt(sendTotalFloor)){
				Toast.makeText(
						PublishSharedHouseActivity.this,
						"所在楼层不能大于总楼层哦~",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (!StringUtils2
					.isNotEmpty(floorInput.getText().toString().trim()) || Integer.parseInt(sendFloor) == 0) {
				Toast.makeText(PublishSharedHouseActivity.this, "您还没有填楼层号哦~",
						Toast.LENGTH_SHORT).show();
				return;
			}
			//未填总楼层时按所在楼层加5
			if(!StringUtils2.isNotEmpty(sendTotalFloor)&&StringUtils2.isNotEmpty(sendFloor)){
				int totalFloor=Integer.parseInt(sendFloor)+5;
				sendTotalFloor=totalFloor+"";
			}
			String currentFloor=sendFloor+"/"+sendTotalFloor;

			String iselevator="0";
			if(elevatorView.isSelected()){
				iselevator="1";
			}else if(stairsView.isSelected()){
				iselevator="2";
			}

			// Direction is required; the five choices map to codes 1 to 4 and 9, the same codes
			// fillHouseInfo reads.
			String roomdir="0";
			if(eastView.isSelected()){
				roomdir="1";
			}else if(southView.isSelected()){
				roomdir="2";
			}else if(westView.isSelected()){
				roomdir="3";
			}else if(northView.isSelected()){
				roomdir="4";
			}else if(noWindowView.isSelected()){
				roomdir="9";
			}else{
				Toast.makeText(PublishSharedHouseActivity.this, "您还没有选择房间朝向哦~",
						Toast.LENGTH_SHORT).show();
				return;
			}

			String sendRent=rentInput.getText().toString().trim();
			if(!StringUtils2.isNotEmpty(sendRent)||Integer.parseInt(sendRent)<=0){
				Toast.makeText(PublishSharedHouseActivity.this, "您还没有填写租金报价哦~",
						Toast.LENGTH_SHORT).show();
				return;
			}

			String sendBedroom=bedroomNumView.getText().toString().trim();
			String sendLivingroom=livingroomNumView.getText().toString().trim();
			String sendBathroom=bathroomNumView.getText().toString().trim();
			if(sendBedroom.equals("0")&&sendLivingroom.equals("0")
					&&sendBathroom.equals("0")){
				Toast.makeText(PublishSharedHouseActivity.this, "您还没有选择户型哦~",
						Toast.LENGTH_SHORT).show();
				return;
			}

			String sendHouseArea=houseAreaInput.getText().toString().trim();
			if(!StringUtils2.isNotEmpty(sendHouseArea)||Integer.parseInt(sendHouseArea)<=0){
				Toast.makeText(PublishSharedHouseActivity.this, "您还没有填写整套面积哦~",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// The rented part can't be larger than the whole flat: rent area 20 with total 15 is
			// rejected, while equal values pass.
			if(Integer.parseInt(sendHouseArea)<Integer.parseInt(sendRentArea)){
				Toast.makeText(PublishSharedHouseActivity.this, "出租面积不能大于整套面积哦~",
						Toast.LENGTH_SHORT).show();
				return;
			}

			collectFacilityCodes();
			collectExtraCodes();
			String sendFacilityCodes = facilityCodes.toString();
			String sendExtraCodes = extraCodes.toString();
			// The two code strings are joined as they are, since each already ends with a comma:
			// "1,3," plus "101," gives "1,3,101,".
			String facilities = sendFacilityCodes + sendExtraCodes;

			roomName=houseNumberInput.getText().toString().trim();

			params.put("room_name", roomName);
			params.put("hire_way", "2");

			params.put("room_type", roomtype);

			params.put("rent_area", sendRentArea);
			params.put("room_direction", roomdir);
			params.put("month_rent", sendRent);

			params.put("bedroom", sendBedroom);
			params.put("livingroom", sendLivingroom);
			params.put("bathroom", sendBathroom);

			params.put("floor_area", sendHouseArea);

			params.put("floor", currentFloor);

			params.put("is_elevator", iselevator);

			params.put("facilities", facilities);

		} else if (rentType.equals("danjian")) {

			// Single rooms have no room counters or total-area input, so none of those keys are
			// sent from this branch.
			String houseNumber = houseNumberInput.getText().toString().trim();

			String sendRentArea=rentAreaInput.getText().toString().trim();
			if(!StringUtils2.isNotEmpty(sendRentArea)||Integer.parseInt(sendRentArea)<=0){
				Toast.makeText(PublishSharedHouseActivity.this, "您还没有选择出租面积哦~",
						Toast.LENGTH_SHORT).show();
				return;
			}

			String sendFloor = floorInput.getText().toString().trim();
			String sendTotalFloor = totalFloorInput.getText().toString().trim();

			if(StringUtils2.isNotEmpty(sendFloor)&&StringUtils2.isNotEmpty(sendTotalFloor)&&
					Integer.parseInt(sendFloor)>Integer.parseInt(sendTotalFloor)){
				Toast.makeText(
						PublishSharedHouseActivity.this,
						"所在楼层不能大于总楼层哦~",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (!StringUtils2
					.isNotEmpty(floorInput.getText().toString().trim()) || Integer.parseInt(sendFloor) == 0) {
				Toast.makeText(PublishSharedHouseActivity.this, "您还没有填楼层号哦~",
						Toast.LENGTH_SHORT).show();
				return;
			}
			//未填总楼层时按所在楼层加5
			if(!StringUtils2.isNotEmpty(sendTotalFloor)&&StringUtils2.isNotEmpty(sendFloor)){
				int totalFloor=Integer.parseInt(sendFloor)+5;
				sendTotalFloor=totalFloor+"";
			}
			String currentFloor=sendFloor+"/"+sendTotalFloor;

			String iselevator="0";
			if(elevatorView.isSelected()){
				iselevator="1";
			}else if(stairsView.isSelected()){
				iselevator="2";
			}

			String roomdir="0";
			if(eastView.isSelected()){
				roomdir="1";
			}else if(southView.isSelected()){
				roomdir="2";
			}else if(westView.isSelected()){
				roomdir="3";
			}else if(northView.isSelected()){
				roomdir="4";
			}else if(noWindowView.isSelected()){
				roomdir="9";
			}else{
				Toast.makeText(PublishSharedHouseActivity.this, "您还没有选择房间朝向哦~",
						Toast.LENGTH_SHORT).show();
				return;
			}

			String sendRent=rentInput.getText().toString().trim();
			if(!StringUtils2.isNotEmpty(sendRent)||Integer.parseInt(sendRent)<=0){
				Toast.makeText(PublishSharedHouseActivity.this, "您还没有填写租金报价哦~",
						Toast.LENGTH_SHORT).show();
				return;
			}

			collectFacilityCodes();
			collectExtraCodes();
			String sendFacilityCodes = facilityCodes.toString();
			String sendExtraCodes = extraCodes.toString();
			String facilities = sendFacilityCodes + sendExtraCodes;

			roomName=houseNumberInput.getText().toString().trim();
			params.put("room_name", roomName);
			params.put("hire_way", "4");
			params.put("room_name", houseNumber);
			params.put("rent_area", sendRentArea);
			params.put("room_direction", roomdir);
			params.put("month_rent", sendRent);
			params.put("floor", currentFloor);
			params.put("is_elevator", iselevator);
			params.put("facilities", facilities);
		}

		// commission is always sent as "0"; an empty lease date falls back to today, formatted as
		// year, month and day joined by slashes.
		params.put("commission", "0");
		String sendLeaseIntception = rentStartDateView.getText().toString()
				.trim();
		if (StringUtils2.isNotEmpty(sendLeaseIntception)) {
			params.put("lease_inception", sendLeaseIntception);
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			params.put("lease_inception", sdf.format(new Date()));
		}

		String sendHouseDescription = descriptionView.getText().toString()
				.trim();
		params.put("house_desc", sendHouseDescription);

		// picInfo stays null until the photo editor has returned a result.
		params.put("pic_info", picInfo);

		// A file that can't be opened is skipped with a stack trace while the rest are still
		// attached under their own list index.
		for (int i = 0; i < photoFiles.size(); i++) {
			try {
				params.put("house_photo_list[" + i + "]", photoFiles.get(i));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		HttpHelper.sendRequest("House/saveHouse",
				params, new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
								  String response, Throwable throwable) {
						super.onFailure(statusCode, headers, response, throwable);
						Toast.makeText(PublishSharedHouseActivity.this,
								"网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
						dismissProgressDialog();
					}

					@Override
					public void onSuccess(int code, Header[] headers,
								  JSONObject response) {
						super.onSuccess(code, headers, response);
						Log.e("publish_house_response", "" + response);
						try {
							// On success the app-wide city, area and district codes are cleared
							// and loginFlag set before MainActivity is started.
							if (response.getString("code").equals("0")) {
								Toast.makeText(
										PublishSharedHouseActivity.this,
										"发布房源成功", Toast.LENGTH_SHORT)
										.show();

								//重置全局状态,跳转回主页面
								AppConfig.cityCode=null;
								AppConfig.areaCode=null;
								AppConfig.districtCode=null;
								AppConfig.loginFlag=true;
								Intent intent=new Intent(PublishSharedHouseActivity.this,MainActivity.class);
								PublishSharedHouseActivity.this.startActivity(intent);
                                //标记已发布新房源
                                PublishSharedHouseActivity.this.getSharedPreferences("IS_PHOTO_SUBMIT", MODE_PRIVATE)
                                        .edit()
                                        .putBoolean("publish_new_house",
                                                true)
                                        .commit();
                                //清除图片缓存
                                PublishSharedHouseActivity.this.getSharedPreferences("PIC_URL000000", MODE_PRIVATE).edit().clear().commit();
								// The publish flag in IS_PHOTO_SUBMIT and the cleared photo cache
								// are both written with commit before this screen finishes.
								PublishSharedHouseActivity.this.finish();
							} else {
								Toast.makeText(
										PublishSharedHouseActivity.this,
										response.getString("result"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						showLoading();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dismissProgressDialog();
					}
				});
	}


	/**
	 * 加载城市
	 */
	private void loadCity() {
		// If no city is stored, cityId stays null and the next-step handler asks for a city first.
		CityBean saveCityBean = UserStore.getInstance().getCurrentCity(
				PublishSharedHouseActivity.this);
		if (saveCityBean != null) {
			cityId = saveCityBean.getCity_id();
			cityNameView.setText(saveCityBean.getName());
		}
	}


	/**
	 * Request codes match the launches in onClick: 2053 city picker, 2051 photo editor, 2019
	 * description editor. The community picker is recognised by result code 2001 alone, not by its
	 * request code 2000.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		//处理城市、照片和描述的返回结果
		if(resultCode==RESULT_OK){
			switch (requestCode) {
				case 2053:
					if (data!=null) {
						// The picked city comes back as a CityBean JSON string under cityBean; an
						// empty string or failed parse leaves the current city.
						String json=data.getExtras().getString("cityBean");
						if (StringUtils2.isNotEmpty(json)) {
							CityBean cityBean=JSON.parseObject(json, CityBean.class);
							if(cityBean!=null){
								cityNameView.setText(cityBean.getName());
								cityId=cityBean.getCity_id();
							}
						}

					}
					break;
				case 2051:
					if (data!=null) {
						// photoFiles is replaced by the list parsed from the editor's JSON, so
						// files from an earlier visit are dropped.
						int selectedPhotoCount=data.getExtras().getInt("pic_num");
						picInfo=data.getExtras().getString("publish_house_pic_infos");
						picFilePath=data.getExtras().getString("edit_house_pic_file");
						photoFiles=JSON.parseArray(picFilePath, File.class);
						picCountView.setText("( 已拍" + selectedPhotoCount + "张 )");
					}else{
						// An OK result without data clears the count label but leaves photoFiles
						// and picInfo as they were.
						picCountView.setText("");
					}
					break;

				case 2019:
					if(data!=null){
						String content=data.getExtras().getString("content");
						descriptionView.setText(content);
					}
					break;
			}


		}

		//选择小区返回
		 if(resultCode==2001){
			// A picked community shows the template area and sets subdistrictId, which
			// checkAndProceed requires before anything else.
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				templateInfoLayout.setVisibility(View.VISIBLE);//点击了小区,模板线性布局可见

				subdistrictId = bundle.getString("id");
				communityAddress=bundle.getString("address");
				communityNameView.setText(bundle.getString("name"));
				districtView.setText(bundle.getString("area"));
				addressView.setText(bundle.getString("address"));

				if(StringUtils2.isNotEmpty(subdistrictId)){//小区id不为空
					// The default-template reply reaches applyTemplate, which does nothing unless
					// the phone check has already loaded templateList.
					loadDefaultTemplate(subdistrictId);//加载小区对应默认模板
				}

			}
		}
	}


	/**
	 * 选择出租起始日期
	 */
	private void showDatePicker() {
		// The dialog is shown first and its window content is then replaced by the calendar. Only
		// the first selected date is kept, and the dialog closes on every selection callback, even
		// an empty one.
		final AlertDialog dialog = new AlertDialog.Builder(
				PublishSharedHouseActivity.this).create();
		dialog.show();

		CalendarView calendarView = new CalendarView(
				PublishSharedHouseActivity.this);
		calendarView.setOnDateSelected(new OnDateSelectedListener() {

			@Override
			public void onDateSelected(List<String> selectedDate) {
				if (selectedDate != null && selectedDate.size() > 0) {
					selectedStartDate = selectedDate.get(0);
					rentStartDateView.setText(selectedStartDate);
				}
				dialog.dismiss();
			}
		});
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setContentView(calendarView, params);
		dialog.getWindow().setGravity(Gravity.CENTER);
	}

	/**
	 * 整租房源信息
	 */
	private void inflateZhengzuInfo() {
		// Inflates with no parent and appends to extraInfoLayout; the shared view fields now point
		// at this layout's views, and every inflate call adds its own layout.
		zhengzuLayout = LayoutInflater.from(PublishSharedHouseActivity.this)
				.inflate(R.layout.zhengzu_extra_house_info_layout, null);
		extraInfoLayout.addView(zhengzuLayout);
		bedroomAddView = (TextView) zhengzuLayout
				.findViewById(R.id.tv_bedroom_add);
		bedroomMinusView = (TextView) zhengzuLayout
				.findViewById(R.id.tv_bedroom_minus);
		bedroomNumView = (TextView) zhengzuLayout
				.findViewById(R.id.tv_bedroom_num);
		livingroomAddView = (TextView) zhengzuLayout
				.findViewById(R.id.tv_livingroom_add);
		livingroomMinusView = (TextView) zhengzuLayout
				.findViewById(R.id.tv_livingroom_minus);
		livingroomNumView = (TextView) zhengzuLayout
				.findViewById(R.id.tv_livingroom_num);
		bathroomAddView = (TextView) zhengzuLayout
				.findViewById(R.id.tv_bathroom_add);
		bathroomMinusView = (TextView) zhengzuLayout
				.findViewById(R.id.tv_bathroom_minus);
		bathroomNumView = (TextView) zhengzuLayout
				.findViewById(R.id.tv_bathroom_num);
		elevatorView = (TextView) zhengzuLayout
				.findViewById(R.id.tv_elevator);
		stairsView = (TextView) zhengzuLayout.findViewById(R.id.tv_stairs);
		rentStartDateView = (TextView) zhengzuLayout
				.findViewById(R.id.rent_start_date);
		picCountView = (TextView) zhengzuLayout
				.findViewById(R.id.house_pic_num);
		descriptionLayout = (LinearLayout) zhengzuLayout
				.findViewById(R.id.edit_house_descript_ll);
		descriptionView = (TextView) zhengzuLayout
				.findViewById(R.id.form_house_descript);
		photoLayout = (LinearLayout) zhengzuLayout
				.findViewById(R.id.edit_house_photo_ll);
		houseAreaInput = (ClearEditText) zhengzuLayout
				.findViewById(R.id.et_house_area);
		rentInput = (ClearEditText) zhengzuLayout.findViewById(R.id.et_rent);
		floorInput = (ClearEditText) zhengzuLayout.findViewById(R.id.edit_house_floor_num);
		totalFloorInput = (ClearEditText) zhengzuLayout.findViewById(R.id.edit_house_floor_num_total);
		facilityCheck1 = (CheckBox) zhengzuLayout.findViewById(R.id.cb1);
		facilityCheck2 = (CheckBox) zhengzuLayout.findViewById(R.id.cb2);
		facilityCheck3 = (CheckBox) zhengzuLayout.findViewById(R.id.cb3);
		facilityCheck4 = (CheckBox) zhengzuLayout.findViewById(R.id.cb4);
		facilityCheck5 = (CheckBox) zhengzuLayout.findViewById(R.id.cb5);
		facilityCheck6 = (CheckBox) zhengzuLayout.findViewById(R.id.cb6);
		facilityCheck7 = (CheckBox) zhengzuLayout.findViewById(R.id.cb7);
		facilityCheck8 = (CheckBox) zhengzuLayout.findViewById(R.id.cb8);
		facilityCheck9 = (CheckBox) zhengzuLayout.findViewById(R.id.cb9);
		facilityCheck10 = (CheckBox) zhengzuLayout.findViewById(R.id.cb10);
		facilityCheck11 = (CheckBox) zhengzuLayout.findViewById(R.id.cb11);
		facilityCheck12 = (CheckBox) zhengzuLayout.findViewById(R.id.cb12);
		facilityCheck13 = (CheckBox) zhengzuLayout.findViewById(R.id.cb13);
		facilityCheck14 = (CheckBox) zhengzuLayout.findViewById(R.id.cb14);
		facilityCheck15 = (CheckBox) zhengzuLayout.findViewById(R.id.cb15);
		facilityCheck16 = (CheckBox) zhengzuLayout.findViewById(R.id.cb16);
		facilityCheck17 = (CheckBox) zhengzuLayout.findViewById(R.id.cb17);
		facilityCheck18 = (CheckBox) zhengzuLayout.findViewById(R.id.cb18);
		facilityCheck19 = (CheckBox) zhengzuLayout.findViewById(R.id.cb19);
		facilityCheck20 = (CheckBox) zhengzuLayout.findViewById(R.id.cb20);
		facilityCheck21 = (CheckBox) zhengzuLayout.findViewById(R.id.cb21);
		facilityCheck22 = (CheckBox) zhengzuLayout.findViewById(R.id.cb22);
		// The publish button and the photo, date and description rows all report to onClick.
		publishHouseView = (ImageView) zhengzuLayout
				.findViewById(R.id.iv_publish_house);
		publishHouseView.setOnClickListener(this);
		bedroomAddView.setOnClickListener(this);
		bedroomMinusView.setOnClickListener(this);
		livingroomAddView.setOnClickListener(this);
		livingroomMinusView.setOnClickListener(this);
		bathroomAddView.setOnClickListener(this);
		bathroomMinusView.setOnClickListener(this);
		elevatorView.setOnClickListener(this);
		stairsView.setOnClickListener(this);
		photoLayout.setOnClickListener(this);
		rentStartDateView.setOnClickListener(this);
		descriptionLayout.setOnClickListener(this);

	}

	/**
	 * 合租房源信息
	 */
	private void inflateHezuInfo() {
		// Shared rooms bind every control: room type, room counters, orientation, both areas,
		// lift, and basic plus extra facility boxes.
		hezuLayout = LayoutInflater.from(PublishSharedHouseActivity.this)
				.inflate(R.layout.hezu_extra_house_info_layout, null);
		extraInfoLayout.addView(hezuLayout);
		zhuwoView = (TextView) hezuLayout.findViewById(R.id.tv_zhuwo);
		ciwoView = (TextView) hezuLayout.findViewById(R.id.tv_ciwo);
		bedroomAddView = (TextView) hezuLayout.findViewById(R.id.tv_bedroom_add);
		bedroomMinusView = (TextView) hezuLayout.findViewById(R.id.tv_bedroom_minus);
		bedroomNumView = (TextView) hezuLayout.findViewById(R.id.tv_bedroom_num);
		livingroomAddView = (TextView) hezuLayout.findViewById(R.id.tv_livingroom_add);
		livingroomMinusView = (TextView) hezuLayout.findViewById(R.id.tv_livingroom_minus);
		livingroomNumView = (TextView) hezuLayout.findViewById(R.id.tv_livingroom_num);
		bathroomAddView = (TextView) hezuLayout.findViewById(R.id.tv_bathroom_add);
		bathroomMinusView = (TextView) hezuLayout.findViewById(R.id.tv_bathroom_minus);
		bathroomNumView = (TextView) hezuLayout.findViewById(R.id.tv_bathroom_num);
		elevatorView = (TextView) hezuLayout.findViewById(R.id.tv_elevator);
		stairsView = (TextView) hezuLayout.findViewById(R.id.tv_stairs);
		floorInput = (ClearEditText) hezuLayout.findViewById(R.id.edit_house_floor_num);
		totalFloorInput = (ClearEditText) hezuLayout.findViewById(R.id.edit_house_floor_num_total);
		eastView = (TextView) hezuLayout.findViewById(R.id.tv_east);
		southView = (TextView) hezuLayout.findViewById(R.id.tv_south);
		westView = (TextView) hezuLayout.findViewById(R.id.tv_west);
		northView = (TextView) hezuLayout.findViewById(R.id.tv_north);
		noWindowView = (TextView) hezuLayout.findViewById(R.id.tv_no_window);
		rentStartDateView = (TextView) hezuLayout.findViewById(R.id.rent_start_date);
		picCountView = (TextView) hezuLayout.findViewById(R.id.house_pic_num);
		descriptionLayout = (LinearLayout) hezuLayout.findViewById(R.id.edit_house_descript_ll);
		descriptionView = (TextView) hezuLayout.findViewById(R.id.form_house_descript);
		photoLayout = (LinearLayout) hezuLayout.findViewById(R.id.edit_house_photo_ll);
		rentAreaInput = (ClearEditText) hezuLayout.findViewById(R.id.et_rent_area);
		houseAreaInput = (ClearEditText) hezuLayout.findViewById(R.id.et_house_area);
		rentInput = (ClearEditText) hezuLayout.findViewById(R.id.et_rent);
		facilityCheck1 = (CheckBox) hezuLayout.findViewById(R.id.cb1);
		facilityCheck2 = (CheckBox) hezuLayout.findViewById(R.id.cb2);
		facilityCheck3 = (CheckBox) hezuLayout.findViewById(R.id.cb3);
		facilityCheck4 = (CheckBox) hezuLayout.findViewById(R.id.cb4);
		facilityCheck5 = (CheckBox) hezuLayout.findViewById(R.id.cb5);
		facilityCheck6 = (CheckBox) hezuLayout.findViewById(R.id.cb6);
		facilityCheck7 = (CheckBox) hezuLayout.findViewById(R.id.cb7);
		facilityCheck8 = (CheckBox) hezuLayout.findViewById(R.id.cb8);
		facilityCheck9 = (CheckBox) hezuLayout.findViewById(R.id.cb9);
		facilityCheck10 = (CheckBox) hezuLayout.findViewById(R.id.cb10);
		facilityCheck11 = (CheckBox) hezuLayout.findViewById(R.id.cb11);
		facilityCheck12 = (CheckBox) hezuLayout.findViewById(R.id.cb12);
		facilityCheck13 = (CheckBox) hezuLayout.findViewById(R.id.cb13);
		facilityCheck14 = (CheckBox) hezuLayout.findViewById(R.id.cb14);
		facilityCheck15 = (CheckBox) hezuLayout.findViewById(R.id.cb15);
		facilityCheck16 = (CheckBox) hezuLayout.findViewById(R.id.cb16);
		facilityCheck17 = (CheckBox) hezuLayout.findViewById(R.id.cb17);
		facilityCheck18 = (CheckBox) hezuLayout.findViewById(R.id.cb18);
		facilityCheck19 = (CheckBox) hezuLayout.findViewById(R.id.cb19);
		facilityCheck20 = (CheckBox) hezuLayout.findViewById(R.id.cb20);
		facilityCheck21 = (CheckBox) hezuLayout.findViewById(R.id.cb21);
		facilityCheck22 = (CheckBox) hezuLayout.findViewById(R.id.cb22);

		extraCheck1 = (CheckBox) hezuLayout.findViewById(R.id.cbt1);
		extraCheck2 = (CheckBox) hezuLayout.findViewById(R.id.cbt2);
		extraCheck3 = (CheckBox) hezuLayout.findViewById(R.id.cbt3);
		extraCheck4 = (CheckBox) hezuLayout.findViewById(R.id.cbt4);
		extraCheck5 = (CheckBox) hezuLayout.findViewById(R.id.cbt5);
		extraCheck6 = (CheckBox) hezuLayout.findViewById(R.id.cbt6);
		extraCheck7 = (CheckBox) hezuLayout.findViewById(R.id.cbt7);
		extraCheck8 = (CheckBox) hezuLayout.findViewById(R.id.cbt8);
		extraCheck9 = (CheckBox) hezuLayout.findViewById(R.id.cbt9);
		extraCheck10 = (CheckBox) hezuLayout.findViewById(R.id.cbt10);
		extraCheck11 = (CheckBox) hezuLayout.findViewById(R.id.cbt11);
		extraCheck12 = (CheckBox) hezuLayout.findViewById(R.id.cbt12);
		extraCheck13 = (CheckBox) hezuLayout.findViewById(R.id.cbt13);
		extraCheck14 = (CheckBox) hezuLayout.findViewById(R.id.cbt14);
		extraCheck15 = (CheckBox) hezuLayout.findViewById(R.id.cbt15);
		extraCheck16 = (CheckBox) hezuLayout.findViewById(R.id.cbt16);
		extraCheck17 = (CheckBox) hezuLayout.findViewById(R.id.cbt17);
		extraCheck18 = (CheckBox) hezuLayout.findViewById(R.id.cbt18);
		extraCheck19 = (CheckBox) hezuLayout.findViewById(R.id.cbt19);
		extraCheck20 = (CheckBox) hezuLayout.findViewById(R.id.cbt20);
		extraCheck21 = (CheckBox) hezuLayout.findViewById(R.id.cbt21);
		extraCheck22 = (CheckBox) hezuLayout.findViewById(R.id.cbt22);

		publishHouseView = (ImageView) hezuLayout.findViewById(R.id.iv_publish_house);
		publishHouseView.setOnClickListener(this);
		aloneScrollView = (HorizontalScrollView) hezuLayout.findViewById(R.id.hs_one);
		complexScrollView = (HorizontalScrollView) hezuLayout.findViewById(R.id.hs_two);
		establishmentGroup = (RadioGroup) hezuLayout.findViewById(R.id.rg_est);
		// The radio group chooses which facility row shows: rb_alone shows hs_one and hides
		// hs_two, rb_com does the reverse.
		establishmentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (group.getCheckedRadioButtonId()) {
				case R.id.rb_alone:

					aloneScrollView.setVisibility(View.VISIBLE);
					complexScrollView.setVisibility(View.GONE);
					break;

				case R.id.rb_com:

					aloneScrollView.setVisibility(View.GONE);
					complexScrollView.setVisibility(View.VISIBLE);
					break;
				}
			}
		});
		zhuwoView.setOnClickListener(this);
		ciwoView.setOnClickListener(this);
		bedroomAddView.setOnClickListener(this);
		bedroomMinusView.setOnClickListener(this);
		livingroomAddView.setOnClickListener(this);
		livingroomMinusView.setOnClickListener(this);
		bathroomAddView.setOnClickListener(this);
		bathroomMinusView.setOnClickListener(this);
		eastView.setOnClickListener(this);
		southView.setOnClickListener(this);
		westView.setOnClickListener(this);
		northView.setOnClickListener(this);
		elevatorView.setOnClickListener(this);
		stairsView.setOnClickListener(this);
		noWindowView.setOnClickListener(this);
		photoLayout.setOnClickListener(this);
		rentStartDateView.setOnClickListener(this);
		descriptionLayout.setOnClickListener(this);

	}

	/**
	 * 单间房源信息
	 */
	private void inflateDanjianInfo() {
		// Single rooms bind orientation, rent area, floor, lift and both facility sets, but no
		// room counters or total-area input.
		danjianLayout = LayoutInflater.from(PublishSharedHouseActivity.this)
				.inflate(R.layout.danjian_extra_house_info_layout, null);
		extraInfoLayout.addView(danjianLayout);
		rentAreaInput = (ClearEditText) danjianLayout
				.findViewById(R.id.et_rent_area);
		eastView = (TextView) danjianLayout.findViewById(R.id.tv_east);
		southView = (TextView) danjianLayout.findViewById(R.id.tv_south);
		westView = (TextView) danjianLayout.findViewById(R.id.tv_west);
		northView = (TextView) danjianLayout.findViewById(R.id.tv_north);
		noWindowView = (TextView) danjianLayout.findViewById(R.id.tv_no_window);
		rentInput = (ClearEditText) danjianLayout.findViewById(R.id.et_rent);
		elevatorView = (TextView) danjianLayout
				.findViewById(R.id.tv_elevator);
		stairsView = (TextView) danjianLayout.findViewById(R.id.tv_stairs);
		floorInput = (ClearEditText) danjianLayout.findViewById(R.id.edit_house_floor_num);
		totalFloorInput = (ClearEditText) danjianLayout.findViewById(R.id.edit_house_floor_num_total);
		rentStartDateView = (TextView) danjianLayout
				.findViewById(R.id.rent_start_date);
		picCountView = (TextView) danjianLayout
				.findViewById(R.id.house_pic_num);
		descriptionLayout = (LinearLayout) danjianLayout
				.findViewById(R.id.edit_house_descript_ll);
		descriptionView = (TextView) danjianLayout
				.findViewById(R.id.form_house_descript);
		photoLayout = (LinearLayout) danjianLayout
				.findViewById(R.id.edit_house_photo_ll);
		facilityCheck1 = (CheckBox) danjianLayout.findViewById(R.id.cb1);
		facilityCheck2 = (CheckBox) danjianLayout.findViewById(R.id.cb2);
		facilityCheck3 = (CheckBox) danjianLayout.findViewById(R.id.cb3);
		facilityCheck4 = (CheckBox) danjianLayout.findViewById(R.id.cb4);
		facilityCheck5 = (CheckBox) danjianLayout.findViewById(R.id.cb5);
		facilityCheck6 = (CheckBox) danjianLayout.findViewById(R.id.cb6);
		facilityCheck7 = (CheckBox) danjianLayout.findViewById(R.id.cb7);
		facilityCheck8 = (CheckBox) danjianLayout.findViewById(R.id.cb8);
		facilityCheck9 = (CheckBox) danjianLayout.findViewById(R.id.cb9);
		facilityCheck10 = (CheckBox) danjianLayout.findViewById(R.id.cb10);
		facilityCheck11 = (CheckBox) danjianLayout.findViewById(R.id.cb11);
		facilityCheck12 = (CheckBox) danjianLayout.findViewById(R.id.cb12);
		facilityCheck13 = (CheckBox) danjianLayout.findViewById(R.id.cb13);
		facilityCheck14 = (CheckBox) danjianLayout.findViewById(R.id.cb14);
		facilityCheck15 = (CheckBox) danjianLayout.findViewById(R.id.cb15);
		facilityCheck16 = (CheckBox) danjianLayout.findViewById(R.id.cb16);
		facilityCheck17 = (CheckBox) danjianLayout.findViewById(R.id.cb17);
		facilityCheck18 = (CheckBox) danjianLayout.findViewById(R.id.cb18);
		facilityCheck19 = (CheckBox) danjianLayout.findViewById(R.id.cb19);
		facilityCheck20 = (CheckBox) danjianLayout.findViewById(R.id.cb20);
		facilityCheck21 = (CheckBox) danjianLayout.findViewById(R.id.cb21);
		facilityCheck22 = (CheckBox) danjianLayout.findViewById(R.id.cb22);
		extraCheck1 = (CheckBox) danjianLayout.findViewById(R.id.cbt1);
		extraCheck2 = (CheckBox) danjianLayout.findViewById(R.id.cbt2);
		extraCheck3 = (CheckBox) danjianLayout.findViewById(R.id.cbt3);
		extraCheck4 = (CheckBox) danjianLayout.findViewById(R.id.cbt4);
		extraCheck5 = (CheckBox) danjianLayout.findViewById(R.id.cbt5);
		extraCheck6 = (CheckBox) danjianLayout.findViewById(R.id.cbt6);
		extraCheck7 = (CheckBox) danjianLayout.findViewById(R.id.cbt7);
		extraCheck8 = (CheckBox) danjianLayout.findViewById(R.id.cbt8);
		extraCheck9 = (CheckBox) danjianLayout.findViewById(R.id.cbt9);
		extraCheck10 = (CheckBox) danjianLayout.findViewById(R.id.cbt10);
		extraCheck11 = (CheckBox) danjianLayout.findViewById(R.id.cbt11);
		extraCheck12 = (CheckBox) danjianLayout.findViewById(R.id.cbt12);
		extraCheck13 = (CheckBox) danjianLayout.findViewById(R.id.cbt13);
		extraCheck14 = (CheckBox) danjianLayout.findViewById(R.id.cbt14);
		extraCheck15 = (CheckBox) danjianLayout.findViewById(R.id.cbt15);
		extraCheck16 = (CheckBox) danjianLayout.findViewById(R.id.cbt16);
		extraCheck17 = (CheckBox) danjianLayout.findViewById(R.id.cbt17);
		extraCheck18 = (CheckBox) danjianLayout.findViewById(R.id.cbt18);
		extraCheck19 = (CheckBox) danjianLayout.findViewById(R.id.cbt19);
		extraCheck20 = (CheckBox) danjianLayout.findViewById(R.id.cbt20);
		extraCheck21 = (CheckBox) danjianLayout.findViewById(R.id.cbt21);
		extraCheck22 = (CheckBox) danjianLayout.findViewById(R.id.cbt22);
		publishHouseView = (ImageView) danjianLayout
				.findViewById(R.id.iv_publish_house);
		publishHouseView.setOnClickListener(this);
		aloneScrollView = (HorizontalScrollView) danjianLayout
				.findViewById(R.id.hs_one);
		complexScrollView = (HorizontalScrollView) danjianLayout
				.findViewById(R.id.hs_two);
		establishmentGroup = (RadioGroup) danjianLayout
				.findViewById(R.id.rg_est);
		establishmentGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (group.getCheckedRadioButtonId()) {
						case R.id.rb_alone:

							aloneScrollView.setVisibility(View.VISIBLE);
							complexScrollView.setVisibility(View.GONE);
							break;

						case R.id.rb_com:

							aloneScrollView.setVisibility(View.GONE);
							complexScrollView.setVisibility(View.VISIBLE);
							break;
						}
					}
				});

		eastView.setOnClickListener(this);
		southView.setOnClickListener(this);
		westView.setOnClickListener(this);
		northView.setOnClickListener(this);
		noWindowView.setOnClickListener(this);
		elevatorView.setOnClickListener(this);
		stairsView.setOnClickListener(this);
		photoLayout.setOnClickListener(this);
		rentStartDateView.setOnClickListener(this);
		descriptionLayout.setOnClickListener(this);
	}


	/**
	 * Reads the 22 basic boxes in ascending order: boxes 1, 3 and 10 checked give "1,3,10,", and
	 * none checked give an empty string. The boxes must be bound, so this runs only after an
	 * inflate method.
	 */
	private void collectFacilityCodes() {
		facilityCodes = new StringBuilder();
		if (facilityCheck1.isChecked()) {
			facilityCodes = facilityCodes.append("1");
			facilityCodes.append(",");
		}
		if (facilityCheck2.isChecked()) {
			facilityCodes = facilityCodes.append("2");
			facilityCodes.append(",");
		}
		if (facilityCheck3.isChecked()) {
			facilityCodes = facilityCodes.append("3");
			facilityCodes.append(",");
		}
		if (facilityCheck4.isChecked()) {
			facilityCodes = facilityCodes.append("4");
			facilityCodes.append(",");
		}
		if (facilityCheck5.isChecked()) {
			facilityCodes = facilityCodes.append("5");
			facilityCodes.append(",");
		}
		if (facilityCheck6.isChecked()) {
			facilityCodes = facilityCodes.append("6");
			facilityCodes.append(",");
		}
		if (facilityCheck7.isChecked()) {
			facilityCodes = facilityCodes.append("7");
			facilityCodes.append(",");
		}
		if (facilityCheck8.isChecked()) {
			facilityCodes = facilityCodes.append("8");
			facilityCodes.append(",");
		}
		if (facilityCheck9.isChecked()) {
			facilityCodes = facilityCodes.append("9");
			facilityCodes.append(",");
		}
		if (facilityCheck10.isChecked()) {
			facilityCodes = facilityCodes.append("10");
			facilityCodes.append(",");
		}
		if (facilityCheck11.isChecked()) {
			facilityCodes = facilityCodes.append("11");
			facilityCodes.append(",");
		}
		if (facilityCheck12.isChecked()) {
			facilityCodes = facilityCodes.append("12");
			facilityCodes.append(",");
		}
		if (facilityCheck13.isChecked()) {
			facilityCodes = facilityCodes.append("13");
			facilityCodes.append(",");
		}
		if (facilityCheck14.isChecked()) {
			facilityCodes = facilityCodes.append("14");
			facilityCodes.append(",");
		}
		if (facilityCheck15.isChecked()) {
			facilityCodes = facilityCodes.append("15");
			facilityCodes.append(",");
		}
		if (facilityCheck16.isChecked()) {
			facilityCodes = facilityCodes.append("16");
			facilityCodes.append(",");
		}
		if (facilityCheck17.isChecked()) {
			facilityCodes = facilityCodes.append("17");
			facilityCodes.append(",");
		}
		if (facilityCheck18.isChecked()) {
			facilityCodes = facilityCodes.append("18");
			facilityCodes.append(",");
		}
		if (facilityCheck19.isChecked()) {
			facilityCodes = facilityCodes.append("19");
			facilityCodes.append(",");
		}
		if (facilityCheck20.isChecked()) {
			facilityCodes = facilityCodes.append("20");
			facilityCodes.append(",");
		}
		if (facilityCheck21.isChecked()) {
			facilityCodes = facilityCodes.append("21");
			facilityCodes.append(",");
		}
		if (facilityCheck22.isChecked()) {
			facilityCodes = facilityCodes.append("22");
			facilityCodes.append(",");
		}

	}

	/**
	 * Same pattern for the extra boxes, codes 101 to 122: extraCheck5 adds "105,". Only the
	 * shared-room and single-room branches call it, where these boxes are bound.
	 */
	private void collectExtraCodes() {
		extraCodes = new StringBuilder();
		if (extraCheck1.isChecked()) {
			extraCodes = extraCodes.append("101");
			extraCodes.append(",");
		}
		if (extraCheck2.isChecked()) {
			extraCodes = extraCodes.append("102");
			extraCodes.append(",");
		}
		if (extraCheck3.isChecked()) {
			extraCodes = extraCodes.append("103");
			extraCodes.append(",");
		}
		if (extraCheck4.isChecked()) {
			extraCodes = extraCodes.append("104");
			extraCodes.append(",");
		}
		if (extraCheck5.isChecked()) {
			extraCodes = extraCodes.append("105");
			extraCodes.append(",");
		}
		if (extraCheck6.isChecked()) {
			extraCodes = extraCodes.append("106");
			extraCodes.append(",");
		}
		if (extraCheck7.isChecked()) {
			extraCodes = extraCodes.append("107");
			extraCodes.append(",");
		}
		if (extraCheck8.isChecked()) {
			extraCodes = extraCodes.append("108");
			extraCodes.append(",");
		}
		if (extraCheck9.isChecked()) {
			extraCodes = extraCodes.append("109");
			extraCodes.append(",");
		}
		if (extraCheck10.isChecked()) {
			extraCodes = extraCodes.append("110");
			extraCodes.append(",");
		}
		if (extraCheck11.isChecked()) {
			extraCodes = extraCodes.append("111");
			extraCodes.append(",");
		}
		if (extraCheck12.isChecked()) {
			extraCodes = extraCodes.append("112");
			extraCodes.append(",");
		}
		if (extraCheck13.isChecked()) {
			extraCodes = extraCodes.append("113");
			extraCodes.append(",");
		}
		if (extraCheck14.isChecked()) {
			extraCodes = extraCodes.append("114");
			extraCodes.append(",");
		}
		if (extraCheck15.isChecked()) {
			extraCodes = extraCodes.append("115");
			extraCodes.append(",");
		}
		if (extraCheck16.isChecked()) {
			extraCodes = extraCodes.append("116");
			extraCodes.append(",");
		}
		if (extraCheck17.isChecked()) {
			extraCodes = extraCodes.append("117");
			extraCodes.append(",");
		}
		if (extraCheck18.isChecked()) {
			extraCodes = extraCodes.append("118");
			extraCodes.append(",");
		}
		if (extraCheck19.isChecked()) {
			extraCodes = extraCodes.append("119");
			extraCodes.append(",");
		}
		if (extraCheck20.isChecked()) {
			extraCodes = extraCodes.append("120");
			extraCodes.append(",");
		}
		if (extraCheck21.isChecked()) {
			extraCodes = extraCodes.append("121");
			extraCodes.append(",");
		}
		if (extraCheck22.isChecked()) {
			extraCodes = extraCodes.append("122");
			extraCodes.append(",");
		}

	}

	/**
	 * 模板列表
	 */
	private void loadTemplateList() {
		// Sends no parameters; a non-empty result is parsed as a Template array without checking
		// code, and an empty result keeps the previous list.
		RequestParams params = new RequestParams();
		HttpHelper.sendRequest("Template/getList.html",
				params, new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
								  String response, Throwable throwable) {
						super.onFailure(statusCode, headers, response, throwable);
						Toast.makeText(PublishSharedHouseActivity.this,
								"网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
						dismissProgressDialog();
					}

					@Override
					public void onSuccess(int code, Header[] headers,
								  JSONObject response) {
						super.onSuccess(code, headers, response);
						try {

							String data = response.getString("result");
							if (StringUtils2.isNotEmpty(data)) {
								templateList = JSON.parseArray(data,
										Template.class);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onStart() {
						super.onStart();
						showLoading();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dismissProgressDialog();
					}
				});

	}

	/**
	 * Cases for views of a layout that was never inflated can't fire, since those views don't
	 * exist on screen.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_woman:
			womanView.setSelected(true);
			manView.setSelected(false);
			break;
		case R.id.tv_man:
			womanView.setSelected(false);
			manView.setSelected(true);
			break;

		case R.id.publish_area_ll:
			// Request code 2053 is matched in onActivityResult to take the picked city.
			startActivityForResult(
					new Intent(PublishSharedHouseActivity.this, CityChioseActivity.class), 2053);
			break;
		case R.id.publish_one_xiaoqu_ll:
			// The community picker answers with result code 2001, which onActivityResult handles
			// apart from the request code.
			startActivityForResult(
					new Intent(PublishSharedHouseActivity.this,
							ChooseCommunityActivity.class),
					2000);
			break;
		case R.id.publish_one_template_detail_ll:
			// This case runs only after showTemplateHint set the row's listener, and applyTemplate
			// builds templatePopup just before that call.
			templatePopup.show();
			break;
		case R.id.tv_zhengzu:
			// Whole flats hide the room-number row while the other two types show it; each choice
			// enables the next-step button.
			zhengzuView.setSelected(true);
			hezuView.setSelected(false);
			danjianView.setSelected(false);
			rentType="zhengzu";
			houseNumberLayout.setVisibility(View.GONE);
			nextStepView.setEnabled(true);
			break;
		case R.id.tv_hezu:
			zhengzuView.setSelected(false);
			hezuView.setSelected(true);
			danjianView.setSelected(false);
			rentType="hezu";
			houseNumberLayout.setVisibility(View.VISIBLE);
			nextStepView.setEnabled(true);
			break;
		case R.id.tv_danjian:
			zhengzuView.setSelected(false);
			hezuView.setSelected(false);
			danjianView.setSelected(true);
			rentType="danjian";
			houseNumberLayout.setVisibility(View.VISIBLE);
			nextStepView.setEnabled(true);
			break;
		case R.id.publish_house_next_step:
			// The form area is shown before validation; the checks then require template inputs, a
			// city and a rent type before checkAndProceed runs.
			extraInfoLayout.setVisibility(View.VISIBLE);
			// A null templateAttrView means no template inputs exist yet, which is reported as no
			// community chosen.
			if (templateAttrView == null) {
				Toast.makeText(PublishSharedHouseActivity.this, "您还没有选择小区哦~",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// Values are captured into the field here so fillHouseInfo can build the summary text
			// after the house check returns.
			templateValues = templateAttrView.getTemplateValues();

			if (!StringUtils2.isNotEmpty(cityId)) {
				Toast.makeText(PublishSharedHouseActivity.this, "您还没有选择城市~",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (!StringUtils2.isNotEmpty(rentType)) {
				Toast.makeText(PublishSharedHouseActivity.this, "您还没有选择出租方式哦~",
						Toast.LENGTH_SHORT).show();
				return;
			}

			checkAndProceed(rentType);

			break;
		case R.id.check_landlord_number:
			// Only an empty number is stopped here; the server judges everything else in
			// checkLandlordPhone.
			String landlordTel = landlordPhoneInput.getText().toString()
					.trim();
			if (!StringUtils2.isNotEmpty(landlordTel)) {
				Toast.makeText(PublishSharedHouseActivity.this, "您还没有填写房东手机哦~",
						Toast.LENGTH_SHORT).show();
				return;
			}
			checkLandlordPhone(landlordTel);
			break;
		// Each orientation case selects its own view and clears the other four, so at most one
		// direction is selected.
		case R.id.tv_east:
			eastView.setSelected(true);
			southView.setSelected(false);
			westView.setSelected(false);
			northView.setSelected(false);
			noWindowView.setSelected(false);
			break;
		case R.id.tv_south:
			eastView.setSelected(false);
			southView.setSelected(true);
			westView.setSelected(false);
			northView.setSelected(false);
			noWindowView.setSelected(false);
			break;
		case R.id.tv_west:
			eastView.setSelected(false);
			southView.setSelected(false);
			westView.setSelected(true);
			northView.setSelected(false);
			noWindowView.setSelected(false);
			break;
		case R.id.tv_north:
			eastView.setSelected(false);
			southView.setSelected(false);
			westView.setSelected(false);
			northView.setSelected(true);
			noWindowView.setSelected(false);
			break;
		case R.id.tv_no_window:
			eastView.setSelected(false);
			southView.setSelected(false);
			westView.setSelected(false);
			northView.setSelected(false);
			noWindowView.setSelected(true);
			break;
		case R.id.tv_elevator:
			elevatorView.setSelected(true);
			stairsView.setSelected(false);
			break;
		case R.id.tv_stairs:
			elevatorView.setSelected(false);
			stairsView.setSelected(true);
			break;
		case R.id.rent_start_date:
			showDatePicker();
			break;
		case R.id.edit_house_descript_ll:
			Intent shared=new Intent(PublishSharedHouseActivity.this,
					RemarkActivity.class);
			shared.putExtra("from", "house_desc");
			shared.putExtra("content", descriptionView.getText().toString().trim());
			// The current description is handed over, and the edited text comes back under request
			// code 2019.
			startActivityForResult(shared,2019);
			break;
		case R.id.edit_house_photo_ll:
			// With a non-empty draft id, openPhotoPicker may first offer a saved draft; otherwise
			// the editor opens straight away.
			if (StringUtils2.isNotEmpty(draftHouseId)) {
				openPhotoPicker();
			} else {
				Intent intent = new Intent(PublishSharedHouseActivity.this,
						EditHousePhotoActivity.class);
				intent.putExtra("agency_house_id", "000000");
				intent.putExtra("flag", "publish_house");
				intent.putExtra("lonlat",lonlat);
				startActivityForResult(intent, 2051);
			}
			break;
		case R.id.iv_publish_house:
			submitHouse(rentType);
			break;
		case R.id.tv_zhuwo:
			zhuwoView.setSelected(true);
			ciwoView.setSelected(false);
			break;
		case R.id.tv_ciwo:
			zhuwoView.setSelected(false);
			ciwoView.setSelected(true);
			break;

		// Taps keep each counter between 0 and 10: at 0 minus leaves the count and makes itself
		// unclickable, at 10 add does the same. Each successful step re-enables both buttons, so
		// from 10 tapping minus gives 9 and add works again.
		case R.id.tv_bedroom_minus:
			if (bedroomCount <= 0) {
				bedroomMinusView.setClickable(false);
				bedroomAddView.setClickable(true);
			}else{
				bedroomMinusView.setClickable(true);
				bedroomAddView.setClickable(true);
				bedroomCount--;
			}
			// The number view is rewritten even when the count didn't change.
			bedroomNumView.setText(bedroomCount + "");


			break;
		case R.id.tv_bedroom_add:
			if (bedroomCount >= 10) {
				bedroomAddView.setClickable(false);
				bedroomMinusView.setClickable(true);
			}else{
				bedroomAddView.setClickable(true);
				bedroomMinusView.setClickable(true);
				bedroomCount++;

			}
			bedroomNumView.setText(bedroomCount + "");

			break;
		case R.id.tv_livingroom_minus:
			if (livingroomCount <= 0) {
				livingroomMinusView.setClickable(false);
				livingroomAddView.setClickable(true);
			}else{
				livingroomMinusView.setClickable(true);
				livingroomAddView.setClickable(true);
				livingroomCount--;
			}
			livingroomNumView.setText(livingroomCount + "");

			break;
		case R.id.tv_livingroom_add:
			if (livingroomCount >= 10) {
				livingroomAddView.setClickable(false);
				livingroomMinusView.setClickable(true);
			}else{
				livingroomAddView.setClickable(true);
				livingroomMinusView.setClickable(true);
				livingroomCount++;
			}
			livingroomNumView.setText(livingroomCount + "");

			break;
		case R.id.tv_bathroom_minus:
			if (bathroomCount <= 0) {
				bathroomMinusView.setClickable(false);
				bathroomAddView.setClickable(true);
			}else{
				bathroomMinusView.setClickable(true);
				bathroomAddView.setClickable(true);
				bathroomCount--;
			}
			bathroomNumView.setText(bathroomCount + "");

			break;
		case R.id.tv_bathroom_add:
			if (bathroomCount >= 10) {
				bathroomAddView.setClickable(false);
				bathroomMinusView.setClickable(true);
			}else{
				bathroomAddView.setClickable(true);
				bathroomMinusView.setClickable(true);
				bathroomCount++;
			}
			bathroomNumView.setText(bathroomCount + "");

			break;
		}
	}


	/**
	 * 选择照片
	 */
	private void openPhotoPicker() {

		// Draft photo state lives in a preferences file whose name and keys both end with
		// draftHouseId.
		final SharedPreferences picSharedPreferences = getSharedPreferences("PIC_URL" + draftHouseId, MODE_PRIVATE);
		String photo_house_id = "";
		if (picSharedPreferences.contains("agency_house_id" + draftHouseId)) {
			photo_house_id = picSharedPreferences.getString("agency_house_id"
					+ draftHouseId, "");
		}
		boolean isDraft = false;
		if (picSharedPreferences.contains("isSaveDraft" + draftHouseId)) {
			isDraft = picSharedPreferences.getBoolean("isSaveDraft"
					+ draftHouseId, false);
		}
		// A draft is offered only when isSaveDraft is true and the stored house id equals
		// draftHouseId; otherwise the editor opens directly.
		if (isDraft && photo_house_id.equals(draftHouseId)) {
			new ActionSheetDialog(this).builder().setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.setTitle("发现有未提交的草稿，是否加载?")
					.addSheetItem("加载草稿", ActionSheetDialog.SheetItemColor.Main,
							new ActionSheetDialog.OnSheetItemClickListener() {

								@Override
								public void onClick(int which) {

									Intent intent = new Intent(
											PublishSharedHouseActivity.this,
											EditHousePhotoActivity.class);
									intent.putExtra("agency_house_id", "000000");
									intent.putExtra("flag", "publish_house");
									intent.putExtra("lonlat",lonlat);
									startActivityForResult(intent,
											2051);
								}

							})
					.addSheetItem("上传新的照片", ActionSheetDialog.SheetItemColor.Main,
							new ActionSheetDialog.OnSheetItemClickListener() {

								@Override
								public void onClick(int which) {
									// Choosing new photos wipes the draft preferences before
									// opening the editor, while loading the draft keeps them.
									picSharedPreferences.edit().clear()
											.commit();
									Intent intent = new Intent(
											PublishSharedHouseActivity.this,
											EditHousePhotoActivity.class);
									intent.putExtra("agency_house_id", "000000");
									intent.putExtra("flag", "publish_house");
									intent.putExtra("lonlat",lonlat);
									startActivityForResult(intent,
											2051);

								}

							}).show();

		} else {
			Intent intent = new Intent(PublishSharedHouseActivity.this,
					EditHousePhotoActivity.class);
			intent.putExtra("agency_house_id", "000000");
			intent.putExtra("flag", "publish_house");
			intent.putExtra("lonlat",lonlat);
			startActivityForResult(intent, 2051);
		}

	}

}
