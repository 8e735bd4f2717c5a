/*
 * Retrofit declarations of the user endpoints, each returning an RxJava Observable of a BaseResp
 * whose result type varies per call. ApiClient.getUserService implements it, so every call carries
 * that client's common query parameters. The two updateInformation methods hit the same path, one
 * form-encoded from a map and one multipart with a file part from ApiClient.createFilePart.
 */
package com.bradevik.agency.api;

import com.alibaba.fastjson.JSONObject;
import com.bradevik.agency.config.bean.BaseResp;
import com.bradevik.agency.config.bean.UserInfo;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface UserService {


    //获取用户信息的接口
    @GET("Agency300/User/getUserInfo.html")
    Observable<BaseResp<UserInfo>> getUserInfo();

    //保存用户信息到服务器
    @FormUrlEncoded
    @POST("Agency300/User/updateInformation.html")
    Observable<BaseResp<String>> updateInformation(@FieldMap Map<String, Object> map);

    //保存用户信息到服务器
    @Multipart
    @POST("Agency300/User/updateInformation.html")
    Observable<BaseResp<String>> updateInformationWithFile(@PartMap Map<String, Object> map, @Part MultipartBody.Part file);

    //同意最新协议
    @GET("Agency300/User/agreeProtocol.html")
    Observable<BaseResp<String>> agreeProtocol();

    //提交认证资料
    @GET("Agency300/User/applyVerify.html")
    Observable<BaseResp<String>> applyVerify();

    //发送合作方订单号
    @GET("Operator/Contract/sendPartnerOrderId.html")
    Observable<BaseResp<JSONObject>> sendPartnerOrderId();


}
