/*
 * One process-wide Otto bus, created eagerly with ThreadEnforcer.ANY so that posting and
 * registering may happen on any thread.
 */
package com.galrifen.trip.client.presenter.manager;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class AppBus extends Bus {

    private static AppBus instance = new AppBus(ThreadEnforcer.ANY);

    private AppBus() {
    }

    private AppBus(ThreadEnforcer enforcer) {
        super(enforcer);
    }

    public static AppBus getInstance() {
        return instance;
    }
}
