package com.xuhao.android.libsocket.sdk.bean;

/**
 * Part of the OkSocket 2.x client replacement (com.xuhao.android.libsocket): something written to
 * the socket; {@link #parse()} gives the whole frame, header included.
 */
public interface ISendable {

    byte[] parse();
}
