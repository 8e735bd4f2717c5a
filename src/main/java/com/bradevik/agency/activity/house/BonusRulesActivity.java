/*
 * Shows a read-only list of reward rule texts fetched from the server. onCreate sets up the title
 * bar and finds the list, then loadRules sends the user's agency_user_id and ut values. When the
 * reply's code matches "0", its result array becomes the rules list, which is wrapped in a
 * RuleAdapter and attached to the ListView. Until then the list has no adapter and shows nothing.
 * RuleAdapter recycles rows through RuleViewHolder, which keeps each row's text view in the row's
 * tag.
 */
package com.bradevik.agency.activity.house;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.TitleBar;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 奖励规则
 */
public class BonusRulesActivity extends BaseActivity {
    /**
     * 头部视图
     */
    private TitleBar titleBar;
    /**
     * 规则适配器
     */
    private RuleAdapter adapter;
    /**
     * 规则列表
     */
    private ListView listView;
    /**
     * 规则集合
     */
    private List<String> rules;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);//must invoke it before setContentView
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_rules);
        initTitleBar();
        initListView();
        // loadRules runs last so that listView is already found when the reply attaches the
        // adapter.
        loadRules();
    }

    /**
     * 初始化列表视图
     */
    private void initListView(){
        listView = (ListView)this.findViewById(R.id.bonus_rules_lv);
    }

    /**
     * 加载规则
     */
    private void loadRules(){
        RequestParams params = new RequestParams();
        UserInfo userInfo = UserStore.getInstance().getUserInfo(BonusRulesActivity.this);
        // Both values are read from the user info held by UserStore.
        params.put("agency_user_id",userInfo.getAgency_user_id());
        params.put("ut",userInfo.getUt());
        HttpHelper.sendRequest("Index/jiangli", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // The raw value of code is compared with the string "0" using equals, so the
                    // list is filled only when code arrives as that JSON string. On any other code
                    // the list stays empty.
                    if (response.get("code").equals("0")) {
                        // result is read as JSON text and handed to fastjson to parse as an array
                        // of strings, for example ["rule A","rule B"] gives a two-item list.
                        String result = response.getString("result");
                        rules = JSONArray.parseArray(result, String.class);
                        // Each successful reply builds a new adapter around the new list instead
                        // of updating an existing one.
                        adapter = new RuleAdapter(BonusRulesActivity.this,rules);
                        listView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化头部视图
     */
    private void initTitleBar() {
        titleBar = (TitleBar)this.findViewById(R.id.bonus_rules_titlebar);
        titleBar.setTitleText("奖励规则");
        titleBar.setBackArrowVisibility(View.VISIBLE);
        titleBar.getBackArrow().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
            }
        });
    }

    /**
     * 适配器
     */
    class RuleAdapter extends BaseAdapter {
        /**
         * 规则
         */
        private List<String> rules;
        /**
         * 上下文对象
         */
        private Context context;

        public RuleAdapter(Context context,List<String> rules) {
            this.context = context;
            // The adapter keeps the same list object it is given, so the activity's rules field
            // and the adapter share it.
            this.rules = rules;
        }

        @Override
        public int getCount() {
            // One row per rule, so an empty result array shows an empty list.
            return rules.size();
        }

        @Override
        public Object getItem(int i) {
            return rules.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Rules have no ids of their own, so the position serves as the id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            RuleViewHolder holder;
            // A null view means there is no row to reuse, so one is inflated and its text view is
            // cached in the tag; a reused row gets its holder back from the tag and skips
            // findViewById.
            if (view == null) {
                holder = new RuleViewHolder();
                // With a null parent the row is not attached by inflate, and layout parameters on
                // the item layout's root are not applied.
                view = LayoutInflater.from(context).inflate(R.layout.bonus_rule_item, null);
                holder.ruleText = (TextView) view.findViewById(R.id.tv_rule_item);
                view.setTag(holder);
            } else {
                holder = (RuleViewHolder) view.getTag();
            }

            // When the rule is empty the text is cleared, so a reused row does not keep the text it
            // showed before.
            if (rules.size() > 0 && rules != null && StringUtils2.isNotEmpty(rules.get(i))) {
                holder.ruleText.setText(rules.get(i));
            } else {
                holder.ruleText.setText("");
            }
            return view;
        }
    }

    /**
     * item视图的描述
     */
    class RuleViewHolder {
        /**
         * 规则内容
         */
        TextView ruleText;
    }

}
