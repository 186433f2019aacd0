package com.galrifen.commonlib.util;

import android.content.Context;

import com.galrifen.trip.client.presenter.util.DensityUtils;

/**
 * dp to px under the three names the callers use; the conversion is DensityUtils'.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }
}
