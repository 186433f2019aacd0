/*
 * Singleton that, once started, broadcasts a fixed start-polling strategy every ten seconds. start
 * schedules a Timer whose task hops onto the Handler's thread and hands timedStrategy to
 * GoMessageSender, and stop cancels that Timer. The polling flag turns repeated start calls into
 * no-ops until stop is called.
 */
package com.galrifen.trip.client.presenter.manager.polling;

import android.os.Handler;

import com.orhanobut.logger.Logger;
import com.galrifen.trip.client.ui.go.helper.GoMessageSender;

import java.util.Timer;
import java.util.TimerTask;

public class PollingManager {

    private boolean polling;
    private PollingNetStrategy timedStrategy;
    /**
     * The no-argument Handler binds to the Looper of the thread that first triggers
     * InstanceHolder, so that thread needs a Looper.
     */
    private Handler handler = new Handler();

    private Timer pollTimer;

    private PollingManager() {
        timedStrategy = new PollingNetStrategy();
        timedStrategy.setSecond(10);
        timedStrategy.setType(0);
        timedStrategy.setTag("default_tag");

        stopStrategy = new PollingNetStrategy();
        stopStrategy.setSecond(10);
        stopStrategy.setType(1);
        stopStrategy.setTag("default_tag");
    }

    public static PollingManager getInstance() {
        return InstanceHolder.instance;
    }

    public void stop() {
        polling = false;
        if (pollTimer != null)
            pollTimer.cancel();
    }

    private PollingNetStrategy stopStrategy;

    public void start() {
        if (!polling) {
            if (pollTimer != null)
                pollTimer.cancel();

            polling = true;
            // A cancelled Timer cannot be rescheduled, so each start builds a new one.
            pollTimer = new Timer();
            pollTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(()-> poll());
                }

                private void poll() {
                    doPoll(timedStrategy);
                }
            }, 0, 10*1000);
        }
    }

    private void doPoll(PollingNetStrategy strategy) {
        Logger.d("正在轮询...");
        GoMessageSender.notifyPollingStrategy(strategy);
    }

    public static class InstanceHolder {
        public static PollingManager instance = new PollingManager();
    }

}
