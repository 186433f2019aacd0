/*
 * Stand-in for the WeChat OpenSDK's IWXAPI (no WeChat here; a billing stand-in): the calls the app
 * makes to WeChat. WXAPIFactory hands out the stand-in implementation.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    void unregisterApp();

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    void detach();
}
