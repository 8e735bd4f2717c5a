/*
 * One text editor shared by three callers, chosen by the "from" extra: a note ("need_detail"), a
 * house title ("house_title") or a house description ("house_desc"). initFromIntent sets the
 * title, fills in the "content" extra and sets the length limits. The title bar's Save button runs
 * saveRemark, which returns the trimmed text as "content" with RESULT_OK.
 */
package com.bradevik.agency.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.TitleBar;

/**
 * 备注、房源标题和房源描述填写的界面
 */
public class RemarkActivity extends BaseActivity{
    private TitleBar titleBar;
    private EditText contentInput;

    /**
     * A limit of 0 means that bound isn't checked; only the house_title and house_desc cases set
     * these.
     */
    private int minLength = 0;
    private int maxLength = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark);
        initTitleBar();
        initViews();
        // Runs after initTitleBar and initViews because it writes into titleBar and contentInput.
        initFromIntent();
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.remark_titlebar);
        titleBar.setTitleText("备注");
        titleBar.setBackArrowVisibility(View.VISIBLE);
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
            public void onClick(View v) {
                saveRemark();
            }
        });
    }

    private void initFromIntent() {
        String type = getIntent().getStringExtra("from");
        String content = getIntent().getStringExtra("content");
        if (type.equals("need_detail")) {
            titleBar.setTitleText("备注");
            if (StringUtils2.isNotEmpty(content)) {
                contentInput.setText(content);
            }else{
                contentInput.setHint("");
            }
            String need_status = getIntent().getStringExtra("need_status");
            // With need_status "1" the note is read-only and Save is hidden, so the screen can
            // only be left without a result.
            if(need_status.equals("1")){
                contentInput.setClickable(false);
                contentInput.setFocusable(false);
                contentInput.setFocusableInTouchMode(false);
                contentInput.setEnabled(false);
                titleBar.setRightButtonVisibility(View.GONE);
            }

        } else if (type.equals("house_title")) {
            titleBar.setTitleText("房源标题");
            // Titles allow up to 30 characters, with no minimum.
            maxLength = 30;
            if (StringUtils2.isNotEmpty(content)) {
                contentInput.setText(content);
            }
        } else if (type.equals("house_desc")) {
            titleBar.setTitleText("房源描述");
            // Descriptions need 10 to 500 characters.
            maxLength = 500;
            minLength = 10;
            if (StringUtils2.isNotEmpty(content)) {
                contentInput.setText(content);
            }
        }

    }

    private void saveRemark() {
        String content = contentInput.getText().toString().trim();
        // Lengths are counted in chars after trimming: an 8-character house_desc fails the minimum
        // of 10 and nothing is returned, and a 31-character house_title fails the maximum of 30.
        if (minLength > 0 && content.length() < minLength) {
            Toast.makeText(this, "内容不能少于" + minLength + "个字", Toast.LENGTH_SHORT).show();
            return;
        }
        if (maxLength > 0 && content.length() > maxLength) {
            Toast.makeText(this, "内容不能超过" + maxLength + "个字", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        intent.putExtras(bundle);
        RemarkActivity.this.setResult(RESULT_OK, intent);
        finish();
    }

    private void initViews() {
        contentInput = (EditText) findViewById(R.id.remark_content);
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
