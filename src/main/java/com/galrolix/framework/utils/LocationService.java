/*
 * Keeps one shared, most recent device position for the whole application. getInstance lazily
 * creates the single object, and start fills currentLocation with the newest last known fix among
 * the enabled providers. It then registers the same object as listener on each provider, on the
 * main looper, so onLocationChanged overwrites the field with every later update. All access goes
 * through synchronized methods of that one instance, and the started flag makes every later start
 * call return at once.
 */
package com.galrolix.framework.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

/**
 * Follows the device's position through the enabled location providers. start() is called when
 * the application starts and on every resume; it does nothing until the user has granted a
 * location permission, and only once after that.
 */
public class LocationService implements LocationListener {

    /** Minimum time (ms) and distance (m) between two updates. */
    private static final long MIN_TIME = 60000;
    private static final float MIN_DISTANCE = 50;

    private static LocationService instance;

    private Location currentLocation;
    private boolean started;

    public static synchronized LocationService getInstance() {
        if (instance == null) {
            instance = new LocationService();
        }
        return instance;
    }

    public synchronized void start() {
        Context context = Util.getAppContext();
        // Either the fine or the coarse permission is enough. When both are missing, the method
        // returns before setting started, so a call after the grant still registers the listeners.
        if (started || (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The newest last known fix stands until the first update arrives.
        for (String provider : locationManager.getProviders(true)) {
            Location last = locationManager.getLastKnownLocation(provider);
            // Fix times are compared so that an older fix from a later provider cannot replace a
            // newer one from a provider visited earlier in the loop.
            if (last != null && (currentLocation == null || last.getTime() > currentLocation.getTime())) {
                currentLocation = last;
            }
            locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this, Looper.getMainLooper());
        }
        started = true;
        Log.d("Galrolix", "LocationService started, location: " + currentLocation);
    }

    /** The last position received, or null while none is known. */
    public synchronized Location getCurrentLocation() {
        return currentLocation;
    }

    @Override
    public synchronized void onLocationChanged(Location location) {
        currentLocation = location;
    }
}
