/*
 * Shows one rental client's demand and the houses matched to it, and lets the agent mark each
 * house before either arranging viewings or sending feedback to the server. onCreate first binds
 * views, then reads the client's Source from the launching intent, which sets demandId and tripId.
 * Only then does it request the house list, since that request needs both ids. The list lives in
 * agencyHouses, which is shared by the server response handler, the adapter callbacks and a
 * SharedPreferences cache whose keys start with demandId. The cache is written on back, exit,
 * add-house, feedback success, launch and state save, and is merged back in on the first load. The
 * actionState field decides whether the bottom button opens MeetActivity with the checked houses
 * or posts per-house memos to the server.
 */
package com.bradevik.agency.activity.route;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.bradevik.agency.R;
import com.bradevik.agency.adapter.AgencyHouseMatchAdapter;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.activity.common.ChooseHouseActivity;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.callback.ItemCallback;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.AgencyHouse;
import com.bradevik.agency.config.bean.MatchData;
import com.bradevik.agency.config.bean.Source;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.AlertDialogs;
import com.bradevik.agency.view.AlertDialogs.OnAlertClickListener;
import com.bradevik.agency.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter reports user actions through the ItemCallback methods: a tag choice, a memo, or a
 * dial. These update agencyHouses in place, so the cache and requests built later see the changes.
 */
public class MatchActivity extends BaseActivity implements OnClickListener, ItemCallback {

    private ImageView iv_phone;

    private ImageView see_cover;

    private Intent intent;

    private RelativeLayout rl_back, ll_history, rl_add;

    /**
     * Starts as a single space and is replaced by the Source mobile; the dial intent uses whatever
     * value is current.
     */
    private String mobile = " ";

    private String demandStatus;

    private ListView mListView;

    private List<AgencyHouse> agencyHouses;

    private LinearLayout ll_edit_client;

    /**
     * A single space until loadSourceInfo runs; it prefixes every preference key, so without a
     * source_info extra all keys begin with a space.
     */
    private String demandId = " ";

    /**
     * The single-space value is a sentinel: loadHouseList sends trip_id only when the value
     * differs from exactly " ".
     */
    private String tripId = " ";

    private StringBuilder ids;

    /**
     * Scratch list that collectSelectedIds fills with checked houses; callers serialize it and
     * then clear it before launching MeetActivity.
     */
    private List<AgencyHouse> agencyHouses2 = new ArrayList<AgencyHouse>();

    private AgencyHouseMatchAdapter adapter;

    /**
     * Raw JSON of the first page of houses, kept only to pass through to MeetActivity unchanged.
     */
    private String agencyHouseResult;

    /**
     * Private preference file "match"; per-demand keys are demandId plus "matchData", "edit" or
     * "match_title_remark".
     */
    private SharedPreferences preferences;

    private SharedPreferences.Editor editor;

    private ImageView iv_yes, iv_no;

    private TextView tv_money, tv_num, iv_photo, tv_name, iv_remark;

    private TextView cb_go;

    private Source source;

    private int matchCount = 0;

    /**
     * Set together with the button label by updateHouseNum and loadHouseList; the cb_go branch of
     * onClick reads it.
     */
    private String actionState = "0";// 0安排看房 1提交反馈

    private TextView tv_house_num;

    private RelativeLayout bottom;

    /**
     * A count of zero switches to feedback mode and hides the counter, and a positive count shows
     * "N套可看" in arrange mode. A negative count changes nothing.
     */
    private void updateHouseNum(int count) {
        if (count == 0) {
            tv_house_num.setVisibility(View.GONE);
            actionState = "1";
            cb_go.setText("提交反馈");
        } else if (count > 0) {
            tv_house_num.setVisibility(View.VISIBLE);
            tv_house_num.setText(count + "套可看");
            actionState = "0";
            cb_go.setText("安排看房");
        }
    }

    /**
     * Must run before loadSourceInfo and onResume, which write into these views and read
     * preferences.
     */
    private void bindViews() {

        preferences = getSharedPreferences("match", Context.MODE_PRIVATE);
        editor = preferences.edit();

        iv_phone = (ImageView) findViewById(R.id.iv_phone);
        iv_phone.setOnClickListener(this);

        see_cover = (ImageView) findViewById(R.id.see_cover);
        see_cover.setOnClickListener(this);

        iv_remark = (TextView) findViewById(R.id.iv_remark);

        bottom = (RelativeLayout) findViewById(R.id.bottom);

        mListView = (ListView) findViewById(R.id.mListView);

        iv_photo = (TextView) findViewById(R.id.iv_photo);

        tv_name = (TextView) findViewById(R.id.tv_name);

        tv_money = (TextView) findViewById(R.id.tv_money);

        tv_num = (TextView) findViewById(R.id.tv_num);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        iv_yes = (ImageView) findViewById(R.id.iv_yes);

        iv_no = (ImageView) findViewById(R.id.iv_no);

        ll_history = (RelativeLayout) findViewById(R.id.ll_history);
        ll_history.setOnClickListener(this);

        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);

        cb_go = (TextView) findViewById(R.id.cb_go);
        cb_go.setOnClickListener(this);

        tv_house_num = (TextView) findViewById(R.id.tv_house_num);

        ll_edit_client = (LinearLayout) findViewById(R.id.ll_edit_client);
        // Opens the client editor with the Source and demand id; saved edits come back through the
        // demandId+"edit" preference, which loadEditedInfo reads on each resume.
        ll_edit_client.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("source_info", source);
                Intent intent = new Intent(MatchActivity.this, MatchClientEditActivity.class);
                intent.putExtra("demand_id", demandId);
                intent.putExtra("play_phone", "1");
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_to_refresh_slide_in_from_bottom,
                        R.anim.pull_to_refresh_slide_out_to_top);
            }
        });

    }

    /**
     * Without a source_info extra every field keeps its default and the views keep their layout
     * text.
     */
    private void loadSourceInfo() {

        if (intent.getExtras() != null && intent.hasExtra("source_info")) {
            source = (Source) intent.getExtras().getSerializable("source_info");
            if (source != null) {
                if (StringUtils2.isNotEmpty(source.getName())) {
                    // The avatar text is the first character of the name.
                    iv_photo.setText("" + source.getName().subSequence(0, 1));
                }
                tv_name.setText(StringUtils2.isNotEmpty(source.getName()) ? source.getName() : "租客");
                // Both prices must be non-empty; the part after the first dot is dropped, so
                // "1500.00" and "2500.50" display as "1500-2500元/月".
                if (!source.getStart_price().equals("") && !source.getEnd_price().equals("")) {// 价格不为空
                    // The regex "[.]" matches a literal dot, since a bare "." would match every
                    // character.
                    String[] s1 = source.getStart_price().split("[.]");
                    String[] s2 = source.getEnd_price().split("[.]");
                    tv_money.setText(s1[0] + "-" + s2[0] + "元/月");
                } else {
                    tv_money.setText("0元/月");
                }
                tv_num.setText(StringUtils2.isNotEmpty(source.getHouse_type()) ? source.getHouse_type() + "室"
                        : "0室");

                mobile = source.getMobile();

                demandId = source.getDemand_id();

                demandStatus = source.getDemand_status();

                // Only status "2" reveals the history entry; any other status leaves it at its
                // layout visibility.
                if (demandStatus.equals("2")) {
                    ll_history.setVisibility(View.VISIBLE);
                }

                // Gender codes 0, 1 and 2 pick a drawable; any other code keeps the layout
                // background.
                if (StringUtils2.isNotEmpty(source.getGender())) {
                    if (source.getGender().equals("0")) {
                        iv_photo.setBackgroundResource(R.drawable.source_item_women);
                    } else if (source.getGender().equals("1")) {
                        iv_photo.setBackgroundResource(R.drawable.source_item_man);
                    } else if (source.getGender().equals("2")) {
                        iv_photo.setBackgroundResource(R.drawable.source_item_unknow);
                    }
                }

                tripId = source.getTrip_id();

            }
        }

    }

    /**
     * Reads a comma-separated record of five fields: name, low price, high price, gender code and
     * house type. For "Ann,1000,2000,1,2" the views show Ann, avatar "A", "1000-2000元/月", the man
     * drawable and "2室", replacing what loadSourceInfo set.
     */
    private void loadEditedInfo() {

        if (!preferences.getString(demandId + "edit", "").equals("")) {
            String[] edits = preferences.getString(demandId + "edit", "").split(",");

            tv_name.setText(edits[0]);
            iv_photo.setText("" + edits[0].subSequence(0, 1));
            tv_money.setText(edits[1] + "-" + edits[2] + "元/月");
            if (StringUtils2.isNotEmpty(edits[3])) {
                if (edits[3].equals("0")) {
                    iv_photo.setBackgroundResource(R.drawable.source_item_women);
                } else if (edits[3].equals("1")) {
                    iv_photo.setBackgroundResource(R.drawable.source_item_man);
                } else if (edits[3].equals("2")) {
                    iv_photo.setBackgroundResource(R.drawable.source_item_unknow);
                }
            }
            tv_num.setText(edits[4] + "室");
        }

    }

    /**
     * Requests the agent's houses for this demand, adding trip_id only when a trip is known.
     */
    private void loadHouseList() {

        UserInfo userInfo = UserStore.getInstance().getUserInfo(MatchActivity.this);
        RequestParams map = new RequestParams();
        if (userInfo != null) {
            map.put("agency_user_id", userInfo.getAgency_user_id());
        }
        map.put("demand_id", demandId);
        if (!tripId.equals(" ")) {
            map.put("trip_id", tripId);
        }
        map.put("switch", "2");
        // The handler's onStart shows the loading dialog and its onFinish hides it, whatever the
        // outcome.
        HttpHelper.sendRequest("AgencyHouse/getMyHouseList.html", map, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Toast.makeText(MatchActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject txt) {
                super.onSuccess(statusCode, headers, txt);
                try {
                    // Only code "0" is processed; any other code leaves the list and labels
                    // untouched, with no message.
                    if (txt.getString("code").equals("0")) {

                        String result = txt.getString("result");
                        String Page = txt.getString("Page");
                        JSONObject json = new JSONObject(Page);

                        if (StringUtils2.isNotEmpty(result)) {
                            // A null list means a first load, either at creation or after onResume
                            // reset it; only this branch merges the cache and sets the counter.
                            if (agencyHouses == null) {
                                // Only the first page's JSON is kept for MeetActivity.
                                agencyHouseResult = result;

                                agencyHouses = JSON.parseArray(result, AgencyHouse.class);

                                // 已选套数
                                int count = 0;
                                // The server's own checked flags give the starting count; the
                                // cache merge below then adjusts it for every cached house whose
                                // checked flag differs. Example: the server marks 3 houses
                                // checked and the cache holds one of them unchecked, so the label
                                // reads 2.
                                for (int i = 0; i < getHouseCount(); i++) {
                                    boolean ischecked = agencyHouses.get(i).isChecked2();
                                    if (ischecked) {
                                        count++;
                                    }
                                }

                                // 存储过,则赋予新的数据
                                String matchData = preferences.getString(demandId + "matchData", null);
                                // The cache is the whole list saved by saveMatchData for this
                                // demand. Houses are matched on agency_house_id, so houses missing
                                // from the cache keep their server state, and cached houses no
                                // longer on the server are ignored.
                                if (StringUtils2.isNotEmpty(matchData)) {
                                    List<AgencyHouse> agencyHouses_cache = JSON.parseArray(matchData,
                                            AgencyHouse.class);
                                    if (agencyHouses_cache != null && agencyHouses_cache.size() > 0) {
                                        for (AgencyHouse agencyHouse : agencyHouses_cache) {
                                            for (int i = 0; i < agencyHouses.size(); i++) {
                                                if (agencyHouse.getAgency_house_id().equals(
                                                        agencyHouses.get(i).getAgency_house_id())) {
                                                    // The count changes only when the flags differ, so
                                                    // with unique ids it ends equal to the number of
                                                    // checked houses after the merge.
                                                    if (agencyHouses.get(i).isChecked2() != agencyHouse.isChecked2()) {
                                                        count += agencyHouse.isChecked2() ? 1 : -1;
                                                    }
                                                    // Cached memos, tags, checked flag and called flag
                                                    // all override the server's values.
                                                    agencyHouses.get(i).setMatchData(agencyHouse.getMatchData());
                                                    agencyHouses.get(i).setChecked2(agencyHouse.isChecked2());
                                                    agencyHouses.get(i).setPhoneCalled(agencyHouse.isPhoneCalled());
                                                }
                                            }
                                        }
                                    }
                                }

                                // 列表出现弹动画
                                LayoutAnimationController controller = new LayoutAnimationController(
                                        AnimationUtils.loadAnimation(MatchActivity.this, R.anim.push_bottom_in));
                                bottom.setLayoutAnimation(controller);

                                bottom.setVisibility(View.VISIBLE);

                                // An empty list shows "0套可看" but stays in arrange mode, unlike
                                // updateHouseNum, which switches to feedback mode at zero.
                                if (agencyHouses.size() == 0) {
                                    tv_house_num.setVisibility(View.VISIBLE);
                                    tv_house_num.setText("0套可看");
                                    actionState = "0";
                                    cb_go.setText("安排看房");
                                } else {
                                    // Same rule as updateHouseNum: no checked house means feedback
                                    // mode.
                                    if (count == 0) {
                                        tv_house_num.setVisibility(View.GONE);
                                        actionState = "1";
                                        cb_go.setText("提交反馈");
                                    } else {
                                        tv_house_num.setVisibility(View.VISIBLE);
                                        tv_house_num.setText(count + "套可看");
                                        actionState = "0";
                                        cb_go.setText("安排看房");
                                    }
                                }

                            } else {
                                // Later loads append the new houses without merging the cache or
                                // recomputing the counter.
                                List<AgencyHouse> agencyHouses_temp = JSON.parseArray(result, AgencyHouse.class);
                                for (int i = 0; i < agencyHouses_temp.size(); i++) {
                                    agencyHouses.add(agencyHouses_temp.get(i));
                                }
                            }

                            // Either way the adapter is created once and bound to the list view,
                            // and later calls hand it the current list.
                            if (agencyHouses != null && agencyHouses.size() > 0) {
                                if (adapter == null) {
                                    adapter = new AgencyHouseMatchAdapter(MatchActivity.this, agencyHouses, demandId,
                                            MatchActivity.this);
                                    mListView.setAdapter(adapter);
                                } else {
                                    adapter.setAgencyHouses(agencyHouses);
                                }
                            } else {
                                if (adapter == null) {
                                    adapter = new AgencyHouseMatchAdapter(MatchActivity.this, agencyHouses, demandId,
                                            MatchActivity.this);
                                    mListView.setAdapter(adapter);
                                } else {
                                    adapter.setAgencyHouses(agencyHouses);
                                }
                            }

                        }
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, so the screen keeps its previous state.
                    e.printStackTrace();
                }

            }

            @Override
            public void onStart() {
                super.onStart();
                LoadingDialog.show(MatchActivity.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.dismiss(MatchActivity.this);

            }
        });

    }

    // 已选套数
    private int countChecked() {
        // Returns 0 when the list is null or empty.
        int count = 0;
        if (agencyHouses != null && agencyHouses.size() > 0) {
            for (int i = 0; i < agencyHouses.size(); i++) {
                boolean checked = agencyHouses.get(i).isChecked2();
                if (checked) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Sends one entry per house, checked or not, with its tag and matching memo. actionState
     * becomes "1" only on paths where the list has been loaded, so agencyHouses is read here
     * without a null check.
     */
    private void submitFeedback() {

        RequestParams map = new RequestParams();
        UserInfo userInfo = UserStore.getInstance().getUserInfo(MatchActivity.this);
        if (userInfo != null) {
            map.put("agency_user_id", userInfo.getAgency_user_id());
        }
        if (StringUtils2.isNotEmpty(demandId)) {
            map.put("demand_id", demandId);
        }
        map.put("need_out_put", "1");

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < agencyHouses.size(); i++) {
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("agency_house_id", agencyHouses.get(i).getAgency_house_id());
            MatchData matchData = agencyHouses.get(i).getMatchData();
            // "1" is the default tag for houses the agent never tagged.
            String memo_tag = "1";
            if (matchData != null && matchData.getMemo_tag() != null) {
                memo_tag = agencyHouses.get(i).getMatchData().getMemo_tag();
            }
            String memo = "";
            // Tag "1" sends the yes-memo and tag "4" sends the no-memo. Any other tag sends an
            // empty memo. A house with no MatchData counts as tag "1" with an empty memo; one with
            // no tag counts as tag "1".
            if (memo_tag.equals("1")) {
                if (matchData != null) {
                    memo = agencyHouses.get(i).getMatchData().getYesMemo();
                }
            } else if (memo_tag.equals("4")) {
                if (matchData != null) {
                    memo = agencyHouses.get(i).getMatchData().getNoMemo();
                }
            }
            maps.put("memo_tag", memo_tag);
            maps.put("memo", memo);
            // Each house becomes a JSON object with agency_house_id, memo_tag and memo.
            jsonArray.put(new JSONObject(maps));
        }
        map.put("demand_agency", jsonArray);

        HttpHelper.sendRequest("Renters/demandHouseMark.html", map, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Toast.makeText(MatchActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                super.onSuccess(statusCode, headers, json);
                try {
                    // The result text is read before the code check so it can be shown as the
                    // error message.
                    String result = json.getString("result");
                    if (json.getString("code").equals("0")) {
                        // The marks are cached before finish so they survive if this demand is
                        // opened again.
                        saveMatchData();// 保存匹配信息

                        Toast.makeText(MatchActivity.this, "反馈成功!", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(MatchActivity.this, result, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStart() {
                super.onStart();
                LoadingDialog.show(MatchActivity.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.dismiss(MatchActivity.this);

            }
        });

    }

    /**
     * The message counts uncalled houses among all houses. For example, with 5 houses and 2 called
     * it reads "3套房源未联系房东…". Confirming runs the same launch as the direct path in onClick, and
     * the single cancel item does nothing.
     */
    private void showUncalledDialog() {
        String[] items = new String[] { "取消" };
        OnAlertClickListener[] listeners = new OnAlertClickListener[] { new OnAlertClickListener() {

            @Override
            public void onClick2() {
                // 取消
            }
        } };
        AlertDialogs.createAlertDialog(MatchActivity.this, "温馨提示", (getHouseCount()
                - countPhoneCalled()) + "套房源未联系房东，确认可安排看房？", "确定", new OnAlertClickListener() {

            @Override
            public void onClick2() {

                // Fills agencyHouses2 as a side effect; it has to be serialized before the clear
                // below.
                ids = collectSelectedIds();
                String result_select = JSON.toJSONString(agencyHouses2);

                saveMatchData();

                // Cleared so a later tap does not resend the same houses twice.
                agencyHouses2.clear();
                Intent intent = new Intent(MatchActivity.this, MeetActivity.class);
                intent.putExtra("demand_id", demandId);
                intent.putExtra("selected_result", result_select);
                intent.putExtra("agency_house_result", agencyHouseResult);
                // Needs the source_info extra, since source is only set in loadSourceInfo.
                intent.putExtra("trip_id", source.getTrip_id());
                intent.putExtra("gender", source.getGender());
                intent.putExtra("phone", source.getMobile());
                MatchActivity.this.startActivity(intent);
                overridePendingTransition(R.anim.pull_to_refresh_slide_in_from_bottom,
                        R.anim.pull_to_refresh_slide_out_to_top);
            }
        }, items, listeners).show();
    }

    /**
     * Counts houses flagged by onItemSelected or restored from the cache; returns 0 for a null
     * list.
     */
    private int countPhoneCalled() {
        int count = 0;
        if (agencyHouses != null && agencyHouses.size() > 0) {
            for (int i = 0; i < agencyHouses.size(); i++) {
                boolean phoneCalled = agencyHouses.get(i).isPhoneCalled();
                if (phoneCalled) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Null-safe size used by the counting loop and the dialog text.
     */
    private int getHouseCount() {
        return agencyHouses != null ? agencyHouses.size() : 0;
    }

    /**
     * Builds a comma list with a trailing comma, such as "12,15,", and also appends every checked
     * house to agencyHouses2.
     */
    private StringBuilder collectSelectedIds() {
        StringBuilder builder = new StringBuilder();
        if (agencyHouses != null && agencyHouses.size() != 0) {
            for (int i = 0; i < agencyHouses.size(); i++) {
                boolean ischecked = agencyHouses.get(i).isChecked2();
                if (ischecked) {
                    agencyHouses2.add(agencyHouses.get(i));
                    builder.append(agencyHouses.get(i).getAgency_house_id()).append(",");
                }
            }
        }
        return builder;
    }

    /**
     * Stores the whole list, with tags, memos and flags, as JSON under demandId+"matchData". A
     * null or empty list leaves any earlier cache in place, and commit writes synchronously.
     */
    private void saveMatchData() {
        if (agencyHouses != null && agencyHouses.size() != 0) {
            if (StringUtils2.isNotEmpty(demandId)) {
                preferences.edit().putString(demandId + "matchData", JSON.toJSONString(agencyHouses)).commit();
            }
        }
    }

    /**
     * Stores the chosen tag on the house at position, then recounts. The count starts at the list
     * size and loses one for each unchecked house, so 4 houses with 1 unchecked gives 3 and
     * "3套可看". A position outside the list sets no tag but still recounts.
     */
    @Override
    public void onItemNamed(int position, String action) {

        int count = 0;
        if (agencyHouses != null && agencyHouses.size() != 0) {// 列表不为空
            count = agencyHouses.size();
            for (int i = 0; i < agencyHouses.size(); i++) {
                if (i == position) {
                    MatchData matchData = agencyHouses.get(i).getMatchData();
                    if (matchData == null) {
                        matchData = new MatchData();
                    }
                    matchData.setMemo_tag(action);
                    agencyHouses.get(i).setMatchData(matchData);
                }

                boolean ischecked = agencyHouses.get(i).isChecked2();
                if (!ischecked) {
                    count--;
                }

            }

            updateHouseNum(count);

        }

    }

    /**
     * A memo goes to the yes slot when state is "YES" and to the no slot otherwise; submitFeedback
     * later sends only the slot that matches the house's tag. An empty memo is ignored, so an
     * empty value never overwrites a stored memo.
     */
    @Override
    public void onItemDetailed(int position, String memo, String state) {

        if (StringUtils2.isNotEmpty(memo)) {
            if (agencyHouses != null && agencyHouses.size() > 0) {
                MatchData matchData = agencyHouses.get(position).getMatchData();
                if (matchData == null) {
                    matchData = new MatchData();
                }
                if (state.equals("YES")) {
                    matchData.setYesMemo(memo);
                } else {
                    matchData.setNoMemo(memo);
                }
                agencyHouses.get(position).setMatchData(matchData);
            }
        }
    }

    /**
     * Marks the house as called, which countPhoneCalled uses; out-of-range positions are ignored.
     */
    @Override
    public void onItemSelected(int position) {
        if (agencyHouses != null && agencyHouses.size() > 0) {
            if (position >= 0 && position < agencyHouses.size()) {
                agencyHouses.get(position).setPhoneCalled(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);

    }

    /**
     * Caches the marks before the default back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        saveMatchData();// 保存匹配信息
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.iv_phone:
            try {
                // ACTION_DIAL only opens the dialer with the number filled in; any failure, such
                // as no app handling the intent, is logged.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;

        case R.id.rl_back:
            // Caches the marks before closing.
            saveMatchData();// 保存匹配信息
            finish();
            break;

        // Reachable only when loadSourceInfo revealed the history entry for status "2".
        case R.id.ll_history: {
            Intent intent = new Intent(MatchActivity.this, SourceHistoryActivity.class);
            intent.putExtra("demand_id", demandId);
            startActivity(intent);
            break;
        }

        case R.id.see_cover:
            // The cover overlay disappears after one tap.
            see_cover.setVisibility(View.GONE);
            break;

        case R.id.rl_add: {
            // Cached first, so a reload after returning can merge the current marks back in.
            saveMatchData();// 保存匹配信息
            Intent intent = new Intent(MatchActivity.this, ChooseHouseActivity.class);
            intent.putExtra("from", "mach");
            intent.putExtra("demand_id", demandId);
            startActivity(intent);
            break;
        }

        case R.id.cb_go:
            // Arrange mode needs at least one checked house.
            if (actionState.equals("0")) {// 安排看房
                int house_check = countChecked();
                if (house_check > 0) {// 已选
                    // Compares called houses with all houses, not only checked ones, so any
                    // uncalled house in the list brings up the dialog.
                    if (countPhoneCalled() < (agencyHouses != null ? agencyHouses.size() : 0)) {
                        showUncalledDialog();// 提示
                    } else {
                        ids = collectSelectedIds();
                        String result_select = JSON.toJSONString(agencyHouses2);

                        saveMatchData();

                        agencyHouses2.clear();
                        Intent intent = new Intent(MatchActivity.this, MeetActivity.class);
                        intent.putExtra("demand_id", demandId);
                        intent.putExtra("selected_result", result_select);
                        intent.putExtra("agency_house_result", agencyHouseResult);
                        intent.putExtra("trip_id", source.getTrip_id());
                        intent.putExtra("gender", source.getGender());
                        intent.putExtra("phone", source.getMobile());
                        MatchActivity.this.startActivity(intent);
                        overridePendingTransition(R.anim.pull_to_refresh_slide_in_from_bottom,
                                R.anim.pull_to_refresh_slide_out_to_top);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请选择房源", Toast.LENGTH_SHORT).show();
                }
            } else {// 提交反馈
                // Feedback mode posts the memos; the screen closes only when the server answers
                // with code "0".
                submitFeedback();
            }

            break;

        default:
            break;
        }
    }

    private static boolean initialized = true;
    /**
     * Static, so one flag is shared by every instance. onResume clears it and reloads from
     * scratch.
     */
    public static boolean needReload = false;

    /**
     * The order matters: the window feature before the content, views before the source info, and
     * the source ids before the house request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features have to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.match);
        intent = getIntent();
        bindViews();
        loadSourceInfo();
        loadHouseList();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Closes any loading dialog so it does not outlive the paused screen.
        LoadingDialog.dismiss(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause to track the analytics session.
        MobclickAgent.onResume(this);

        if (needReload) {
            needReload = false;
            // Clearing the list sends the next response down the first-load branch, which merges
            // the cache again.
            agencyHouses = null;
            loadHouseList();
        }

        // A non-empty remark stored for this demand is shown; an empty one leaves the view as it
        // was.
        String remarks = preferences.getString(demandId + "match_title_remark", "");
        if (!remarks.equals("")) {
            iv_remark.setVisibility(View.VISIBLE);
            iv_remark.setText(remarks);
        }

        // Runs on every resume, including the first one after onCreate, so edited client details
        // replace those from the intent.
        loadEditedInfo();// 客户编辑信息
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

        // Caches the marks whenever the system saves state, in this variant and in the one below.
        saveMatchData();// 保存匹配信息
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        saveMatchData();// 保存匹配信息
    }

}
