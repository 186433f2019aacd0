package com.galrifen.trip.client.presenter.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.TApp;

/**
 * Joins an H5 base and a path; the base defaults to ApiUrls.commonUrl.
 */
public class UrlBuilder {

    public static String build(String base, String path) {
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        return base + path;
    }

    public static String build(String path) {
        return build(ApiUrls.commonUrl, path);
    }

    public static String buildUrl(String base, String path) {
        return build(base, path);
    }

    public static String buildUrl(String path) {
        return build(path);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * True when the app is already running with a screen open, so a link can be opened in place;
     * otherwise the app must start from its splash.
     */
    public boolean isValid(Context context) {
        return TApp.getInstance() != null && TApp.getInstance().getTopActivityName() != null;
    }
}
