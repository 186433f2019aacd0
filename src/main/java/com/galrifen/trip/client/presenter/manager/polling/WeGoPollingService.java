/*
 * Android service that runs a polling loop driven by start intents. onStartCommand reads the tag,
 * second and type extras into a PollingNetStrategy. Type 0 starts a Timer that posts doPoll with
 * that strategy every second seconds, and type 1 cancels the Timer and sends the strategy once as
 * a stop notice. On Android 8 and later it runs as a foreground service. A running flag makes a
 * second start ignored until a stop.
 */
package com.galrifen.trip.client.presenter.manager.polling;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.orhanobut.logger.Logger;
import com.galrifen.trip.client.ui.go.helper.GoMessageSender;

import java.util.Timer;
import java.util.TimerTask;

public class WeGoPollingService extends Service {

    private boolean running;
    private int pollInterval = 10 * 1000;
    private Timer timer;
    private Handler handler = new Handler();

    @Override
    public void onCreate() {
        // Android 8+ needs a registered channel for the foreground notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(channelName, channelName, NotificationManager.IMPORTANCE_LOW));
            startForeground(1, new NotificationCompat.Builder(this, channelName).build());
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            startForeground(1, new Notification());
        }
    }

    /**
     * Field initializers run at construction, before onCreate, so the channel name is already set
     * when onCreate uses it as both channel id and channel name.
     */
    private String channelName = "示例打车";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only a type 0 start returns START_STICKY, so a null intent here means the system
        // recreated the service after killing it; a stop strategy is broadcast instead of resuming
        // polling.
        if (intent == null) {
            //intent为null,被系统意外杀死重启的
            PollingNetStrategy strategy = new PollingNetStrategy();
            strategy.setTag("default_tag");
            strategy.setSecond(10);
            strategy.setType(1);
            sendStop(strategy);
            return START_NOT_STICKY;
        }
        String tag = intent.getStringExtra("tag");
        // Missing extras default to second 0 and type 1, so an intent without a type is treated as
        // a stop.
        int second = intent.getIntExtra("second", 0);
        int type = intent.getIntExtra("type", 1);

        PollingNetStrategy strategy = new PollingNetStrategy();
        strategy.setTag(tag);
        strategy.setSecond(second);
        strategy.setType(type);

        if (type == 0) {
            startPolling(second, strategy);
            return START_STICKY;
        } else if (type == 1) {
            stopPolling();
            sendStop(strategy);
            return START_NOT_STICKY;
        }
        return START_NOT_STICKY;
    }

    private void stopPolling() {
        running = false;
        if (timer != null)
            timer.cancel();
    }

    private void startPolling(int second, PollingNetStrategy strategy) {
        if (!running) {
            // For example, second 10 gives a 10,000 ms period; Timer.schedule rejects a period of
            // zero or less, so second must be positive. While polling is already running, the new
            // interval and strategy are ignored.
            pollInterval = second * 1000;
            if (timer != null)
                timer.cancel();

            running = true;
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(() -> poll(strategy));
                }
            }, 0, pollInterval);
        }
    }

    private void poll(PollingNetStrategy strategy) {
        doPoll(strategy);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPolling();
        timer = null;
    }

    public void doPoll(PollingNetStrategy strategy) {
        Logger.d("正在轮询...");
        GoMessageSender.notifyPollingStrategy(strategy);
    }

    public void sendStop(PollingNetStrategy strategy) {
        Logger.d("关闭轮询...");
        GoMessageSender.notifyPollingStrategy(strategy);
    }
}
