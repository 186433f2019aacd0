/*
 * Stand-in for the AMap location SDK's AMapLocationClient (no location service or GPS here). It
 * reports a fix read from System properties to its listener on the main thread: once, or every
 * interval until stopLocation/onDestroy. Properties: standin.location.lat, standin.location.lng,
 * standin.location.citycode (default a place in Shenzhen: 22.5431, 114.0579, "0755"), and
 * standin.location.city, .province, .adcode (default 深圳市, 广东省, 440300). Without a location
 * permission granted to the app it reports error code 12, as the SDK does.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class AMapLocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable report = this::report;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        mainHandler.removeCallbacks(report);
        started = true;
        mainHandler.post(report);
    }

    public void stopLocation() {
        started = false;
        mainHandler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report() {
        if (!started) {
            return;
        }
        if (option.isOnceLocation()) {
            started = false;
        } else {
            mainHandler.postDelayed(report, option.getInterval());
        }
        if (listener != null) {
            listener.onLocationChanged(currentFix());
        }
    }

    private AMapLocation currentFix() {
        AMapLocation location = new AMapLocation("lbs");
        if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                && !hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            location.setErrorInfo("no location permission");
            return location;
        }
        // Unlike the AMap SDK, which obtains its fix from satellite, network or cell positioning,
        // this stub reads the coordinates from System properties. It falls back to the defaults
        // when a property is missing or not a number.
        double lat = doubleProperty("standin.location.lat", 22.5431);
        double lng = doubleProperty("standin.location.lng", 114.0579);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        location.setCityCode(System.getProperty("standin.location.citycode", "0755"));
        location.setCity(System.getProperty("standin.location.city", "深圳市"));
        location.setProvince(System.getProperty("standin.location.province", "广东省"));
        location.setAdCode(System.getProperty("standin.location.adcode", "440300"));
        // Unlike the SDK's street address, the address here is only the city followed by the
        // coordinates to six decimals.
        location.setAddress(String.format(Locale.US, "%s %.6f,%.6f", location.getCity(), lat, lng));
        return location;
    }

    private boolean hasPermission(String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static double doubleProperty(String name, double defaultValue) {
        try {
            return Double.parseDouble(System.getProperty(name, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
