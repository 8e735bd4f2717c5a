package com.bradevik.agency;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.bradevik.agency.activity.route.EditPhotoActivity;
import com.bradevik.agency.config.bean.LocationTrack;
import com.bradevik.agency.config.service.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackTest {

    @Test
    public void positionsWhileTrackingAreStoredUpTo101() {
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.loginUser();
        // the photo screen, opened as the house detail opens it, starts tracking when it closes
        Intent photos = new Intent(app, EditPhotoActivity.class).putExtra("agency_house_id", "1")
                .putExtra("flag", "house_detail");
        Robolectric.buildActivity(EditPhotoActivity.class, photos).setup().pause().stop().destroy();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);

        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (int i = 0; i < 105; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(31.2000 + i * 0.001);
            fix.setLongitude(121.5000);
            fix.setTime(1700000000000L + i * 61000L);
            shadowOf(manager).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String stored = app.getSharedPreferences("route_gps_data", Context.MODE_PRIVATE).getString("location_data", null);
        List<LocationTrack> track = JSON.parseArray(stored, LocationTrack.class);
        assertEquals(101, track.size());
        assertEquals("31.2", track.get(0).getLat());
        assertEquals("31.3", track.get(100).getLat());
    }
}
