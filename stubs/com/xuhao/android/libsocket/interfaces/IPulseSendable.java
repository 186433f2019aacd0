package com.xuhao.android.libsocket.interfaces;

import com.xuhao.android.libsocket.sdk.bean.ISendable;

/**
 * Part of the OkSocket 2.x client replacement (com.xuhao.android.libsocket): a heartbeat frame;
 * writing one is reported through onPulseSend instead of onSocketWriteResponse.
 */
public interface IPulseSendable extends ISendable {
}
