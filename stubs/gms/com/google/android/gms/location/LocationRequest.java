/*
 * Stand-in for Google Play services (com.google.android.gms), not the real library: the client
 * library only forwards to the Play services app, which the host here (Robolectric) does not
 * have. Just the members that MainActivity calls; location is handed on to Android's
 * LocationManager.
 */
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval;
    private float smallestDisplacement;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        smallestDisplacement = meters;
        return this;
    }

    long getInterval() {
        return interval;
    }

    float getSmallestDisplacement() {
        return smallestDisplacement;
    }
}
