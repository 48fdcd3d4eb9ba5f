/*
 * Stand-in for Google Play services (com.google.android.gms), not the real library: the client
 * library only forwards to the Play services app, which the host here (Robolectric) does not
 * have. Just the members that MainActivity calls; location is handed on to Android's
 * LocationManager.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /** The stand-in is always available. */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("Google Play services error " + errorCode).create();
    }
}
