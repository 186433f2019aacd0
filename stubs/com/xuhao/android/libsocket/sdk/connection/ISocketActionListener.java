package com.xuhao.android.libsocket.sdk.connection;

import android.content.Context;

import com.xuhao.android.libsocket.interfaces.IPulseSendable;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;

/**
 * Part of the OkSocket 2.x client replacement (com.xuhao.android.libsocket): what a connection
 * reports, always on the main thread.
 */
public interface ISocketActionListener {

    void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action);

    /** The connection closed; {@code e} is null for a plain disConnect(). */
    void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e);

    void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e);

    void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data);

    void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data);

    void onPulseSend(Context context, ConnectionInfo info, IPulseSendable data);
}
