/*
 * Builds and caches one process-wide OkHttp client, Retrofit object and UserService proxy for the
 * RxJava-based API calls. Each getter creates its object on first use and then returns the cached
 * one, and getUserService calls getRetrofit, which calls getOkHttpClient, so the first call builds
 * the whole chain. Every request passes through a logging interceptor, then an interceptor that
 * appends version, user, source and device query parameters, and last a network interceptor that
 * adds a User-Agent header. The base URL comes from HttpHelper, so both networking stacks reach
 * the same server.
 */
package com.bradevik.agency.api;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.config.BaseApplication;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.tools.PhoneUtils;
import com.bradevik.agency.tools.StringUtils2;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Copied from HttpHelper.baseUrl when the class is initialised; a change only matters before
     * getRetrofit has built and cached its Retrofit object.
     */
    public static String baseUrl = HttpHelper.baseUrl;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile ApiClient instance;
    private OkHttpClient okHttpClient;
    private Retrofit retrofit;
    private UserService userService;

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * 构建文件请求体
     */
    public static MultipartBody.Part createFilePart(File file, String filePartName) {
        // Wraps the file in a form-data multipart body with a single part, labelled image/jpg
        // whatever the file holds, and returns that part for a @Part parameter such as the one in
        // updateInformationWithFile.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), file);
        builder.addFormDataPart(filePartName, file.getName(), body);
        builder.setType(MultipartBody.FORM);
        return builder.build().part(0);
    }

    long cacheSize = 100 * 1024 * 1024;
    long connectTimeout = 10;
    long readTimeout = 10;

    /**
     * Logging is registered first, so it logs each request before getParamInterceptor appends its
     * query parameters; the User-Agent interceptor is a network interceptor and runs only when the
     * request goes onto the wire.
     */
    public OkHttpClient getOkHttpClient() {
        if (okHttpClient != null) return okHttpClient;
        //log
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .addInterceptor(getParamInterceptor())
                .addNetworkInterceptor(getUserAgentInterceptor())
                .readTimeout(connectTimeout, TimeUnit.SECONDS)
                .connectTimeout(readTimeout, TimeUnit.SECONDS)
                .build();
        return okHttpClient;
    }

    public Interceptor getUserAgentInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                String CLIENT = "agency";
                // Recomputed for each request, giving a value shaped like agency/<versionName>
                // (Linux; Android <release>; <brand> <model> Build/<id>).
                String userAgent = String.format("%s/%s (Linux; Android %s; %s %s Build/%s)",
                        CLIENT, StringUtils2.getVersionName(BaseApplication.getContext()),
                        Build.VERSION.RELEASE, Build.BRAND, Build.MODEL, Build.ID);
                Request original = chain.request();
                Request request = original.newBuilder()
                        .addHeader("User-Agent", userAgent)
                        .build();
                return chain.proceed(request);
            }
        };
    }


    public Interceptor getParamInterceptor() {
        Interceptor paramInterceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // User info is read on every request, so a login or logout takes effect without
                // rebuilding the client.
                Context context = BaseApplication.getContext();
                UserInfo info = UserStore.getInstance().getUserInfo(context);
                // Stays "0" when the device id lookup throws, so device_Id is always sent.
                String deviceId = "0";
                try {
                    deviceId = PhoneUtils.getDeviceId(context);
                } catch (Exception e) {
                    e.getStackTrace();
                }
                Request request = chain.request();
                // For a stored user the URL gains v, agency_user_id, from=3, device_Id and ut in
                // that order; with no user only v, from and device_Id are added. addQueryParameter
                // appends, so a parameter already on the URL would appear twice.
                HttpUrl.Builder urlBuilder = request.url().newBuilder()
                        .addQueryParameter("v", StringUtils2.getVersionName(context));
                if (info != null) {
                    urlBuilder.addQueryParameter("agency_user_id", info.getAgency_user_id());
                }
                urlBuilder.addQueryParameter("from", "3")
                        .addQueryParameter("device_Id", deviceId);
                if (info != null) {
                    urlBuilder.addQueryParameter("ut", info.getUt());
                }
                HttpUrl body = urlBuilder.build();
                request = request.newBuilder().url(body).build();
                return chain.proceed(request);
            }
        };
        return paramInterceptor;
    }


    /**
     * Lenient Gson accepts slightly malformed JSON, and the RxJava2 adapter lets UserService
     * methods return Observable instead of Call.
     */
    public Retrofit getRetrofit() {
        if (retrofit != null) return retrofit;
        final Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getOkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        return retrofit;
    }

    public UserService getUserService() {
        if (userService == null) {
            userService = getRetrofit().create(UserService.class);
        }
        return userService;
    }
}
