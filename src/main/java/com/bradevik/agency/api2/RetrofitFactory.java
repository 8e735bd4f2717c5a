/*
 * Builds a fresh CountService on each call, backed by its own OkHttpClient with 30 second timeouts
 * and the shared base URL. Both interceptors read the captured context on every request, so the
 * stored user info is current at send time. An application interceptor appends v, ut, from=3 and
 * agency_user_id to the query string, sending empty values when no user is stored, and a network
 * interceptor adds User-Agent, v and ut headers.
 */
package com.bradevik.agency.api2;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.tools.StringUtils2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    public static CountService createCountService(final Context context) {
        //log
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

        // 添加含有User-Agent的自定义拦截器
        Interceptor userAgentInterceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                String CLIENT = "agency";
                UserInfo info = UserStore.getInstance().getUserInfo(context);
                // Defaults to an empty string so the ut header is still added when nobody is
                // logged in.
                String ut = "";
                if (info != null) {
                    ut = info.getUt();
                }
                // Same User-Agent shape as the other clients: agency/<versionName> (Linux; Android
                // <release>; <brand> <model> Build/<id>).
                String userAgent = String.format("%s/%s (Linux; Android %s; %s %s Build/%s)",
                        CLIENT, StringUtils2.getVersionName(context),
                        Build.VERSION.RELEASE, Build.BRAND, Build.MODEL, Build.ID);
                Request original = chain.request();
                Request request = original.newBuilder()
                        .addHeader("User-Agent", userAgent)
                        .addHeader("v", StringUtils2.getVersionName(context))
                        .addHeader("ut", ut)
                        .build();
                return chain.proceed(request);
            }
        };

        // 添加公共参数 agency_user_id
        Interceptor baseInterceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                UserInfo info = UserStore.getInstance().getUserInfo(context);
                String ut = "";
                if (info != null) {
                    ut = info.getUt();
                }
                // A missing or empty id is sent as an empty agency_user_id parameter rather than
                // omitted.
                String agency_user_id = "";
                if (info != null && StringUtils2.isNotEmpty(info.getAgency_user_id())) {
                    agency_user_id = info.getAgency_user_id();
                }
                Request request = chain.request();
                HttpUrl body = request.url().newBuilder()
                        .addQueryParameter("v", StringUtils2.getVersionName(context))
                        .addQueryParameter("ut", ut)
                        .addQueryParameter("from", "3")
                        .addQueryParameter("agency_user_id", agency_user_id)
                        .build();
                request = request.newBuilder().url(body).build();
                return chain.proceed(request);
            }
        };

        // 请求头部参数与body序列化
        Gson gson = new GsonBuilder().setLenient().create();
        // The parameter interceptor is registered before logging, so logged URLs already carry the
        // added parameters; the network interceptor runs later, so its headers are not in the log.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(userAgentInterceptor)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(baseInterceptor) //请求参数拦截器
                .addInterceptor(logging) //日志拦截器
                .build();

        // No call adapter is added, so CountService methods must return a Retrofit Call.
        return new Retrofit.Builder()
                .baseUrl(HttpHelper.baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient) //设置自定义OkHttpClient实例
                .build()
                .create(CountService.class); //创建retrofit代理对象
    }
}
