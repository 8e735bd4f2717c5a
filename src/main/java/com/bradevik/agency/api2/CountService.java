/*
 * Declares the count-statistics endpoint as a plain Retrofit Call, implemented by
 * RetrofitFactory.createCountService.
 */
package com.bradevik.agency.api2;

import com.bradevik.agency.config.bean.RetrofitResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface CountService {

    //获取数量统计信息
    @GET("Agency300/User/getCountInfo.html")
    Call<RetrofitResponse> getCountInfo();

}
