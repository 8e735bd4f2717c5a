/*
 * Shows a complaint's detail as a list with one text row per entry. initData fills mDatas with
 * fixed entries before the adapter is built around that same list. Each row joins an entry's time,
 * memo and operation type. The title bar shows a back arrow that finishes the screen and a right
 * button labelled for applying for arbitration.
 */
package com.zalvolor.lovefamily.activity.renter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.activity.common.CommonAdapter;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.db.bean.CasesDetailItem;
import com.zalvolor.lovefamily.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉详情
 */
public class MyCasesDetailActivity extends BaseActivity {
    private TitleBar mTitleBar; //标题
    private ListView mListView; //listView
    private CommonAdapter<CasesDetailItem> mAdapter; //适配器
    /**
     * Created eagerly so that initData can append to it before the adapter is built.
     */
    private List<CasesDetailItem> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_cases_detail);
        BaletooApplication.getInstance().addActivity(this);
        mTitleBar = (TitleBar) findViewById(R.id.about_us_titlebar);
        mTitleBar.setTitleText("投诉详情");
        mTitleBar.setBackArrowVisibility(View.VISIBLE);
        mTitleBar.setRightButtonText("申请仲裁");
        mTitleBar.setRightButtonVisibility(View.VISIBLE);
        //返回按钮监听
        mTitleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCasesDetailActivity.this.finish();
            }
        });
        mListView = (ListView) findViewById(R.id.mListView);
        // Fills mDatas before it is handed to the adapter, so the first layout already shows the
        // entries without a change notification.
        initData();
        mAdapter = new CommonAdapter<CasesDetailItem>(this, mDatas) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The row view comes from CommonAdapter's nameRow, given the view being recycled.
                TextView row = nameRow(convertView);
                CasesDetailItem item = getItem(position);
                // Joins time, memo and operation type with two spaces between each part.
                row.setText(item.getOpr_time() + "  " + item.getMemo() + "  " + item.getOpr_type());
                return row;
            }
        };
        mListView.setAdapter(mAdapter);
    }

    /**
     * 设置数据
     */
    private void initData() {
        // Adds five entries, all built from the same three fixed strings, so the list shows five
        // identical rows.
        CasesDetailItem casesDetailItem = new CasesDetailItem("2014年3月3日", "投诉方描述", "房源已出租");
        mDatas.add(casesDetailItem);
        CasesDetailItem casesDetailItem1 = new CasesDetailItem("2014年3月3日", "投诉方描述", "房源已出租");
        mDatas.add(casesDetailItem1);
        CasesDetailItem casesDetailItem2 = new CasesDetailItem("2014年3月3日", "投诉方描述", "房源已出租");
        mDatas.add(casesDetailItem2);
        CasesDetailItem casesDetailItem3 = new CasesDetailItem("2014年3月3日", "投诉方描述", "房源已出租");
        mDatas.add(casesDetailItem3);
        CasesDetailItem casesDetailItem4 = new CasesDetailItem("2014年3月3日", "投诉方描述", "房源已出租");
        mDatas.add(casesDetailItem4);
    }
}
