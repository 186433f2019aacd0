package com.xuhao.android.libsocket.sdk;

import android.app.Application;
import android.content.Context;

import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.SocketConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for the OkSocket 2.x client (com.xuhao.android.libsocket), which no registry serves
 * here: the entry point. One connection manager per server address; opening the same address
 * again gives the same manager.
 */
public final class OkSocket {

    private static Context context;
    private static final Map<ConnectionInfo, IConnectionManager> managers = new HashMap<>();

    private OkSocket() {
    }

    /** The context the listeners are handed. */
    public static void initialize(Application application) {
        context = application;
    }

    public static synchronized IConnectionManager open(ConnectionInfo info) {
        ConnectionInfo key = new ConnectionInfo(info.getIp(), info.getPort());
        IConnectionManager manager = managers.get(key);
        if (manager == null) {
            manager = new SocketConnection(context, info);
            managers.put(key, manager);
        } else if (!manager.isConnect()) {
            manager.switchConnectionInfo(info);
        }
        return manager;
    }
}
