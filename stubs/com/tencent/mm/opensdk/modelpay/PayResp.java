/*
 * Stand-in for the WeChat OpenSDK's PayResp (no WeChat here; a billing stand-in): WeChat's answer to
 * a pay request, handed to the app's WeChat entry screen.
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    /** The SDK's command type of a pay request. */
    private static final int COMMAND_PAY_BY_WX = 5;

    public String prepayId;
    public String extData;

    @Override
    public int getType() {
        return COMMAND_PAY_BY_WX;
    }
}
