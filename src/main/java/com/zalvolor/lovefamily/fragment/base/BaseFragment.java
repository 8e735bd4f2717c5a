/*
 * Defers fragment setup until the host activity exists: onActivityCreated calls initBundleData,
 * setupViews and then initDate in that order, so bundle data is read before views are bound and
 * data is loaded last. Subclasses must also handle clicks and initResult.
 */
package com.zalvolor.lovefamily.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment implements View.OnClickListener{

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        setupViews();
        initDate();
    }

    /**
     * 初始化控件
     */
    protected abstract void setupViews();

    /**
     * 初始化其他数据
     */
    protected abstract void initDate();

    /**
     * 初始化上一ACT传递的 Bundle
     */
    public abstract void initBundleData();

    /**
     * 初始化接受到的结果
     */
    public abstract void initResult(HashMap<String,Bundle> result);
}
