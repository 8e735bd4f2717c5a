/*
 * Bottom-docked panel that ends a trip. loadData parses the trip's houses from a JSON extra and
 * shows them in a list; each house's checked and modified flags later decide its status. On
 * commit, closeTrip maps each house to a status, adds the stored GPS track and posts both to
 * Trip/closeTrip.html. On code "0" it stops LocationService and drops the track once no unclosed
 * trips remain, clears this demand's match entries, finishes and broadcasts a cancel-route action.
 */
package com.bradevik.agency.activity.route;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bradevik.agency.R;
import com.bradevik.agency.adapter.GpsHouseListAdapter;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.config.bean.CloseTripHouse;
import com.bradevik.agency.config.bean.TripHouse;
import com.bradevik.agency.config.service.LocationService;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class GPSCheckActivity extends Activity {

  private String tripId;
  private String demandId;
  private Button commitButton;
  private ListView houseListView;
  /**
   * The same list is passed to GpsHouseListAdapter and later read by closeTrip.
   */
  private List<TripHouse> tripHouses;
  private GpsHouseListAdapter houseAdapter;

  /**
   * Holds "location_data", the recorded route track that is sent on commit and removed when no
   * trips remain open.
   */
  private SharedPreferences gpsPrefs;
  private SharedPreferences seePrefs;
  /**
   * Opened lazily in the success callback.
   */
  private SharedPreferences matchPrefs;
  /**
   * Reused across commits; closeTrip clears it first.
   */
  private List<CloseTripHouse> closeTripHouses = new ArrayList<>();

  private void initViews() {
    houseListView = (ListView) findViewById(R.id.route_house_list);
    commitButton = (Button) findViewById(R.id.route_gps_commit);
    commitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        closeTrip();
      }
    });
  }

  private void loadData() {
    Intent intent = getIntent();
    String tripHouseStr = intent.getStringExtra("house_list_data");
    tripId = intent.getStringExtra("trip_id");
    demandId = intent.getStringExtra("demand_id");

    if (StringUtils2.isNotEmpty(tripHouseStr)) {

      // tripHouses stays null when "house_list_data" is empty; closeTrip then sends an empty
      // trip_house_list. The list is only shown when it has at least one house.
      tripHouses = JSON.parseArray(tripHouseStr, TripHouse.class);
      if (tripHouses != null && tripHouses.size() > 0) {
        houseAdapter = new GpsHouseListAdapter(this, tripHouses, tripId);
        houseListView.setAdapter(houseAdapter);
      }
    }

    seePrefs = getSharedPreferences("See", MODE_PRIVATE);
    gpsPrefs = getSharedPreferences("route_gps_data", MODE_PRIVATE);
  }

  private void closeTrip() {
    // start from an empty list so a repeated commit does not send duplicates
    closeTripHouses.clear();
    for (int i = 0; tripHouses != null && i < tripHouses.size(); i++) {
      CloseTripHouse closeTripHouse = new CloseTripHouse();
      closeTripHouse.setTrip_house_id(tripHouses.get(i).getTrip_house_id());
      // Each house gets a status: checked and modified gives "2", checked only gives "1",
      // unchecked gives "0". For example, houses that are checked, checked and modified, and
      // unchecked send "1", "2", "0".
      if (tripHouses.get(i).isChecked()) {
        if (tripHouses.get(i).isRouteStatusModified()) {
          closeTripHouse.setStatus("2");
        } else {
          closeTripHouse.setStatus("1");
        }
      } else {
        closeTripHouse.setStatus("0");
      }
      closeTripHouses.add(closeTripHouse);
    }

    RequestParams params = new RequestParams();
    params.put("trip_id", tripId);

    // With no stored track, a single space is sent in its place.
    if (gpsPrefs.getString("location_data", null) == null) {
      params.put("route_track", " ");
    } else {
      params.put("route_track", gpsPrefs.getString("location_data", null));
    }

    params.put("trip_house_list", JSON.toJSONString(closeTripHouses));

    HttpHelper.sendRequest("Trip/closeTrip.html", params, new JsonHttpResponseHandler() {
      @Override
      public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        Toast.makeText(GPSCheckActivity.this,"网络不给力,稍后试试吧",Toast.LENGTH_SHORT).show();

      }

      @Override
      public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
          String code = response.getString("code");
          // A code other than "0" does nothing visible and leaves the panel open.
          if (code.equals("0")) { //成功

            String result = response.getString("result");
            if (StringUtils2.isNotEmpty(result)) {
              JSONObject resultObject = new JSONObject(result);
              // An unclosed_trip_num of "0" stops the location service and deletes the stored
              // track. Any other value leaves the service running and the track in place.
              if (resultObject != null && resultObject.has("unclosed_trip_num")) {
                String unClosedNumber = resultObject.getString("unclosed_trip_num");
                if (unClosedNumber.equals("0")) {
                  Intent serviceIntent = new Intent(GPSCheckActivity.this, LocationService.class);
                  stopService(serviceIntent);

                  if (gpsPrefs.contains("location_data")) {
                    gpsPrefs.edit().remove("location_data").commit();
                  }
                }
              }
            }

            // Match entries are cleared only while this field is still null, that is, on the first
            // successful commit of this screen. The keys are the demand id with "select" or "item"
            // appended, such as "42select".
            if (matchPrefs == null) {
              matchPrefs = getSharedPreferences("match", MODE_PRIVATE);
              if (matchPrefs.contains(demandId + "select")) {
                matchPrefs.edit().remove(demandId + "select").commit();
              }
              if (matchPrefs.contains(demandId + "item")) {
                matchPrefs.edit().remove(demandId + "item").commit();
              }
            }

            finish();

            sendCancelBroadcast();
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onStart() {
        super.onStart();
        LoadingDialog.show(GPSCheckActivity.this);
      }

      @Override
      public void onFinish() {
        super.onFinish();
        LoadingDialog.dismiss(GPSCheckActivity.this);
      }
    });
  }

  private void sendCancelBroadcast() {
    Intent broadcastIntent = new Intent();
    // Any receiver registered for this action is told that the route was closed.
    broadcastIntent.setAction("android.intent.action.cancel.route.code");
    sendBroadcast(broadcastIntent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_gps_check);

    // Sized to full width and content height and pinned to the bottom, so it appears as a panel
    // over the screen below.
    getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    getWindow().setGravity(Gravity.BOTTOM);

    initViews();
    loadData();
    // The panel cannot be dismissed by tapping outside its window.
    this.setFinishOnTouchOutside(false);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Closes any loading dialog when the panel leaves the foreground.
    LoadingDialog.dismiss(this);
  }
}
