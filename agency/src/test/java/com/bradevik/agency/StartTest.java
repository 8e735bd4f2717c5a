package com.bradevik.agency;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.bradevik.agency.activity.LoadingActivity;
import com.bradevik.agency.activity.TourGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunOpensTheTour() {
        AppTestSupport.grantPermissions();
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = AppTestSupport.waitForNextActivity(loading);
        assertEquals(TourGuideActivity.class.getName(), next.getComponent().getClassName());
    }
}
