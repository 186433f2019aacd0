/*
 * Stand-in for the WeChat OpenSDK's IWXAPIEventHandler (no WeChat here): receives requests and
 * answers from WeChat; the stand-in delivers only its unpaid PayResp (see WXAPIFactory).
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
