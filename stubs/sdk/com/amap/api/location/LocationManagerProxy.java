/*
 * Stand-in for AMap's old LocationManagerProxy (the old location API is not served: the oldest served
 * location SDK has no LocationManagerProxy). It hands on to Android's LocationManager: each fix of the
 * network provider (AMap's "lbs") and, once GPS is enabled, of the GPS provider reaches the listener as
 * an AMapLocation.
 */
package com.amap.api.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
    private final Context context;
    private final LocationManager manager;
    private final Map<AMapLocationListener, List<LocationListener>> requests =
            new HashMap<AMapLocationListener, List<LocationListener>>();
    private boolean gpsEnabled;

    private LocationManagerProxy(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Activity activity) {
        return new LocationManagerProxy(activity);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        request(LocationManager.NETWORK_PROVIDER, minTime, minDistance, listener);
        if (gpsEnabled) {
            request(LocationManager.GPS_PROVIDER, minTime, minDistance, listener);
        }
    }

    public void setGpsEnable(boolean enable) {
        gpsEnabled = enable;
        if (enable) {
            for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(requests.keySet())) {
                request(LocationManager.GPS_PROVIDER, 0, 0, listener);
            }
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        List<LocationListener> forwarders = requests.remove(listener);
        if (forwarders != null) {
            for (LocationListener forwarder : forwarders) {
                manager.removeUpdates(forwarder);
            }
        }
    }

    public void destroy() {
        for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(requests.keySet())) {
            removeUpdates(listener);
        }
    }

    private void request(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        if (manager == null || manager.getProvider(provider) == null) return;
        LocationListener forwarder = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(new AMapLocation(location, context));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                listener.onStatusChanged(provider, status, extras);
            }

            @Override
            public void onProviderEnabled(String provider) {
                listener.onProviderEnabled(provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                listener.onProviderDisabled(provider);
            }
        };
        try {
            manager.requestLocationUpdates(provider, minTime, minDistance, forwarder, Looper.getMainLooper());
        } catch (SecurityException e) {
            // without the location permission no fix arrives, as on a device
            return;
        }
        List<LocationListener> forwarders = requests.get(listener);
        if (forwarders == null) {
            forwarders = new ArrayList<LocationListener>();
            requests.put(listener, forwarders);
        }
        forwarders.add(forwarder);
    }
}
