/*
 * Sends each contract call to its IdentityApi request and pairs it with the matching callback
 * taken from the presenter passed to the constructor. Each network result therefore returns to
 * that presenter, which updates its own fields and the view.
 */
package com.bradevik.agency.mine.model;

import com.bradevik.agency.api.ApiClient;
import com.bradevik.agency.mine.contract.MineContract;
import com.bradevik.agency.mine.presenter.IdentityPresenterImpl;
import com.bradevik.agency.mine.view.BasePresenter;

import java.io.File;
import java.util.HashMap;

/**
 * 类的用途：身份信息管理Model
 */
public class IdentityModelImpl extends BasePresenter<IdentityPresenterImpl> implements MineContract.MinePresenterContract {
    public IdentityModelImpl(IdentityPresenterImpl view) {
        super(view);
    }

    @Override
    public void submit() {
        subscribe(IdentityApi.getAuthParams(),view.authParamsCallback());
    }

    @Override
    public void verifyCode(String agency_user_id) {
        subscribe(IdentityApi.getUserInfo(),view.userInfoCallback());
    }

    @Override
    public void uploadFile(HashMap<String, Object> param, File headImgFile) {
        // Without an avatar file only the plain update request is sent. Otherwise the file is
        // wrapped as a multipart part named head_portrait and sent with the same parameters, and
        // both paths report to updateCallback.
        if (headImgFile == null) {
            subscribe(IdentityApi.updateUserInfo(param), view.updateCallback());
        } else {
            subscribe(IdentityApi.updateUserInfoWithAvatar(param, ApiClient.createFilePart(headImgFile, "head_portrait")), view.updateCallback());
        }
    }

    @Override
    public void checkCode(String agency_user_id) {
        subscribe(IdentityApi.submitAuthentication(),view.submitCallback());
    }

}
