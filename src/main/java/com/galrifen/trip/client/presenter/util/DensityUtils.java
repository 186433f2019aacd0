/*
 * Converts dp and sp values to whole pixels using the display's density and scaledDensity,
 * rounding by adding 0.5 before truncating to int. Example: at density 1.5, 3dp is 4.5, plus 0.5
 * gives 5; 10dp gives 15. dpToPx returns -1 for a null context, while spToPx has no null check.
 */
package com.galrifen.trip.client.presenter.util;

import android.content.Context;

public class DensityUtils {
    public DensityUtils() {
    }

    public static int dpToPx(Context context, float dpVal) {
        return context == null ? -1 : (int)(dpToPxFloat(context, dpVal) + 0.5F);
    }

    private static float dpToPxFloat(Context context, float dpVal) {
        return context == null ? -1.0F : dpVal * context.getResources().getDisplayMetrics().density;
    }

    public static int spToPx(Context context, float spVal) {
        return (int)(spToPxFloat(context, spVal) + 0.5F);
    }

    private static float spToPxFloat(Context context, float spVal) {
        return spVal * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
