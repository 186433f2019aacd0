package com.loveplusplus.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Part of the UpdateChecker replacement (com.loveplusplus.update, the fork the app used): the
 * notification that shows the progress of the update download. The context is only used from the
 * first update on, so it may be built before a service is attached.
 */
public class DownloadNotifier {

    private static final String CHANNEL_ID = "update_download";
    private static final int NOTIFICATION_ID = 0x5eed;

    private final Context context;
    private NotificationManager manager;
    private NotificationCompat.Builder builder;

    public DownloadNotifier(Context context) {
        this.context = context;
    }

    /** Shows (or updates) the notification at {@code percent} (0-100). */
    public void updateProgress(int percent) {
        if (builder == null) {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getApplicationInfo().loadLabel(context.getPackageManager()),
                        NotificationManager.IMPORTANCE_LOW));
            }
            builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                    .setOngoing(true)
                    .setOnlyAlertOnce(true);
        }
        int clamped = Math.max(0, Math.min(100, percent));
        builder.setProgress(100, clamped, false).setContentText(clamped + "%");
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    /** Removes the notification. */
    public void cancel() {
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
