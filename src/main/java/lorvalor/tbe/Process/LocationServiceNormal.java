/*
 * Reads the device's position from the LocationManager. checkIfEnabled reports whether the GPS or
 * network provider is on. getLatitude and getLongitude each take, from the last known fixes of all
 * enabled providers, the one with the latest time, and answer 0 when no provider has a fix. Each
 * getter queries on its own, so the two values can come from different fixes if one arrives
 * between calls.
 */
package lorvalor.tbe.Process;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/** The device's location through Android's LocationManager. */
public class LocationServiceNormal {

    private final LocationManager locationManager;

    public LocationServiceNormal(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** True when a location provider is on. */
    public boolean checkIfEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public double getLatitude() {
        Location location = lastKnown();
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        Location location = lastKnown();
        return location == null ? 0 : location.getLongitude();
    }

    /** The newest last known position of the enabled providers. */
    private Location lastKnown() {
        Location newest = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            // A strictly later time wins, so on equal times the provider listed first is kept.
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }
}
