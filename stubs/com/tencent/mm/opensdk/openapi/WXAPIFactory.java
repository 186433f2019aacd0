/*
 * Stand-in for the WeChat OpenSDK's WXAPIFactory (no WeChat here; a billing stand-in). The API it
 * makes answers as if WeChat were not installed: registerApp, isWXAppInstalled and sendReq answer
 * false, and no intent carries a WeChat answer. Only a test's own call to setStandInInstalled may
 * make it answer true; even then nothing is paid.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {
    private static volatile boolean standInInstalled;

    private WXAPIFactory() {
    }

    /** For tests only: whether the APIs made from now on answer as if WeChat were installed. */
    public static void setStandInInstalled(boolean installed) {
        standInInstalled = installed;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(standInInstalled);
    }

    private static final class StandInApi implements IWXAPI {
        private final boolean installed;

        StandInApi(boolean installed) {
            this.installed = installed;
        }

        @Override
        public boolean registerApp(String appId) {
            return installed;
        }

        @Override
        public void unregisterApp() {
        }

        @Override
        public boolean isWXAppInstalled() {
            return installed;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return installed;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return false;
        }

        @Override
        public void detach() {
        }
    }
}
