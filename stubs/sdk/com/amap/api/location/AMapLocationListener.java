/*
 * Stand-in for AMap's old location API (com.amap.api.location with LocationManagerProxy), which is no
 * longer served. Fixes come from Android's LocationManager; see LocationManagerProxy.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
