/*
 * Stand-in for the AMap map SDK's MapsInitializer (no map service here): holds the application
 * context the map classes read resources through. MapView sets it when it is made.
 */
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {
    private static volatile Context context;

    private MapsInitializer() {
    }

    public static void initialize(Context context) {
        if (context != null) {
            MapsInitializer.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** The stand-in's own accessor: the context given to initialize, or null before. */
    public static Context getContext() {
        return context;
    }
}
