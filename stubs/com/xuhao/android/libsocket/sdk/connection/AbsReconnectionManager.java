package com.xuhao.android.libsocket.sdk.connection;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Part of the OkSocket 2.x client replacement (com.xuhao.android.libsocket): decides when a
 * dropped or failed connection is tried again. A disconnection whose cause is an instance of an
 * ignored exception class is not.
 */
public abstract class AbsReconnectionManager {

    private final Set<Class<? extends Exception>> ignoredExceptions = new CopyOnWriteArraySet<>();

    public void addIgnoreException(Class<? extends Exception> exceptionClass) {
        if (exceptionClass != null) {
            ignoredExceptions.add(exceptionClass);
        }
    }

    protected boolean isIgnored(Exception e) {
        for (Class<? extends Exception> ignored : ignoredExceptions) {
            if (ignored.isInstance(e)) {
                return true;
            }
        }
        return false;
    }

    abstract void onConnected();

    abstract void onConnectFailed();

    abstract void onDisconnected(Exception e);

    abstract void cancel();
}
