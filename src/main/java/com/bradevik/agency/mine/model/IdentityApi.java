package com.bradevik.agency.mine.model;

import com.alibaba.fastjson.JSONObject;
import com.bradevik.agency.api.ApiClient;
import com.bradevik.agency.api.UserService;
import com.bradevik.agency.config.bean.BaseResp;
import com.bradevik.agency.config.bean.UserInfo;

import java.util.HashMap;

import io.reactivex.Observable;
import okhttp3.MultipartBody;

/**
 * The user requests of the MVP screens, over the Retrofit UserService of ApiClient.
 */
public class IdentityApi {

    private static UserService service() {
        return ApiClient.getInstance().getUserService();
    }

    /**
     * Parameters for the identity check (the partner order id).
     */
    public static Observable<BaseResp<JSONObject>> getAuthParams() {
        return service().sendPartnerOrderId();
    }

    public static Observable<BaseResp<UserInfo>> getUserInfo() {
        return service().getUserInfo();
    }

    public static Observable<BaseResp<String>> updateUserInfo(HashMap<String, Object> params) {
        return service().updateInformation(params);
    }

    public static Observable<BaseResp<String>> updateUserInfoWithAvatar(HashMap<String, Object> params,
                                                                   MultipartBody.Part avatar) {
        return service().updateInformationWithFile(params, avatar);
    }

    /**
     * Submits the identity data for review.
     */
    public static Observable<BaseResp<String>> submitAuthentication() {
        return service().applyVerify();
    }

    /**
     * Agrees to the current user protocol.
     */
    public Observable<BaseResp<String>> agree() {
        return service().agreeProtocol();
    }
}
