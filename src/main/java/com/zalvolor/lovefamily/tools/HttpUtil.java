package com.zalvolor.lovefamily.tools;

import android.content.Context;

import com.zalvolor.lovefamily.config.Constant;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

/**
 * 网络请求工具类，所有接口共用一个 AsyncHttpClient
 */
public class HttpUtil {
    /**
     * 服务器地址，接口路径拼在其后；测试把它指向替代服务器
     */
    public static String baseUrl = Constant.API_URL;

    private static AsyncHttpClient client;

    /**
     * 在 Application 启动时调用一次。Cookie 保存在本地，登录时服务器设置的会话 cookie
     * 会随之后的每个请求带回。
     */
    public static void getInstance(Context context) {
        if (client == null) {
            client = new AsyncHttpClient();
            client.setCookieStore(new PersistentCookieStore(context));
        }
    }

    public static void post(String path, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(getUrl(path), params, handler);
    }

    /**
     * "Agency/Index/x.html" 与 "/Index/x.html" 都以一个 "/" 接在 baseUrl 后
     */
    private static String getUrl(String path) {
        String base = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        return path.startsWith("/") ? base + path : base + "/" + path;
    }
}
