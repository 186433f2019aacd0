package com.galrifen.trip.client.presenter.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {

    /**
     * The device's Android id ("" when the system gives none).
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Sent as imei; the hardware IMEI is not readable by apps, so this is the device id.
     */
    public static String getImei(Context context) {
        return getDeviceId(context);
    }
}
