/*
 * Background service that, once created, posts the installed version code to the server. It copies
 * the returned settings into static Constant fields and broadcasts an update action if the server
 * version differs from the local one. On each start it also downloads a three-level area tree into
 * the local database, but only while the District table is missing. Both requests are asynchronous
 * through HttpUtil. The service stops itself when the area request finishes, or at once when no
 * area download is needed. UpdateVolleyReal is a separate callback that compares integer version
 * codes and then stops the service.
 */
package com.zalvolor.lovefamily.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalvolor.lovefamily.client.VolleyBean;
import com.zalvolor.lovefamily.client.VolleyInterface;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.config.Constant;
import com.zalvolor.lovefamily.db.bean.Area;
import com.zalvolor.lovefamily.db.bean.District;
import com.zalvolor.lovefamily.tools.EquipmentUtil;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询版本号
 *
 */
public class UpdateVersionService extends Service {

    /**
     * Returning null means the service can only be started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Deprecated
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // onCreate has already sent the version request by the time this runs, so stopping here
        // does not prevent that request from being sent. A DbException is only printed, and the
        // service is then left running with no stop call.
        try {
            if (!BaletooApplication.dbUtils.tableIsExist(District.class)) {
                getArea();
            } else {
                stopSelf(startId);
            }
        }catch (DbException e){
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        getLatestVersion();
    }

    /**
     * 获取最新的版本
     */
    private void getLatestVersion() {

        RequestParams params=new RequestParams();
        params.put("v", Util.getVersionCode(this));
        params.put("from","3");
        // The handler's onStart, onFailure and onFinish only call super, so a failed version check
        // is silent and does not stop the service.
        HttpUtil.post("Agency20/Index/getVersion.html", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("werwefwef we",response.toString());
                try{
                    // Only code "0" is handled; any other code leaves the constants unchanged and
                    // sends no broadcast.
                    if(response.getString("code").equals("0"))
                    {
                        String result = response.getString("result");
                        // Android's JSONObject.getString coerces a nested object to its JSON text,
                        // so re-parsing works whether "result" arrives as an object or as a JSON
                        // string.
                        JSONObject o = new JSONObject(result);

                        String servrVersion=o.getString("version");
                        String is_key_version = o.getString("is_key_version");
                        // These static Constant fields are shared state that other screens read
                        // after this callback has run. A missing key throws JSONException before
                        // the version comparison, so no broadcast follows.
                        Constant.sign_distance=o.getString("checkin_distance");

                        Constant.house_buy_price=o.getString("house_buy_price");
                        Constant.buy_share_house_allowance=o.getString("buy_share_house_allowance");
                        Constant.complain_validtime=o.getString("complain_validtime");
                        Constant.house_sold_price=o.getString("house_sold_price");
                        Constant.trip_over_interval_time=o.getString("trip_over_interval_time");
                        Log.e("trip_over_interval_time",o.getString("trip_over_interval_time"));
                        String localVersion=Util.getVersionCode(UpdateVersionService.this);
                        // The versions are compared as strings for inequality, so local "12" with
                        // server "12" sends nothing, while "13" sends the broadcast.
                        if(Util.checknotNull(servrVersion)&&!localVersion.equals(servrVersion))
                        {
                            Intent intent = new Intent();
                            // Receivers registered for this action get is_key_version as the raw
                            // string taken from the response.
                            intent.setAction("android.intent.action.update.version");
                            intent.putExtra("is_key_version",is_key_version);
                            sendBroadcast(intent);
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    private void getArea(){

        HttpUtil.post("/Index/getAreaList.html",null,new JsonHttpResponseHandler(){
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The status code passed on to super is 0 rather than the received statusCode.
                super.onSuccess(0, headers, response);
                try{
                    String code=response.getString("code");
                    if (code.equals("0")){
                        // A single District object is refilled and saved for every node, so each
                        // saveOrUpdate writes the values set just before it.
                        DbUtils db=BaletooApplication.dbUtils;
                        District mDis=new District();
                        db.deleteAll(Area.class);
                        JSONArray mArray=response.getJSONArray("result");
                        // Each top-level node and every node in its "sub" array are saved.
                        // Example: one province with two cities of three districts each gives
                        // 1+2+6 = 9 saves.
                        for (int i=0;i<mArray.length();i++){
                            JSONObject jsonObject=mArray.getJSONObject(i);
                            mDis.setId(jsonObject.getString("id"));
                            mDis.setFid(jsonObject.getString("fid"));
                            mDis.setLevel(jsonObject.getString("level"));
                            mDis.setName(jsonObject.getString("name"));
                            db.saveOrUpdate(mDis);
                            // A first- or second-level node without a "sub" array throws
                            // JSONException, which ends the loop. Rows saved before that point
                            // stay in the database.
                            JSONArray mArray1=mArray.getJSONObject(i).getJSONArray("sub");
                            for (int j=0;j<mArray1.length();j++){
                                JSONObject jsonObject1=mArray1.getJSONObject(j);
                                mDis.setId(jsonObject1.getString("id"));
                                mDis.setFid(jsonObject1.getString("fid"));
                                mDis.setLevel(jsonObject1.getString("level"));
                                mDis.setName(jsonObject1.getString("name"));
                                db.saveOrUpdate(mDis);
                                JSONArray mArray2=mArray1.getJSONObject(j).getJSONArray("sub");
                                // Third-level nodes are read without looking for a further "sub",
                                // so the tree is stored to a depth of three.
                                for (int k=0;k<mArray2.length();k++){
                                    JSONObject jsonObject11=mArray2.getJSONObject(k);
                                    mDis.setId(jsonObject11.getString("id"));
                                    mDis.setFid(jsonObject11.getString("fid"));
                                    mDis.setLevel(jsonObject11.getString("level"));
                                    mDis.setName(jsonObject11.getString("name"));
                                    db.saveOrUpdate(mDis);
                                }
                            }

                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }catch (DbException e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Only the JSONObject form of onFailure is overridden here, so only that failure
                // path shows this toast.
                Toast.makeText(getApplicationContext(),"网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so the service stops once the area request
                // ends.
                UpdateVersionService.this.stopSelf();
            }
        });


    }

    private void getSubwayList(){

    }

    /**
     * 判断版本号
     *
     */
    class UpdateVolleyReal implements VolleyInterface {

        @Override
        public void gainData(VolleyBean bean) {

            if (bean.isSuccess()) {
                // fastjson's getIntValue returns 0 for a missing "version", which is not greater
                // than any positive installed code, so nothing happens.
                com.alibaba.fastjson.JSONObject parObj = JSON.parseObject(bean.getContent());
                int newVersionCode = parObj.getIntValue("version");
                int currVersionCode = EquipmentUtil.getVersionCode(UpdateVersionService.this);
                if (newVersionCode > currVersionCode) {
                    parObj.getString("description");
                    parObj.getString("url");
                }
            }
            // The service stops whether or not the request succeeded.
            stopSelf();

        }
    }
}
