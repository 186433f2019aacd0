package com.galrifen.trip.client.presenter.util;

import android.app.Activity;

public class PermissionUtils {
    public PermissionUtils() {
    }

    public static boolean requestCoarseLocationPermission(Activity activity, int requestCode) {
        boolean granted = android.support.v4.content.a_2.b(activity, "android.permission.ACCESS_COARSE_LOCATION") == 0;
        if (!granted) {
            android.support.v4.app.a_2.a(activity, new String[]{}, requestCode);
        }

        return granted;
    }

    public static boolean requestCoarseLocationPermissionCompat(Activity activity, int requestCode) {
        boolean granted = android.support.v4.content.a_2.b(activity, "android.permission.ACCESS_COARSE_LOCATION") == 0;
        if (!granted) {
            android.support.v4.app.a_2.a(activity, new String[]{}, requestCode);
        }

        return granted;
    }
}
