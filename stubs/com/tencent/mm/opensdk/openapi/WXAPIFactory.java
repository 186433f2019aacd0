/*
 * Stand-in for the WeChat OpenSDK's WXAPIFactory (no WeChat here; a billing stand-in). The API it
 * makes plays an installed WeChat whose payer never pays: sendReq of a PayReq opens the app's
 * "<package>.wxapi.WXPayEntryActivity" (the screen WeChat answers to) with a user-cancelled
 * answer, which handleIntent hands to the app's handler as a PayResp. Nothing is ever paid. Only a
 * test's own call to setStandInInstalled(false) makes it answer as if WeChat were not installed
 * (registerApp, isWXAppInstalled and sendReq answer false, and no answer comes).
 */
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {
    private static volatile boolean standInInstalled = true;

    /** Extras of the answer intent the stand-in sends to the app's entry screen. */
    private static final String ERR_CODE = "standin_wx_errCode", PREPAY_ID = "standin_wx_prepayId", EXT_DATA = "standin_wx_extData";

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
        return new StandInApi(context, standInInstalled);
    }

    private static final class StandInApi implements IWXAPI {
        private final Context context;
        private final boolean installed;

        StandInApi(Context context, boolean installed) {
            this.context = context;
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
            if (!installed || !(req instanceof PayReq)) {
                return false;
            }
            Intent answer = new Intent().setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity")
                    .putExtra(ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL)
                    .putExtra(PREPAY_ID, ((PayReq) req).prepayId)
                    .putExtra(EXT_DATA, ((PayReq) req).extData);
            if (!(context instanceof Activity)) {
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(ERR_CODE)) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.prepayId = intent.getStringExtra(PREPAY_ID);
            resp.extData = intent.getStringExtra(EXT_DATA);
            handler.onResp(resp);
            return true;
        }

        @Override
        public void detach() {
        }
    }
}
