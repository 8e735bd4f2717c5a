/*
 * Model-layer object that subscribes the agree request's result to the callback built by its
 * HousePresenter.
 */
package com.bradevik.agency.house.model;

import com.bradevik.agency.house.contract.HouseContract;
import com.bradevik.agency.house.presenter.HousePresenter;
import com.bradevik.agency.mine.view.BasePresenter;

/**
 * 对应mvp模式的model层
 */

public class HouseDataPresenter extends BasePresenter<HousePresenter> implements HouseContract.HousePresenterContract {

    public HouseDataPresenter(HousePresenter mvpPresenter) {
        super(mvpPresenter);
    }

    @Override
    public void submit() {
        // view is typed as HousePresenter, so createCallback returns that presenter's observer,
        // which handles both the success and failure outcomes.
        subscribe(model.agree(), view.createCallback());
    }
}
