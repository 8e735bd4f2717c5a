/*
 * Builds the account page. It shows the cached user's name, mobile number and avatar, and opens
 * the other account screens from six rows. Each onResume rereads the user from UserCache and then
 * fetches the counts from getCountInfo. The reply is stored in mineBean, whose balance the wallet
 * row passes on. Logging out clears the cache, opens the login screen and finishes the host
 * activity.
 */
package com.zalvolor.lovefamily.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.renter.MyWalletActivity;
import com.zalvolor.lovefamily.activity.renter.OpenCasesActivity;
import com.zalvolor.lovefamily.activity.renter.RuleActivity;
import com.zalvolor.lovefamily.activity.usercenter.AboutUsActivity;
import com.zalvolor.lovefamily.activity.usercenter.MyInfoActivity;
import com.zalvolor.lovefamily.activity.usercenter.NewLoginActivity;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.db.bean.MineBean;
import com.zalvolor.lovefamily.db.bean.UserInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.fragment.base.BaseFragment;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.ActionSheetDialog;
import com.zalvolor.lovefamily.view.CircleImageView;
import com.zalvolor.lovefamily.view.TitleBar;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment {

    /**
     * Set in setupViews to the host activity.
     */
    private Context mContext;

    private View mView;
    private LayoutInflater mInflater;
    private TitleBar mTitleBar;
    private LinearLayout loginOut;
    private LinearLayout toUserCenter;
    private LinearLayout myWallet;
    private LinearLayout my_cases;
    private LinearLayout toAboutUs;
    private LinearLayout ll_rule;

    private TextView name;
    private TextView mobile;
    private CircleImageView icon; // 头像显示控件

    private ImageLoader mImageLoader;
    private TextView tv_appeal;
    /**
     * Stays null until a getCountInfo reply succeeds, and until then a tap on the wallet row does
     * nothing. A later failed or empty reply keeps the previous value.
     */
    private MineBean mineBean;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        mView = mInflater.inflate(R.layout.fragment_mine, container, false);
        return mView;
    }

    @Override
    public void initBundleData() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // 添加用户信息
        UserInfo user = UserCache.getInstance().getUser(getActivity());
        if (user != null) {
            name.setText(Util.checknotNull(user.getName()) ? user.getName() : "");
            mobile.setText(Util.checknotNull(user.getMobile()) ? user.getMobile() : "");
            // The avatar is loaded only when a URL is present. Otherwise the icon keeps whatever
            // image it already had.
            if (Util.checknotNull(user.getHead_portrait())) {
                mImageLoader = ImageLoader.getInstance();
                mImageLoader.displayImage(user.getHead_portrait(), icon);
            }

        }
        getDatas();
    }

    /**
     * 获取我的金额和案件数
     */
    private void getDatas() {
        // The user is read again instead of being passed in from onResume. Without a cached user,
        // no request is sent and mineBean keeps its old value.
        UserInfo user = UserCache.getInstance().getUser(getActivity());
        RequestParams params = new RequestParams();
        params.put("v", "2.0");
        params.put("from", "android");
        if (user != null){
            String userId = user.getId();
            // The counts are looked up by the cached user's id alone.
            params.put("agency_user_id",userId);
            Log.i("params",params.toString());
            HttpUtil.post("Agency/User/getCountInfo.html", params, new JsonResponse(getActivity()) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        // Only code "0" with a non-empty result replaces mineBean. Other codes
                        // leave it as it was.
                        if (response.getString("code").equals("0")) {
                            String result = response.getString("result");
                            Log.i("result======>>>>>",result);
                            if (Util.checknotNull(result)){
                                mineBean = JSON.parseObject(result, MineBean.class);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    @Override
    protected void setupViews() {
        mContext = getActivity();
        mTitleBar = (TitleBar) mView.findViewById(R.id.mine_titlebar);
        mTitleBar.setTitleText("我的账号");
        toUserCenter = (LinearLayout) mView.findViewById(R.id.mine_to_userinfo);
        toAboutUs = (LinearLayout) mView.findViewById(R.id.mine_about_us);
        myWallet = (LinearLayout) mView.findViewById(R.id.mine_my_wallet);
        ll_rule = (LinearLayout) mView.findViewById(R.id.ll_rule);
        my_cases = (LinearLayout) mView.findViewById(R.id.mine_my_cases);
        loginOut = (LinearLayout) mView.findViewById(R.id.mine_login_out);
        name = (TextView) mView.findViewById(R.id.mine_user_name);
        mobile = (TextView) mView.findViewById(R.id.mine_user_mobile);
        icon = (CircleImageView) mView.findViewById(R.id.mine_user_icon);

        // Listeners are attached after all the rows have been found, because initOnClick reads the
        // row fields.
        initOnClick();

    }

    private void initOnClick() {
        // Each row gets its own MyOnClick instance. The instances hold no state and dispatch on
        // the clicked view's id, so one shared instance would behave the same way.
        toUserCenter.setOnClickListener(new MyOnClick());
        toAboutUs.setOnClickListener(new MyOnClick());
        loginOut.setOnClickListener(new MyOnClick());
        myWallet.setOnClickListener(new MyOnClick());
        ll_rule.setOnClickListener(new MyOnClick());
        my_cases.setOnClickListener(new MyOnClick());
    }

    @Override
    protected void initDate() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initResult(HashMap<String, Bundle> result) {

    }

    /**
     * 退出的提示Dialog
     */
    private void ExitDialog(Context context) {

        // Unlike the photo sheet, this sheet can be cancelled by back or by touching outside it,
        // and cancelling leaves the user logged in.
        new ActionSheetDialog(context)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("退出",
                        ActionSheetDialog.SheetItemColor.Green,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                logout();
                            }
                        }).show();
    }

    /**
     * 退出，清除缓存，跳转登陆页面
     */
    private void logout() {
        // The cache is cleared before the login screen starts. Finishing the host activity
        // afterwards removes it from the back stack, so back cannot return to the logged-out
        // account page.
        UserCache.getInstance().clearCache(getActivity());
        Intent loginIntent = new Intent(getActivity(), NewLoginActivity.class);
        startActivity(loginIntent);
        getActivity().finish();
    }

    private class MyOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.mine_to_userinfo:
                    Intent toUserInfo = new Intent(getActivity(), MyInfoActivity.class);
                    startActivity(toUserInfo);
                    break;

                case R.id.mine_my_wallet:  //我的钱包
                    Intent intent1 = new Intent(getActivity(), MyWalletActivity.class);
                    // The balance travels as the "total" extra. While the counts have not loaded,
                    // no activity is started.
                    if (mineBean!=null){
                        intent1.putExtra("total",mineBean.getBalance());
                        startActivity(intent1);
                    }
                    break;

                case R.id.mine_my_cases: //我要喊冤
                    Intent intent3 = new Intent(getActivity(), OpenCasesActivity.class);
                    startActivity(intent3);
                    break;
                case R.id.ll_rule:  //规则
                    Intent intent2 = new Intent(getActivity(), RuleActivity.class);
                    startActivity(intent2);

                    break;

                case R.id.mine_about_us:
                    Intent intent = new Intent(getActivity(), AboutUsActivity.class);
                    startActivity(intent);
                    break;
                case R.id.mine_login_out:
                    ExitDialog(getActivity());
                    break;
                default:
                    break;
            }
        }
    }

}
