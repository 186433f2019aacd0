package com.galrifen.trip.client.model.bean;

import lombok.Data;

// 支付方式
@Data
public class PayWayDetailBean {
    /**
     * All fields are strings, so sorting on sortNo compares text: "10" sorts before "9".
     */
    private String channelId; // 支付渠道
    private String payName; // 支付渠道对应的名称
    private String payNameDesc;
    private String sortNo; //支付顺序
    private String useStatus; // 是否开通钱包状态
    private String lastUsed; // 是否为上次使用
    private String iconUrl; // 钱包对应的图标对应的地址
}
