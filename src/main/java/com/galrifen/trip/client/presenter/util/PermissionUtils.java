/*
 * Checks whether an activity holds the coarse location permission and, if not, starts the system
 * permission request with the caller's request code. The return value reflects only the state at
 * the time of the check. False means a request has started, and the user's answer arrives later in
 * the activity's onRequestPermissionsResult with that request code.
 */
package com.galrifen.trip.client.presenter.util;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {
    public PermissionUtils() {
    }

    public static boolean requestCoarseLocationPermission(Activity activity, int requestCode) {
        // 0 is PackageManager.PERMISSION_GRANTED.
        boolean granted = ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") == 0;
        if (!granted) {
            // asks for the permission the check above found missing
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, requestCode);
        }

        return granted;
    }

    /**
     * Performs the same check and request as requestCoarseLocationPermission.
     */
    public static boolean requestCoarseLocationPermissionCompat(Activity activity, int requestCode) {
        boolean granted = ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") == 0;
        if (!granted) {
            // asks for the permission the check above found missing
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, requestCode);
        }

        return granted;
    }
}
