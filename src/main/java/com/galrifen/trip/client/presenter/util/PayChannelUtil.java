/*
 * Tests a numeric payment channel ID against the IDs held by the PayChannelId constants for
 * AliPay, AliPay HK and WeChat.
 */
package com.galrifen.trip.client.presenter.util;

import com.galrifen.trip.client.presenter.emum.PayChannelId;

public class PayChannelUtil
{
    public static boolean isAliPay(int payChannelId)
    {
        return PayChannelId.AliPay.getChannelId() == payChannelId;
    }

    public static boolean isAliPayHK(int payChannelId)
    {
        return PayChannelId.AliPay_HK.getChannelId() == payChannelId;
    }

    public static boolean isAnyAliPay(int payChannelId)
    {
        // True for either AliPay channel, so callers can treat both regions alike.
        return isAliPay(payChannelId) || isAliPayHK(payChannelId);
    }

    public static boolean isWeChatPay(int payChannelId)
    {
        return PayChannelId.WeChat.getChannelId() == payChannelId;
    }

}
