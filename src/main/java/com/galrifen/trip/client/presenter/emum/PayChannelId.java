package com.galrifen.trip.client.presenter.emum;

/**
 * Server ids of the pay channels (0 stands for "unknown" in the beans, so no channel uses it).
 */
public enum PayChannelId {
    BALANCE(1),
    AliPay(2),
    WeChat(3),
    Ditig(4),
    Credit(5),
    AliPay_HK(6);

    private final int channelId;

    PayChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getChannelId() {
        return channelId;
    }
}
