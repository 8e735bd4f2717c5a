/*
 * Shows the signed-in user's account page. On every resume it fetches account info from the count
 * service, parses the result JSON into a MineBean, updates the balance text and two verification
 * icons, and caches the id-card status, bank status, protocol flag and permitted cash balance in
 * fields. The click handler reads those cached fields to choose between opening the bank-binding,
 * withdrawal or protocol pages and showing a toast. Until a load succeeds the fields stay null, so
 * bank binding does nothing and withdrawal opens the protocol page. Logout clears the stored user,
 * stops the location service and push, and sends the user to the login screen.
 */
package com.bradevik.agency.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.NewLoginActivity;
import com.bradevik.agency.activity.usercenter.ApplyCashActivity;
import com.bradevik.agency.activity.usercenter.InOutDetailsActivity;
import com.bradevik.agency.activity.usercenter.UserBindActivity;
import com.bradevik.agency.activity.usercenter.WithdrawRecordsActivity;
import com.bradevik.agency.api2.RetrofitFactory;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.MineBean;
import com.bradevik.agency.config.bean.RetrofitResponse;
import com.bradevik.agency.config.service.LocationService;
import com.bradevik.agency.fragment.base.BaseFragment;
import com.bradevik.agency.house.activitys.ApartMentWebPage;
import com.bradevik.agency.mine.activitys.MyInfoActivity;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.AlertDialogs;
import com.bradevik.agency.view.TitleBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的账号
 */

public class MineFragment extends BaseFragment {

    /**
     * Inflated in onCreateView; initView finds every child view through it, so it has to be set
     * before initView runs.
     */
    private View rootView;
    private LinearLayout userInfoLayout;//个人信息
    private LinearLayout userBindLayout;
    private LinearLayout walletLayout;
    private LinearLayout loginOutLayout;//退出登录
    private TextView balanceText;//收益余额
    private LinearLayout cashRecordLayout;//提现记录
    private TextView userInfoStatusText;//user_info_status
    private TextView userBindStatusText;//user_bind_status
    private LinearLayout cashLayout;//申请提现
    /**
     * Assigned from getActivity() in initView; loadMineInfo and logout pass it on.
     */
    private Context context;
    /**
     * Holds "0", "1" or "2" as the switch in showMineInfo reads it; null until a response arrives.
     */
    private String idCardStatus;
    /**
     * Only overwritten by a non-empty value, so an empty field in a later response keeps the
     * earlier amount; sent to ApplyCashActivity as the "balance" extra.
     */
    private String cashPermitBalance;//允许提现的金额
    private String agreeProtocol;    // 是否有同意提现协议  1-表示已同意
    private ImageView approveIcon;   // 身份验证标识
    private ImageView accountIcon;   // 银行卡验证标识
    /**
     * Raw string "0" to "7"; the value "4" makes the bind click show a toast instead of opening
     * the bind page.
     */
    private String bankVerifyStatus;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not just on first creation, so the shown values and cached
        // fields are refreshed each time the page comes back to the foreground.
        loadMineInfo();
        // Page timing starts here and is ended under the same page name in onPause; the two names
        // must match.
        MobclickAgent.onPageStart("我的");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的");
    }


    /**
     * A null bean changes nothing, so the previous display and cached fields stay.
     */
    private void showMineInfo(MineBean bean) {
        if (bean != null) {
            String balance = bean.getBalance();
            // An empty balance keeps whatever text was shown before.
            if (StringUtils2.isNotEmpty(balance)) {
                balanceText.setText(balance);
            }
            // Unlike balance and cash balance, these three fields are assigned even when null or
            // empty, so a response missing them resets the click behaviour.
            bankVerifyStatus = bean.getBank_verify_status();
            idCardStatus = bean.getIdcard_status();
            agreeProtocol = bean.getAgree_protocol();
            // Any value other than "0", "1" or "2" leaves the icon as it was.
            if (StringUtils2.isNotEmpty(idCardStatus)) {
                switch (idCardStatus) {
                    case "0":
                        // 未认证
                        approveIcon.setBackgroundResource(R.drawable.approve_before);
                        break;
                    case "1":
                        // 认证中
                        approveIcon.setBackgroundResource(R.drawable.approve_mid);
                        break;
                    case "2":
                        // 认证成功
                        approveIcon.setBackgroundResource(R.drawable.approve_yes);
                        break;
                }
            }

            if (StringUtils2.isNotEmpty(bankVerifyStatus)) {
                // Any string outside "0" to "7" keeps -1. For example "6" becomes 6 and sets the
                // account_yes icon.
                int status = -1;
                switch (bankVerifyStatus) {
                    case "0":
                        status = 0;
                        break;
                    case "1":
                        status = 1;
                        break;
                    case "2":
                        status = 2;
                        break;
                    case "3":
                        status = 3;
                        break;
                    case "4":
                        status = 4;
                        break;
                    case "5":
                        status = 5;
                        break;
                    case "6":
                        status = 6;
                        break;
                    case "7":
                        status = 7;
                        break;
                }
                // 3, 4 and -1 have no case here, so the icon keeps its previous background; 5 and
                // 7 share the same drawable.
                switch (status) {
                    case 0:
                        accountIcon.setBackgroundResource(R.drawable.account_no);
                        break;
                    case 1:
                        accountIcon.setBackgroundResource(R.drawable.shenhezhong);
                        break;
                    case 2:
                        accountIcon.setBackgroundResource(R.drawable.account_waite);
                        break;
                    case 5:
                        accountIcon.setBackgroundResource(R.drawable.account_failue);
                        break;
                    case 6:
                        accountIcon.setBackgroundResource(R.drawable.account_yes);
                        break;
                    case 7:
                        accountIcon.setBackgroundResource(R.drawable.account_failue);
                        break;
                }
            }
            if (StringUtils2.isNotEmpty(bean.getCash_permit_balance())) {
                cashPermitBalance = bean.getCash_permit_balance();
            }
        }
    }

    private void loadMineInfo() {
        // 判断是否登陆
        if (UserStore.getInstance().getUserInfo(context) == null) {
            return;
        }
        // The request is asynchronous; the display is updated later from the callback, not before
        // this method returns.
        RetrofitFactory.createCountService(context).getCountInfo().enqueue(new Callback<RetrofitResponse>() {
            @Override
            public void onResponse(Call<RetrofitResponse> call, Response<RetrofitResponse> response) {
                RetrofitResponse body = response.body();
                // Retrofit gives a null body for non-2xx responses, so this check also ends
                // handling of HTTP errors.
                if (body == null || body.getResult() == null) {
                    return;
                }
                // The result object is turned back into a JSON string and parsed into MineBean,
                // whose properties are matched to the JSON keys.
                String s = body.getResult().toJSONString();
                if (StringUtils2.isNotEmpty(s)) {
                    MineBean bean = JSON.parseObject(s, MineBean.class);
                    showMineInfo(bean);
                }
            }

            @Override
            public void onFailure(Call<RetrofitResponse> call, Throwable throwable) {

            }
        });

    }


    @Override
    protected void initView() {
        context = getActivity();
        TitleBar titleBar = (TitleBar) rootView.findViewById(R.id.mine_titlebar);
        titleBar.setTitleText("我的账号");
        userInfoLayout = (LinearLayout) rootView.findViewById(R.id.mine_userinfo);
        userBindLayout = (LinearLayout) rootView.findViewById(R.id.mine_userbind);
        walletLayout = (LinearLayout) rootView.findViewById(R.id.mine_my_wallet);
        loginOutLayout = (LinearLayout) rootView.findViewById(R.id.mine_login_out);
        balanceText = (TextView) rootView.findViewById(R.id.tv_balance);
        cashLayout = (LinearLayout) rootView.findViewById(R.id.mine_cash_ll);
        userInfoStatusText = (TextView) rootView.findViewById(R.id.userinfo_status);
        userBindStatusText = (TextView) rootView.findViewById(R.id.userbind_status);
        cashRecordLayout = (LinearLayout) rootView.findViewById(R.id.mine_cash_record);
        approveIcon = (ImageView) rootView.findViewById(R.id.iv_approve);
        accountIcon = (ImageView) rootView.findViewById(R.id.iv_account);
        // Listeners are attached here; initListener is left empty.
        bindClickListeners();
    }


    private void bindClickListeners() {
        // Each layout gets its own handler instance, but dispatch is by view id, so the instances
        // behave the same.
        userInfoLayout.setOnClickListener(new ClickHandler());
        userBindLayout.setOnClickListener(new ClickHandler());
        loginOutLayout.setOnClickListener(new ClickHandler());
        walletLayout.setOnClickListener(new ClickHandler());
        cashRecordLayout.setOnClickListener(new ClickHandler());// 提现记录
        cashLayout.setOnClickListener(new ClickHandler());// 申请提现
    }


    @Override
    protected void initListener() {

    }

    /**
     * Unused; clicks on this page go through ClickHandler.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {

    }

    /**
     * Dispatches a click by the id of the clicked layout and checks the cached status fields
     * before opening the bind and cash pages.
     */
    private class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.mine_userinfo:// 个人资料
                    Intent intent = new Intent(getActivity(), MyInfoActivity.class);
                    startActivity(intent);
                    break;
                case R.id.mine_userbind:// 绑定银行卡
                    // With no id-card status yet (null or empty), the click does nothing and shows
                    // no toast. With "2" and bank status "4" a toast is shown; with "2" and "6"
                    // UserBindActivity opens.
                    if (StringUtils2.isNotEmpty(idCardStatus)) {
                        if (idCardStatus.equals("2")) { // 需要先通过身份验证
                            if ("4".equals(bankVerifyStatus)) {
                                Toast.makeText(getActivity(), "您的验证金额失败，请联系客服！", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent1 = new Intent(getActivity(), UserBindActivity.class);
                                startActivity(intent1);
                            }
                        } else {
                            Toast.makeText(getActivity(), "需先通过身份验证，才能绑定银行卡", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case R.id.mine_my_wallet:// TA的钱包
                    Intent intent1 = new Intent(getActivity(), InOutDetailsActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.mine_cash_ll:// 申请提现
                    openCashPage();
                    break;
                case R.id.mine_cash_record:// 提现账单
                    Intent intent3 = new Intent(getActivity(), WithdrawRecordsActivity.class);
                    startActivity(intent3);
                    break;
                case R.id.mine_login_out:// 退出登录
                    showLogoutDialog();
                    break;
            }
        }

    }

    private void showLogoutDialog() {
        // Runs logout when the "确定" button of the dialog is chosen.
        AlertDialogs.OnAlertClickListener clickListener = new AlertDialogs.OnAlertClickListener() {
            @Override
            public void onClick2() {
                logout();
            }
        };
        String[] titles = new String[]{"取消"};
        // The listener for the single "取消" entry has an empty body.
        AlertDialogs.OnAlertClickListener[] listeners = new AlertDialogs.OnAlertClickListener[]{
                new AlertDialogs.OnAlertClickListener() {
                    @Override
                    public void onClick2() {
                    }
                }
        };
        AlertDialogs.createAlertDialog(getActivity(), "温馨提示", "您确定要退出登录？", "确定", clickListener, titles, listeners).show();
    }

    private void openCashPage() {
        // Only "1" opens the withdrawal page; null or any other value opens the protocol web page
        // instead.
        if ("1".equals(agreeProtocol)) {
            Intent intent = new Intent(getActivity(), ApplyCashActivity.class);
            // May be null if no response has set it yet.
            intent.putExtra("balance", cashPermitBalance);
            intent.putExtra("from", "mine");
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), ApartMentWebPage.class);
            intent.putExtra("title", getString(R.string.protocol_wuchao));
            intent.putExtra("from", "mine");
            intent.putExtra("url", getString(R.string.protocol_url));
            startActivity(intent);

        }
    }

    //登出操作
    private void logout() {
        // The stored user is cleared first, so a later loadMineInfo finds no user and sends no
        // request.
        UserStore.getInstance().clearUserInfo(getActivity());
        Intent intent = new Intent(getActivity(), LocationService.class);
        getActivity().stopService(intent);
        Intent intent2 = new Intent(getActivity(), NewLoginActivity.class);
        startActivity(intent2);
        // Finishing the host activity takes this fragment off screen, leaving the login screen
        // just started.
        getActivity().finish();
        // Uses the context captured in initView, which is the same activity that was just
        // finished.
        JPushInterface.stopPush(context);
    }
}
