/*
 * Client heartbeat sent through the socket library's ISendable: parse serializes the object's
 * fields to JSON with the shared Gson and frames the text as one length-prefixed packet.
 */
package com.galrifen.trip.client.model.bean;

import com.galrifen.trip.client.presenter.util.GsonUtils;
import com.xuhao.android.libsocket.sdk.bean.ISendable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

import lombok.Data;

/**
 * @Description: 客户端心跳类
 */
@Data
public class SPulse implements ISendable {

    private int cmdType;     //指令类型
    private int userId;     //user id
    private int userType;   //user type

    @Override
    public byte[] parse() {
        try {
            String jsonString = GsonUtils.getGson().toJson(this);
            if (jsonString == null) {
                return new byte[]{};
            }
            byte[] bodyBytes = jsonString.getBytes(Charset.defaultCharset());
            // 4 字节大端长度头 + JSON 正文
            ByteBuffer bb = ByteBuffer.allocate(4 + bodyBytes.length);
            bb.order(ByteOrder.BIG_ENDIAN);
            // The header counts encoded bytes, not characters, so a 20-byte body gives header 00
            // 00 00 14 and a 24-byte array; any exception yields an empty array instead.
            bb.putInt(bodyBytes.length);
            bb.put(bodyBytes);
            return bb.array();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }
}
