package com.loveplusplus.update;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Part of the UpdateChecker replacement (com.loveplusplus.update, the fork the app used): where a
 * downloaded update is kept.
 */
public class StorageUtils {

    private StorageUtils() {
    }

    /** The app's external cache directory when external storage is mounted, else its cache directory. */
    public static File getCacheDirectory(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
