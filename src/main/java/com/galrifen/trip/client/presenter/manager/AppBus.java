package com.galrifen.trip.client.presenter.manager;

import com.squareup.a.b;
import com.squareup.a.i;

public class AppBus extends b {

    private static AppBus instance = new AppBus(i.a);

    private AppBus() {
    }

    private AppBus(i i) {
        super(i);
    }

    public static AppBus getInstance() {
        return instance;
    }
}
