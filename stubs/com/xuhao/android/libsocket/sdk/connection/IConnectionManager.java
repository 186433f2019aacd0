package com.xuhao.android.libsocket.sdk.connection;

import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.bean.ISendable;

/**
 * Part of the OkSocket 2.x client replacement (com.xuhao.android.libsocket): one TCP connection to
 * a server address.
 */
public interface IConnectionManager {

    boolean isConnect();

    IConnectionManager option(OkSocketOptions options);

    IConnectionManager registerReceiver(ISocketActionListener listener);

    /** Connects in the background; does nothing while connected or connecting. */
    void connect();

    /** Closes the connection; no reconnection follows. */
    void disConnect();

    /**
     * Closes the connection with a cause, which the listeners get; a reconnection follows unless
     * the cause's class was given to {@link AbsReconnectionManager#addIgnoreException}.
     */
    void disConnect(Exception e);

    /** Queues the frame for writing; does nothing while not connected. */
    IConnectionManager send(ISendable sendable);

    /** The address the next connect() goes to. */
    void switchConnectionInfo(ConnectionInfo info);

    AbsReconnectionManager getReconnectionManager();
}
