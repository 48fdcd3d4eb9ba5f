/*
 * Stand-in for Google Play services (com.google.android.gms), not the real library: the client
 * library only forwards to the Play services app, which the host here (Robolectric) does not
 * have. Just the members that MainActivity calls; location is handed on to Android's
 * LocationManager.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
