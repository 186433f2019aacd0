package com.xuhao.android.libsocket.sdk;

import android.content.Context;

import com.xuhao.android.libsocket.interfaces.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.ISocketActionListener;

/**
 * Part of the OkSocket 2.x client replacement (com.xuhao.android.libsocket): a listener whose
 * callbacks do nothing, to override the ones wanted.
 */
public abstract class SocketActionAdapter implements ISocketActionListener {

    @Override
    public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {
    }

    @Override
    public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {
    }

    @Override
    public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {
    }

    @Override
    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data) {
    }

    @Override
    public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {
    }

    @Override
    public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable data) {
    }
}
