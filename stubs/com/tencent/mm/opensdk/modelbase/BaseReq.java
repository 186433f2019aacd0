/*
 * Stand-in for the WeChat OpenSDK's BaseReq (no WeChat here): the base of requests sent to WeChat.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();
}
