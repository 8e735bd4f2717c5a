/*
 * Contracts for the "mine" screen's model, presenter and view layers. The model-layer contract
 * declares phone code requests, code verification, file upload with a parameter map, and submit.
 * The view contract adds loading, error and success states, launching an activity for a result,
 * filling the profile and showing the user's info.
 */
package com.bradevik.agency.mine.contract;

import android.content.Intent;

import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.mine.view.Destroyable;
import com.bradevik.agency.mine.view.Detachable;
import com.bradevik.agency.mine.view.MvpView;

import java.io.File;
import java.util.HashMap;

/**
 * 我的mvp合约接口
 */

public interface MineContract {
    interface MineViewContract extends Destroyable{

    }
    interface MinePresenterContract extends Detachable{
        void checkCode(String phone);
        void uploadFile(HashMap<String, Object> map, File file);

        void verifyCode(String str);

        void submit();
    }
    interface MineView extends MvpView<MineViewContract> {
        void showLoading();

        void showError();

        void showSuccess();

        void startActivityForResult2(Intent intent, int requestCode);
        /**
         * Takes the uploaded image url together with the phone, verify code, nickname and head
         * portrait values needed to update the profile.
         */
        void updateProfile(String url, String phone, String verify_code, String nickname, String head_portrait);

        void showUserInfo(UserInfo data);

        void hideLoading2();
    }
}
