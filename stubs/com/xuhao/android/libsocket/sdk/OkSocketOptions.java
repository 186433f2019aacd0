package com.xuhao.android.libsocket.sdk;

/**
 * Part of the OkSocket 2.x client replacement (com.xuhao.android.libsocket): connection settings:
 * connect timeout, the delay before a reconnection (growing with each failure up to a maximum),
 * the connection failures after which the backup address is tried, and the largest frame body
 * accepted.
 */
public class OkSocketOptions {

    private int connectTimeoutMillis = 10_000;
    private long reconnectDelayMillis = 3_000;
    private long maxReconnectDelayMillis = 30_000;
    private int failuresBeforeBackup = 3;
    private int maxBodyBytes = 5 * 1024 * 1024;

    public static OkSocketOptions getDefault() {
        return new OkSocketOptions();
    }

    public int getConnectTimeoutMillis() {
        return connectTimeoutMillis;
    }

    public long getReconnectDelayMillis() {
        return reconnectDelayMillis;
    }

    public long getMaxReconnectDelayMillis() {
        return maxReconnectDelayMillis;
    }

    public int getFailuresBeforeBackup() {
        return failuresBeforeBackup;
    }

    public int getMaxBodyBytes() {
        return maxBodyBytes;
    }
}
