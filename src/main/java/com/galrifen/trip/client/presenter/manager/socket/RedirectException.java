/*
 * Unchecked exception passed as the disconnect cause, carrying the ConnectionInfo the socket
 * listener should reconnect to.
 */
package com.galrifen.trip.client.presenter.manager.socket;

import com.xuhao.android.libsocket.sdk.ConnectionInfo;

public class RedirectException extends RuntimeException {
    public ConnectionInfo redirectInfo;

    public RedirectException(ConnectionInfo redirectInfo) {
        this.redirectInfo = redirectInfo;
    }
}
