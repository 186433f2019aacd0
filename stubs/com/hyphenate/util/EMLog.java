/*
 * Stand-in for the Hyphenate IM SDK's EMLog (no IM server here): writes to the Android log.
 */
package com.hyphenate.util;

import android.util.Log;

public class EMLog {
    private EMLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
