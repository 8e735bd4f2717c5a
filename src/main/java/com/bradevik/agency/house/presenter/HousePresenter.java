/*
 * Presenter between ApartMentWebPage and HouseDataPresenter. submit shows loading and hands off to
 * the model object, which calls back into createCallback for the result observer. On failure the
 * observer only hides loading. On success it hides loading, finishes the screen and shows a toast.
 * createModel builds the HouseDataPresenter with this presenter as its owner.
 */
package com.bradevik.agency.house.presenter;

import com.bradevik.agency.api.ResultObserver;
import com.bradevik.agency.config.bean.BaseResp;
import com.bradevik.agency.house.contract.HouseContract;
import com.bradevik.agency.house.model.HouseDataPresenter;
import com.bradevik.agency.mine.view.BaseMvpPresenter;
import com.bradevik.agency.mine.view.Detachable;
import com.bradevik.agency.tools.StringUtils2;

/**
 * 对应mvp模式的presenter层
 */

public class HousePresenter extends BaseMvpPresenter implements HouseContract.HouseViewContract {


    public HousePresenter(HouseContract.HouseView mvpView) {
        super(mvpView);
    }

    /**
     * The casts in this method hold because the view comes from the constructor and the model is
     * the HouseDataPresenter returned by createModel.
     */
    public void submit() {
        ((HouseContract.HouseView) view).showLoading(false);
        ((HouseContract.HousePresenterContract) model).submit();
    }

    public ResultObserver<BaseResp<String>, String> createCallback() {
        return new ResultObserver<BaseResp<String>, String>() {

            // Failure only clears the loading state; the screen stays open and no message is
            // shown.
            @Override
            public void onFailure(String code, String msg, String data) {
                ((HouseContract.HouseView) view).hideLoading();
            }

            // Agreed: closes the screen, then shows the server message, or the fixed text when the
            // message is empty.
            @Override
            public void onSuccess(String code, String msg, String data) {
                ((HouseContract.HouseView) view).hideLoading();
                ((HouseContract.HouseView) view).finish2();
                if (StringUtils2.isNotEmpty(msg)) {
                    StringUtils2.showToast(((HouseContract.HouseView) view).getContext(), msg);
                } else {
                    StringUtils2.showToast(((HouseContract.HouseView) view).getContext(), "已同意");
                }
            }
        };
    }

    @Override
    protected Detachable createModel() {
        // createPresenter is kept separate and returns the contract type, so a subclass can supply
        // a different model object.
        return createPresenter();
    }

    protected HouseContract.HousePresenterContract createPresenter() {
        return new HouseDataPresenter(this);
    }

}
