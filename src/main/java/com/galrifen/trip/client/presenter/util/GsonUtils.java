/*
 * Holds one Gson instance, created when the class loads and returned to every caller of getGson.
 */
package com.galrifen.trip.client.presenter.util;

import com.google.gson.Gson;

public class GsonUtils {
    private static Gson gson = new Gson();

    public GsonUtils() {
    }

    public static Gson getGson() {
        return gson;
    }
}
