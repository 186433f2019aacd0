/*
 * Receipt that acknowledges a pushed message, identified by msgId, back over the socket; parse
 * turns its four fields into JSON and prefixes the text with its byte length.
 */
package com.galrifen.trip.client.model.bean;

import com.galrifen.trip.client.presenter.util.GsonUtils;
import com.xuhao.android.libsocket.sdk.bean.ISendable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

import lombok.Data;

/**
 * @Description: 消息回执类
 */
@Data
public class SPushBackMessageBean implements ISendable {

    /**
     * 推送消息id
     */
    private String msgId;

    /**
     * 用户类型
     */
    private int userType = 2;

    /**
     * 指令类型
     */
    private int cmdType;

    /**
     * 用户id
     */
    private long userId;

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
            // Big-endian fixes the header byte order, so a length of 300 is written as 00 00 01
            // 2C.
            bb.order(ByteOrder.BIG_ENDIAN);
            bb.putInt(bodyBytes.length);
            bb.put(bodyBytes);
            return bb.array();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so a failed serialization sends an empty packet rather
        // than throwing.
        return new byte[0];
    }
}
