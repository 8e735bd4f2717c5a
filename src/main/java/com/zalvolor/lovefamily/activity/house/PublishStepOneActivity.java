/*
 * Runs the first step of publishing a house: choosing a community and filling in an address
 * template for it. The template list is requested on create and stored in mModelList. Picking a
 * community through ChooseCommunityActivity triggers a request for that community's default
 * template. If that template is found in mModelList, its form is shown and locked; otherwise a
 * wheel popup lets the user pick any template. The Next button checks that a community is chosen,
 * a template form exists and at least one field is filled. It then copies the field values into
 * the template's attributes and posts them for validation. The server's "only" value decides which
 * extras EditHouseActivity receives. The default-template step depends on mModelList having loaded
 * before the community is picked.
 */
package com.zalvolor.lovefamily.activity.house;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.activity.common.ChooseCommunityActivity;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.db.bean.Template;
import com.zalvolor.lovefamily.db.bean.TemplateAttr;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.ClearEditText;
import com.zalvolor.lovefamily.view.PopDialog;
import com.zalvolor.lovefamily.view.TemplateView;
import com.zalvolor.lovefamily.view.TitleBar;
import com.zalvolor.lovefamily.view.wheelview.ArrayWheelAdapter;
import com.zalvolor.lovefamily.view.wheelview.WheelView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布房源的第一步，选择小区模板
 */
public class PublishStepOneActivity extends BaseActivity implements
        OnClickListener {
    private TitleBar mTitleBar;
    private LinearLayout choose_xiaoqu_ll;
    private TextView subdistrict_name, subdistrict_area, subdistrict_address,
            hint;
    private ImageView arrow;
    private Button next_step;
    private LinearLayout template_ll;
    private TextView mPopCancel;
    private Button mPopFinish;
    private WheelView mPopWheelView;
    private ArrayWheelAdapter<String> mWheelAdapter;
    private PopDialog mPopDialog;
    private View popView;
    /**
     * Filled only by getTemplateList; null until that request succeeds with a non-empty result.
     * The wheel rows and the form lookup both index into it.
     */
    private List<Template> mModelList;
    /**
     * The form built for the current template; validateHouseInfo treats null as "no template
     * chosen".
     */
    private TemplateView view;
    private LinearLayout template_detail_ll;
    private SharedPreferences sp;
    /**
     * The template whose attributes receive the form values; set by a wheel pick or by an id match
     * in updateHouseFloorLayout.
     */
    private Template template;
    private List<ClearEditText> ets = new ArrayList<ClearEditText>();
    /**
     * Set from the community picker's result; its presence is the first check in
     * validateHouseInfo.
     */
    private String districtId;
    private String district_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_step_one);
        BaletooApplication.getInstance().addActivity(PublishStepOneActivity.this);
        initTitleBar();
        initView();
        // Only the list request starts here; the default template is requested later, once a
        // community has been chosen.
        initTemplateData();
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.publish_step_one_titlebar);
        mTitleBar.setTitleText("发布房源");
        mTitleBar.setBackArrowVisibility(View.VISIBLE);
        mTitleBar.getBackArrow().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initTemplateData() {
        getTemplateList();
    }

    private void initWheelView(String[] choice) {
        popView = LayoutInflater.from(PublishStepOneActivity.this).inflate(
                R.layout.pop_choose_template, null);
        mPopDialog = new PopDialog(PublishStepOneActivity.this).builder(popView)
                .setCanceledOnTouchOutside(false);
        mPopCancel = (TextView) popView
                .findViewById(R.id.pop_choose_template_cancle);
        mPopFinish = (Button) popView
                .findViewById(R.id.pop_choose_template_finish);
        mPopWheelView = (WheelView) popView
                .findViewById(R.id.pop_choose_template_wl);
        mPopCancel.setOnClickListener(new PopClickListener());
        mPopFinish.setOnClickListener(new PopClickListener());
        mPopWheelView.setOnClickListener(new PopClickListener());
        // The wheel's position maps straight to an index in mModelList, because getModelNames
        // builds one row per template in list order.
        mPopWheelView.setCyclic(true);
        mWheelAdapter = new ArrayWheelAdapter<String>(choice);
        mPopWheelView.setAdapter(mWheelAdapter);
    }

    private void initView() {
        choose_xiaoqu_ll = (LinearLayout) findViewById(R.id.publish_one_xiaoqu_ll);
        subdistrict_name = (TextView) findViewById(R.id.publish_one_house_name);
        subdistrict_area = (TextView) findViewById(R.id.publish_one_house_district);
        subdistrict_address = (TextView) findViewById(R.id.publish_one_house_address);
        template_ll = (LinearLayout) findViewById(R.id.publish_one_template_info);
        next_step = (Button) findViewById(R.id.publish_one_next);
        hint = (TextView) findViewById(R.id.publish_one_template_hint);
        arrow = (ImageView) findViewById(R.id.publish_one_template_arrow);
        template_detail_ll = (LinearLayout) findViewById(R.id.publish_one_template_detail_ll);
        next_step.setOnClickListener(this);
        choose_xiaoqu_ll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_one_xiaoqu_ll:
                Intent chooseCommunity = new Intent(this,
                        ChooseCommunityActivity.class);
                // The result is handled in onActivityResult, which checks only for result code
                // 2001 and ignores this request code.
                startActivityForResult(chooseCommunity, 2000);
                break;
            // This listener is registered only by showTemplateHintView. mPopDialog is still null
            // if no wheel was built because the template list had not loaded, so the tap does
            // nothing.
            case R.id.publish_one_template_detail_ll:
                if (mPopDialog != null) {
                    mPopDialog.show();
                }
                break;
            case R.id.publish_one_next:
                validateHouseInfo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 2001) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // A new community replaces the form: when it has an id, getDefaultTemplate
                // rebuilds or clears the template area.
                districtId = bundle.getString("id");
                district_address = bundle.getString("address");
                subdistrict_name.setText(bundle.getString("name"));
                subdistrict_area.setText(bundle.getString("area"));
                subdistrict_address.setText(bundle.getString("address"));
                if (Util.checknotNull(districtId)) {
                    getDefaultTemplate(districtId);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 更新房源户型
     */
    private void updateHouseFloorLayout(String template_id) {
        // With an id, the last template in mModelList whose id matches becomes the current
        // template. Without an id, or while the list is not loaded, the form is cleared and the
        // user has to pick from the wheel.
        if (Util.checknotNull(template_id) && mModelList != null) {
            // No break is used, so if several templates share the id the last one wins; if none
            // match, template keeps its previous value.
            for (int i = 0; i < mModelList.size(); i++) {
                if (mModelList.get(i).getTemplate_id().equals(template_id)) {
                    template = mModelList.get(i);
                }
            }
            // If nothing matched, createModelView only clears template_ll, and getDefaultTemplate
            // then sees zero children and falls back to manual choice.
            createModelView(template_id, mModelList);
        } else {
            // Rebuilding the wheel each time gives the popup the current mModelList; when the list
            // is null, no wheel or dialog is made.
            template_ll.removeAllViews();
            String[] MODELS = getModelNames(mModelList);
            if (MODELS != null) {
                initWheelView(MODELS);
            }
            showTemplateHintView();
        }
    }

    private void createModelView(String template_id, List<Template> mModelList) {
        // Clearing first keeps at most one TemplateView per matching template in the area, even
        // when the user switches templates.
        template_ll.removeAllViews();
        for (int i = 0; i < mModelList.size(); i++) {
            if (mModelList.get(i).getTemplate_id().equals(template_id)) {
                List<TemplateAttr> list = mModelList.get(i).getTemplate_attr();
                // Field labels keep the attribute order, and validateHouseInfo relies on that
                // order to write the values back.
                String[] attrs = new String[list.size()];
                for (int k = 0; k < list.size(); k++) {
                    attrs[k] = list.get(k).getAttr_name();
                }
                // view always points at the latest form built, which is the one validateHouseInfo
                // reads.
                view = new TemplateView(this, attrs);
                template_ll.setAnimation(AnimationUtils.loadAnimation(
                        PublishStepOneActivity.this, R.anim.slid_down));
                template_ll.addView(view);
                hint.setText("更换模板");
            }
        }
    }

    private class PopClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pop_choose_template_cancle:
                    mPopDialog.dismiss();
                    break;
                case R.id.pop_choose_template_finish:
                    // The current wheel index is used directly on mModelList, which matches
                    // because the wheel rows were built from this list in the same order.
                    int position = mPopWheelView.getCurrentItem();
                    template = mModelList.get(position);
                    if (template != null) {
                        // A pick reuses the id path, so the chosen template's form replaces the
                        // hint view.
                        updateHouseFloorLayout(template.getTemplate_id());
                    }
                    mPopDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    private void showTemplateHintView() {
        hint.setVisibility(View.VISIBLE);
        hint.setText("请选择模板");
        arrow.setVisibility(View.VISIBLE);
        // Registering here turns the template row into the trigger for the wheel popup; the locked
        // default path sets this listener to null.
        template_detail_ll.setOnClickListener(this);
    }

    private String[] getModelNames(List<Template> models) {
        String[] result;
        if (models == null) {
            result = null;
        } else {
            // One label per template, made by joining its attribute names: attributes A and B give
            // " __ A __ B".
            result = new String[models.size()];
            for (int i = 0; i < models.size(); i++) {
                List<TemplateAttr> list = models.get(i).getTemplate_attr();
                StringBuilder sb = new StringBuilder();
                for (int j = 0; j < list.size(); j++) {
                    sb.append(" __ " + list.get(j).getAttr_name());
                }
                result[i] = sb.toString();
            }
        }
        return result;
    }

    /**
     * 获取模板列表
     */
    private void getTemplateList() {
        RequestParams params = new RequestParams();
        params.put("v", Util.getVersionCode(this));
        params.put("from", "3");
        HttpUtil.post("Agency20/Template/getList.html", params,
                new JsonResponse(PublishStepOneActivity.this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            String result = response.getString("result");
                            if (Util.checknotNull(result)) {
                                // A null or failed result leaves mModelList as it was, so a later
                                // default-template lookup falls back to the hint view without a
                                // wheel.
                                mModelList = JSON.parseArray(result, Template.class);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取选择小区之后默认的模板
     */
    private void getDefaultTemplate(String districtId) {
        RequestParams params = new RequestParams();
        params.put("v", Util.getVersionCode(this));
        params.put("from", "3");
        params.put("subdistrict_id", districtId);
        HttpUtil.post("Agency20/Template/getDefault.html", params,
                new JsonResponse(PublishStepOneActivity.this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            // With code "0" and a template view built, the default template is
                            // fixed: the hint and arrow are hidden and the row's click is removed.
                            // Anything else falls back to manual choice.
                            if (response.getString("code").equals("0")) {
                                String result = response.getString("result");
                                // fixed becomes true only when an id was returned and the form was
                                // actually built, meaning the id was found in mModelList.
                                boolean fixed = false;
                                if (Util.checknotNull(result)) {
                                    String template_id = new JSONObject(result)
                                            .getString("template_id");
                                    if (Util.checknotNull(template_id)) {
                                        updateHouseFloorLayout(template_id);
                                        // Example: if the server returns an id that mModelList
                                        // lacks, no view is added, the count is 0, and the user
                                        // chooses manually.
                                        fixed = template_ll.getChildCount() > 0;
                                    }
                                }
                                if (fixed) {
                                    hint.setVisibility(View.GONE);
                                    arrow.setVisibility(View.GONE);
                                    template_detail_ll.setOnClickListener(null);
                                } else {
                                    // The null id clears the form, rebuilds the wheel if the list
                                    // is loaded, and shows the "choose template" hint.
                                    updateHouseFloorLayout(null);
                                }
                            } else {
                                updateHouseFloorLayout(null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 验证房源信息
     */
    private void validateHouseInfo() {
        // The checks run in order (community, then template form, then at least one filled field),
        // and each failure shows its own toast.
        if (!Util.checknotNull(districtId)) {
            Toast.makeText(PublishStepOneActivity.this, "请先选择小区",
                    Toast.LENGTH_SHORT).show();
        } else {
            if (view == null) {
                Toast.makeText(PublishStepOneActivity.this, "请先选择小区模板",
                        Toast.LENGTH_SHORT).show();
            } else {
                // Values come back in form order, and each one is written onto the attribute at
                // the same index of the current template.
                List<String> data = view.getTemplateValues();
                final List<TemplateAttr> attrs = template.getTemplate_attr();
                if (data != null) {
                    int value_count = 0;
                    for (int i = 0; i < data.size(); i++) {
                        if (Util.checknotNull(data.get(i))) {
                            value_count++;
                        }
                    }
                    // A single non-empty field is enough: values "12", "" and "301" give
                    // value_count 2 and the request goes ahead.
                    if (value_count < 1) {
                        Toast.makeText(PublishStepOneActivity.this, "请先填写详细地址",
                                Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        for (int i = 0; i < data.size(); i++) {
                            attrs.get(i).setAttr_val(data.get(i));
                        }
                        RequestParams params = new RequestParams();
                        params.put("v", Util.getVersionCode(this));
                        params.put("from", "3");
                        params.put("subdistrict_id", districtId);
                        // All attributes, now holding the typed values, go to the server as one
                        // JSON array.
                        params.put("room_detail",
                                JSON.toJSONString(attrs));
                        HttpUtil.post("Agency20/AgencyHouse/validateHouse.html",
                                params, new JsonResponse(PublishStepOneActivity.this) {
                                    @Override
                                    public void onSuccess(int statusCode,
                                                          Header[] headers, JSONObject response) {
                                        super.onSuccess(statusCode, headers, response);
                                        try {
                                            if (response.getString("code").equals("0")) {
                                                String result = response.getString("result");
                                                if (Util.checknotNull(result)) {
                                                    JSONObject o = new JSONObject(result);
                                                    String only = o.getString("only");
                                                    // An empty "only" is reported as a server error, and
                                                    // no navigation happens.
                                                    if (!Util.checknotNull(only)) {
                                                        Toast.makeText(PublishStepOneActivity.this, "服务器错误,请稍后再试",
                                                                Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        // Both branches open EditHouseActivity with the
                                                        // community, address, template and "only"; "1" also
                                                        // passes the room and floor fields from the
                                                        // response. Any other value does nothing.
                                                        if (only.equals("0")) {
                                                            Intent intent = new Intent(
                                                                    PublishStepOneActivity.this,
                                                                    EditHouseActivity.class);
                                                            intent.putExtra("from",
                                                                    "publish");
                                                            intent.putExtra(
                                                                    "subdistrict_id",
                                                                    districtId);
                                                            intent.putExtra(
                                                                    "template",
                                                                    JSON.toJSONString(template));
                                                            intent.putExtra(
                                                                    "address",
                                                                    district_address);
                                                            intent.putExtra("only", only);
                                                            startActivity(intent);
                                                        } else if (only.equals("1")) {
                                                            Intent intent = new Intent(
                                                                    PublishStepOneActivity.this,
                                                                    EditHouseActivity.class);
                                                            intent.putExtra("from",
                                                                    "publish");
                                                            intent.putExtra(
                                                                    "subdistrict_id",
                                                                    districtId);
                                                            intent.putExtra("address",
                                                                    district_address);
                                                            intent.putExtra(
                                                                    "template",
                                                                    JSON.toJSONString(template));
                                                            // These values come from the validation response,
                                                            // not from the form; a missing key throws
                                                            // JSONException and is caught below, so nothing
                                                            // opens.
                                                            intent.putExtra("bedroom",
                                                                    o.getString("bedroom"));
                                                            intent.putExtra(
                                                                    "livingroom",
                                                                    o.getString("livingroom"));
                                                            intent.putExtra(
                                                                    "bathroom",
                                                                    o.getString("bathroom"));
                                                            intent.putExtra(
                                                                    "floor_area",
                                                                    o.getString("floor_area"));
                                                            intent.putExtra("floor",
                                                                    o.getString("floor"));
                                                            intent.putExtra(
                                                                    "hire_way",
                                                                    o.getString("hire_way"));
                                                            intent.putExtra("only", only);
                                                            startActivity(intent);
                                                        }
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
        }
    }
}
