/*
 * Request path built on android-async-http: sendRequest posts a form to a versioned URL with login
 * and version parameters and a signed shield cookie. getClient keeps one shared client and is the
 * only place appContext is assigned, which sendRequest and addShieldCookie then read, so it must
 * run before them. buildUrl maps a relative endpoint to its version directory, and baseUrl here
 * also serves as the base for the Retrofit clients.
 */
package com.bradevik.agency.api2;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.tools.StringUtils2;

import org.apache.http.impl.cookie.BasicClientCookie;

public class HttpHelper {


    /**
     * Created once by getClient; sendRequest builds its own client rather than using this one.
     */
    public static AsyncHttpClient asyncClient;

    private static Context appContext;
    public static String baseUrl = "http://api.agency.example/";

    public static AsyncHttpClient getClient(Context context) {
        appContext = context;
        if (asyncClient == null) {
            asyncClient = new AsyncHttpClient();
            String CLIENT = "agency";
            String userAgent = String.format("%s/%s (Linux; Android %s; %s %s Build/%s)",
                    CLIENT, StringUtils2.getVersionName(appContext),
                    Build.VERSION.RELEASE, Build.BRAND, Build.MODEL, Build.ID);
            asyncClient.setUserAgent(userAgent);
        }
        return asyncClient;
    }

    /**
     * 根据接口地址选择所属的版本目录
     */
    public static String buildUrl(String url) {
        // Most endpoints live under Agency300; the listed trip and house endpoints go to Agency303
        // and the WebShare ones to App304. For example Trip/getDetail.html becomes baseUrl +
        // Agency303/Trip/getDetail.html, and User/getUserInfo.html becomes baseUrl +
        // Agency300/User/getUserInfo.html.
        String baseDir = "Agency300";
        if(url.equals("Trip/getDetail.html") || url.equals("AgencyHouse/validateHouse.html") || url.equals("AgencyHouse/getDetail.html") || url.equals("AgencyHouse/getMyHouseList.html")){
            baseDir = "Agency303";
            return baseUrl + baseDir + "/" + url;
        }
        if (url.equals("WebShare/getWebShareText")) {
            baseDir = "App304";
            return baseUrl + baseDir + "/" + url;
        }
        if (url.equals("WebShare/houseDetail")) {
            baseDir = "App304";
            return baseUrl + baseDir + "/" + url;
        }
        //微信分享 到朋友圈 统计
        if (url.contains("t.gif?ran=0.1&c=weixin_share_agency&s=")) {
            // The share tracking path is appended to baseUrl with no version directory.
            return baseUrl + url;
        }
        return baseUrl + baseDir + "/" + url;
    }

    /**
     * 为query请求添加影子认证Cookie,全小写md5
     */
    public static void addShieldCookie(AsyncHttpClient client, String query) {
        // The cookie is scoped to the host of baseUrl and to path /, so it goes with every request
        // the client sends to that server.
        PersistentCookieStore myCookieStore = new PersistentCookieStore(appContext);
        String shieldToken = ShieldSigner.buildShieldToken(normalizePath(query));
        BasicClientCookie cookie = new BasicClientCookie("shield", shieldToken);
        cookie.setVersion(0);
        cookie.setDomain(Uri.parse(baseUrl).getHost());
        cookie.setPath("/");
        myCookieStore.addCookie(cookie);
        client.setCookieStore(myCookieStore);
    }

    public static void sendRequest(String url, RequestParams params, com.loopj.android.http.AsyncHttpResponseHandler responseHandler) {
        // A new client on each call, using the standard HTTP and HTTPS ports and a 30 second
        // timeout.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        String CLIENT = "agency";//客户端类型
        String userAgent = String.format("%s/%s (Linux; Android %s; %s %s Build/%s)",
                CLIENT, StringUtils2.getVersionName(appContext),
                Build.VERSION.RELEASE, Build.BRAND, Build.MODEL, Build.ID);
        client.setUserAgent(userAgent); //设置UA
        // 设置超时时间
        client.setTimeout(30 * 1000);

        //添加基础参数
        if (params == null) params = new RequestParams();
        // ut is added whenever a user is stored and agency_user_id only when it is non-empty,
        // while v and from=3 are always added.
        UserInfo info = UserStore.getInstance().getUserInfo(appContext);
        if (info != null) {
            params.put("ut", info.getUt());
        }
        if (info != null && StringUtils2.isNotEmpty(info.getAgency_user_id())) {
            params.put("agency_user_id", info.getAgency_user_id());
        }
        params.put("v", StringUtils2.getVersionName(appContext));
        params.put("from", "3");
        // 添加影子验签
        addShieldCookie(client, url);
        // 发起请求
        client.post(buildUrl(url), params, responseHandler);
        Log.e("constant url", HttpHelper.buildUrl(url));
    }

    /**
     * Removes slashes and the .html suffix and lowercases the rest; empty input gives an empty
     * string.
     */
    private static String normalizePath(String uri) {
        if (!StringUtils2.isNotEmpty(uri)) return "";
        return uri.replaceAll("/", "").replaceAll(".html", "").toLowerCase();
    }


}
