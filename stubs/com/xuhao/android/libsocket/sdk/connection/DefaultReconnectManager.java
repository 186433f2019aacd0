package com.xuhao.android.libsocket.sdk.connection;

import com.xuhao.android.libsocket.sdk.ConnectionInfo;

/**
 * Part of the OkSocket 2.x client replacement (com.xuhao.android.libsocket): reconnects after a
 * dropped connection or a failed attempt, waiting longer after each failure in a row; after
 * {@code failuresBeforeBackup} failures in a row it swaps the address with its backup, if any.
 */
final class DefaultReconnectManager extends AbsReconnectionManager {

    private final SocketConnection connection;
    private final Runnable reconnect;
    private int failures;

    DefaultReconnectManager(SocketConnection connection) {
        this.connection = connection;
        this.reconnect = connection::connect;
    }

    @Override
    synchronized void onConnected() {
        failures = 0;
    }

    @Override
    synchronized void onConnectFailed() {
        failures++;
        ConnectionInfo info = connection.getConnectionInfo();
        ConnectionInfo backup = info.getBackupInfo();
        if (backup != null && failures % connection.getOptions().getFailuresBeforeBackup() == 0) {
            ConnectionInfo swapped = new ConnectionInfo(backup.getIp(), backup.getPort());
            swapped.setBackupInfo(new ConnectionInfo(info.getIp(), info.getPort()));
            connection.switchConnectionInfo(swapped);
        }
        schedule();
    }

    @Override
    synchronized void onDisconnected(Exception e) {
        if (e != null && isIgnored(e)) {
            return;
        }
        schedule();
    }

    @Override
    void cancel() {
        connection.getMainHandler().removeCallbacks(reconnect);
    }

    private void schedule() {
        long delay = Math.min(connection.getOptions().getReconnectDelayMillis() * Math.max(1, failures),
                connection.getOptions().getMaxReconnectDelayMillis());
        cancel();
        connection.getMainHandler().postDelayed(reconnect, delay);
    }
}
