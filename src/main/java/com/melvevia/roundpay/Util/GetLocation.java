package com.melvevia.roundpay.Util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position, from the first enabled provider that has one; 0, 0 when there
 * is none or the location permission is not granted.
 */
public class GetLocation {

    private double latitude, longitude;
    private Location location;

    public GetLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null) {
                    location = fix;
                    latitude = fix.getLatitude();
                    longitude = fix.getLongitude();
                    return;
                }
            }
        } catch (SecurityException e) {
            // not granted: no position
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The fix the position comes from, or null. */
    public Location getLocation() {
        return location;
    }
}
