/*
 * Stand-in for AMap's old AMapLocation: an Android Location with the error state, address and city
 * code that AMap's service adds. Here they come from the device's fix: its extras "address" and
 * "citycode" (AMap's city code), else Android's Geocoder for the address.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.core.AMapLocException;

import java.io.IOException;
import java.util.List;

public class AMapLocation extends Location {
    private final AMapLocException exception;
    private String address = "";
    private String cityCode = "";

    public AMapLocation(Location fix, Context context) {
        super(fix);
        exception = new AMapLocException(AMapLocException.SUCCESS);
        Bundle extras = fix.getExtras();
        if (extras != null) {
            address = extras.getString("address", "");
            cityCode = extras.getString("citycode", "");
        }
        if (address.length() == 0 && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
                    address = found.get(0).getAddressLine(0);
                }
            } catch (IOException e) {
                // no address for this fix
            }
        }
    }

    public AMapLocException getAMapException() {
        return exception;
    }

    public String getAddress() {
        return address;
    }

    public String getCityCode() {
        return cityCode;
    }
}
