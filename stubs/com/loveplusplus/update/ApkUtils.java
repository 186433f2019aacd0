package com.loveplusplus.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Part of the UpdateChecker replacement (com.loveplusplus.update, the fork the app used): hands a
 * downloaded APK to the system installer.
 */
public class ApkUtils {

    private ApkUtils() {
    }

    /**
     * Starts the installer on the file. From API 24 the file goes through the app's FileProvider
     * (authority {@code <package>.fileprovider}) when the manifest declares one.
     */
    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(apk);
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (RuntimeException noProvider) {
                uri = Uri.fromFile(apk);
            }
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
