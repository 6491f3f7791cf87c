/*
 * Caches the latest Location the system pushes to it. The helper does not register itself; it
 * exposes its LocationManager through a static getter, for code that registers or removes it.
 */
package app.net;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Listens to the device's location, keeping the last one it was told, until LocationRemover
 * unregisters it from the location manager.
 */
public class LocationHelper implements LocationListener {
    public final LocationManager locationManager;
    /**
     * Null until the first update arrives; each update replaces it.
     */
    public Location location;

    public LocationHelper(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManager getLocationManager(LocationHelper helper) {
        return helper.locationManager;
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }

    // A provider's status and switching it on or off change nothing kept here.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
