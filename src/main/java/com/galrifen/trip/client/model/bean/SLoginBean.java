/*
 * Login binding message sent over the socket as a length-prefixed JSON frame.
 */
package com.galrifen.trip.client.model.bean;

import com.galrifen.trip.client.presenter.util.GsonUtils;
import com.xuhao.android.libsocket.sdk.bean.ISendable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

import lombok.Data;

/**
 * 上报绑定
 */
@Data
public class SLoginBean implements ISendable {

    private int cmdType;
    private int userId;
    private int userType;


    /**
     * Serializes this bean as JSON, prefixed with its big-endian 4-byte length.
     */
    @Override
    public byte[] parse() {
        byte[] bodyBytes;
        byte[] sendBytes = new byte[0];
        try {

            // Serializes the whole bean through Gson, so every field declared here ends up in the
            // body.
            String body = GsonUtils.getGson().toJson(this);

            if (body == null) return new byte[0];
            bodyBytes = body.getBytes(Charset.defaultCharset());
            // The prefix counts bytes in the platform default charset, not characters, so a
            // 10-byte body gives a 14-byte frame that starts 00 00 00 0A.
            ByteBuffer bb = ByteBuffer.allocate(bodyBytes.length + 4);
            bb.order(ByteOrder.BIG_ENDIAN);
            bb.putInt(bodyBytes.length);
            bb.put(bodyBytes);
            sendBytes = bb.array();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sendBytes;
    }
}
