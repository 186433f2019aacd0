/*
 * Offers only the network check, unlike AgentWeb's AgentWebUtils, which has many more static
 * helpers.
 */
package com.just.agentweb;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Part of the AgentWeb 4.x replacement (com.just.agentweb): helpers.
 */
public class AgentWebUtils {

    private AgentWebUtils() {
    }

    /** Whether the device has a connected network. */
    public static boolean checkNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        try {
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException noPermission) {
            return false;
        }
    }
}
