package com.galrifen.commonlib.util;

import android.content.Context;

/**
 * The same check as NetworkUtils, under the name HomePresenter imports.
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
