package com.xuhao.android.libsocket.sdk.bean;

/**
 * Part of the OkSocket 2.x client replacement (com.xuhao.android.libsocket): one frame read from
 * the socket, its 4-byte header and its body.
 */
public class OriginalData {

    private final byte[] headBytes;
    private final byte[] bodyBytes;

    public OriginalData(byte[] headBytes, byte[] bodyBytes) {
        this.headBytes = headBytes;
        this.bodyBytes = bodyBytes;
    }

    public byte[] getHeadBytes() {
        return headBytes;
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }
}
