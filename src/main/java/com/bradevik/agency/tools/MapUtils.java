package com.bradevik.agency.tools;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * Map helpers: distances and coordinate conversions.
 */
public final class MapUtils {

    private MapUtils() {
    }

    /**
     * Straight-line distance in metres as text, e.g. "352.7"; null when a point is missing.
     */
    public static String getDistance(LatLng from, LatLng to) {
        if (from == null || to == null) {
            return null;
        }
        return String.valueOf(AMapUtils.calculateLineDistance(from, to));
    }

    /**
     * "latitude,longitude", e.g. "31.2,121.4".
     */
    public static String toCoordinateString(LatLng latLng) {
        return latLng.latitude + "," + latLng.longitude;
    }

    public static LatLonPoint toLatLonPoint(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }
}
