/*
 * Lets the user pick a branch of one bank in one city and hands the choice back to the calling
 * activity. onCreate builds the title bar and search box, reads bank_id and city_name from the
 * launching intent, then asks the server for branches with an empty keyword. Each non-empty edit
 * of the search box stores the trimmed text in branchName, clears the list and sends a new
 * request. A reply whose keyword no longer matches branchName is dropped. Parsed branches go into
 * the shared banks list, which the adapter draws and the click handler indexes, and tapping a row
 * ends the activity with RESULT_OK.
 */
package com.bradevik.agency.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.Bank;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.ClearEditText;
import com.bradevik.agency.view.NoScrollListView;
import com.bradevik.agency.view.TitleBar;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseBankBranchActivity extends BaseActivity {

    /**
     * branchName starts as "" so the first request from onCreate sends an empty branch_name, and
     * the staleness check in requestBranches compares replies against "".
     */
    private String bankId, cityName, branchName = "";
    /**
     * The one list that the adapter shows, the click handler indexes and every reply refills; it
     * is cleared and refilled in place, so an adapter holding this same reference sees the changes
     * after notifyDataSetChanged.
     */
    private ArrayList<Bank> banks = new ArrayList<Bank>();
    private BankBranchAdapter bankAdapter;
    private TitleBar titleBar;
    private ClearEditText searchEditText;
    /**
     * An empty list and adapter give the list view an adapter before the first reply arrives;
     * populateBanks swaps in bankAdapter on the first successful reply.
     */
    private ArrayList<Bank> placeholderBanks;
    private NoScrollListView branchListView;
    private BankBranchAdapter placeholderAdapter;

    /**
     * Appends one Bank per array element, reading bank_name and bank_line_no; an element missing
     * either key throws JSONException, which is logged, and that element is skipped while the rest
     * still load. Callers clear banks first, so this only appends.
     */
    private void populateBanks(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject branch = array.getJSONObject(i);
                String branchname = branch.getString("bank_name");
                Bank bank = new Bank(branchname);
                bank.setBank_line_no(branch.getString("bank_line_no"));
                bank.setBank_name(branchname);
                banks.add(bank);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The first successful reply creates bankAdapter over banks and replaces the placeholder
        // adapter; later replies only trigger a redraw.
        if (bankAdapter == null) {
            bankAdapter = new BankBranchAdapter(this, banks);
            branchListView.setAdapter(bankAdapter);
        } else {
            bankAdapter.setBanks(banks);
        }
    }

    /**
     * getCount, getItem and getView all read the list given to the constructor, so in-place
     * changes to that list appear after notifyDataSetChanged.
     */
    public class BankBranchAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<Bank> banks;
        private ArrayList<Bank> updatedBanks;

        public BankBranchAdapter(Context context, ArrayList<Bank> banks) {
            this.context = context;
            this.banks = banks;
        }

        /**
         * Stores the given list in updatedBanks and triggers a redraw; rows are still drawn from
         * the constructor list, which for bankAdapter is the same banks list populateBanks has
         * just filled.
         */
        public void setBanks(ArrayList<Bank> banks) {
            this.updatedBanks = banks;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return banks.size();
        }

        @Override
        public Object getItem(int position) {
            return banks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The row layout is inflated only when no recycled view is offered; its TextView is
            // cached in the view's tag so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.district_list_item, null);
                holder = new ViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.district_list_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A null list or null entry leaves the recycled row's old text in place.
            if (banks != null) {
                Bank bank = banks.get(position);
                if (bank != null) {
                    holder.nameText.setText(bank.getBank_name());
                }
            }
            return convertView;
        }

        class ViewHolder {
            TextView nameText;
        }
    }


    private void initBranchList() {
        // bankId is overwritten only by a non-empty extra and otherwise stays null; cityName is
        // taken as given and may be null.
        String id = getIntent().getStringExtra("bank_id");
        cityName = getIntent().getStringExtra("city_name");
        if (StringUtils2.isNotEmpty(id)) {
            bankId = id;
        }
        branchListView = (NoScrollListView) findViewById(R.id.select_village_lv);
        placeholderBanks = new ArrayList<Bank>();
        placeholderAdapter = new BankBranchAdapter(this, placeholderBanks);
        branchListView.setAdapter(placeholderAdapter);
        branchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // A valid tap returns the branch line number under "bank_line_no" and the name under
        // "band_branch_name" with RESULT_OK, then closes the screen.
        branchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (banks.size() - 1 >= position) {//避免没有搜索结果时点击Item抛出异常
                    Intent intent = new Intent();
                    intent.putExtra("bank_line_no", banks.get(position).getBank_line_no());
                    intent.putExtra("band_branch_name", banks.get(position).getBank_name());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Sends city, user id, ut token, bank id and the current branchName. getUserInfo must return a
     * user here, because its fields are read without a null check.
     */
    private void requestBranches() {
        RequestParams params = new RequestParams();
        UserInfo userInfo = UserStore.getInstance().getUserInfo(this);
        params.put("city_name", cityName);
        params.put("agency_user_id", userInfo.getAgency_user_id());
        params.put("ut", userInfo.getUt());
        params.put("bank_id", bankId);
        params.put("branch_name", branchName);
        // The keyword is captured at send time. Example: typing "a" sends request A, then "ab"
        // sends request B; if A answers after branchName has become "ab", A's result is ignored.
        final String keyword = branchName;
        HttpHelper.sendRequest("UserAccount/checkBankBranch.html", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (!keyword.equals(branchName)) {
                    return;
                }
                try {
                    // Only code "0" replaces the list; any other code leaves banks as it was,
                    // which after a search edit means already empty.
                    if (response.getString("code").equals("0")) {
                        JSONArray array = response.getJSONArray("result");
                        if (array != null) {
                            banks.clear();
                            populateBanks(array);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Any failed request shows a short network-failure toast and leaves the list
                // unchanged.
                Toast.makeText(ChooseBankBranchActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.choose_xiaoqu_titlebar);
        titleBar.setTitleText("选择支行");
        titleBar.setBackArrowVisibility(View.VISIBLE);
        titleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEditText = (com.bradevik.agency.view.ClearEditText) findViewById(R.id.choose_xiaoqu_edittext);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty or whitespace-only text does nothing, so clearing the box keeps the last
                // results on screen.
                String searchText = searchEditText.getText().toString().trim();
                if (StringUtils2.isNotEmpty(searchText)) {
                    branchName = searchText;
                    // Old rows are cleared at once so they don't stay visible while the new
                    // request is pending.
                    banks.clear();
                    if (bankAdapter != null) {
                        bankAdapter.notifyDataSetChanged();
                    }
                    requestBranches();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchEditText.setHint("根据关键词搜索");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title window feature has to be requested before content is set, so it comes ahead
        // of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_bank_branch);
        // initBranchList must run before requestBranches, because it reads bankId and cityName
        // from the intent and sets branchListView, which populateBanks uses.
        initTitleBar();
        initBranchList();
        requestBranches();
    }
}
