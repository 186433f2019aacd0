package com.xuhao.android.libsocket.sdk;

/**
 * Part of the OkSocket 2.x client replacement (com.xuhao.android.libsocket): a server address, with
 * an optional backup address that the client turns to after repeated connection failures.
 */
public class ConnectionInfo {

    private final String ip;
    private final int port;
    private ConnectionInfo backupInfo;

    public ConnectionInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public ConnectionInfo getBackupInfo() {
        return backupInfo;
    }

    public void setBackupInfo(ConnectionInfo backupInfo) {
        this.backupInfo = backupInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ConnectionInfo)) {
            return false;
        }
        ConnectionInfo other = (ConnectionInfo) o;
        return port == other.port && (ip == null ? other.ip == null : ip.equals(other.ip));
    }

    @Override
    public int hashCode() {
        return 31 * (ip == null ? 0 : ip.hashCode()) + port;
    }

    @Override
    public String toString() {
        return ip + ":" + port;
    }
}
