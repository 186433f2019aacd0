package com.jaeger.library;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Replacement for the StatusBarUtil library (com.jaeger.library), which no registry serves here:
 * colours the activity window's status bar.
 */
public class StatusBarUtil {

    private StatusBarUtil() {
    }

    /** Paints the status bar of the activity's window in the given colour (API 21 and up). */
    public static void setColor(Activity activity, int color) {
        if (activity == null || Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
