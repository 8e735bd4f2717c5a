/*
 * Offers the first choice when publishing a listing. The title bar's back arrow closes the screen.
 * Three rows share this activity as their click listener, and onClick picks a target by view id:
 * the shared-house row opens PublishSharedHouseActivity and the bonus-rule row opens
 * BonusRulesActivity. Analytics sessions start and stop in onResume and onPause.
 */
package com.bradevik.agency.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.view.TitleBar;

/**
 * 发布房源第一步
 */
public class PublishStepOneActivity extends BaseActivity implements
        View.OnClickListener {

    private TitleBar titleBar;
    private RelativeLayout sharedHouseLayout, privateHouseLayout;
    private LinearLayout bonusRuleLayout;

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.new_publish_step_one_titlebar);
        titleBar.setTitleText("发布房源");
        titleBar.setBackArrowVisibility(View.VISIBLE);
        titleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishStepOneActivity.this.finish();
            }
        });
    }

    /**
     * Must run after setContentView, since the rows are looked up in the inflated layout.
     */
    private void initViews() {
        sharedHouseLayout = (RelativeLayout) findViewById(R.id.shared_house_rl);
        privateHouseLayout = (RelativeLayout) findViewById(R.id.private_house_rl);
        bonusRuleLayout = (LinearLayout) findViewById(R.id.bonus_rule_ll);
        sharedHouseLayout.setOnClickListener(this);
        privateHouseLayout.setOnClickListener(this);
        bonusRuleLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // private_house_rl has no case here, so its clicks fall through to default and open
        // nothing.
        switch (v.getId()) {
            case R.id.shared_house_rl:
                // 点击到第二步入口处
                startActivity(new Intent(PublishStepOneActivity.this,
                        PublishSharedHouseActivity.class));
                break;
            case R.id.bonus_rule_ll:
                // 跳转到奖励规则页面
                startActivity(new Intent(PublishStepOneActivity.this,
                        BonusRulesActivity.class));
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before setContentView, since Android only accepts window features before the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_publish_step_one);
        initTitleBar();
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
