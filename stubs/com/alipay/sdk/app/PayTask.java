/*
 * Stand-in for the Alipay SDK's PayTask (no payment service here; a billing stand-in). payV2
 * answers unpaid: resultStatus "6001", cancelled by the user. Only a test's own call to
 * setStandInResultStatus may set another status.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String CANCELLED = "6001";
    private static volatile String standInResultStatus = CANCELLED;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the resultStatus the next payV2 calls answer; null restores "6001". */
    public static void setStandInResultStatus(String resultStatus) {
        standInResultStatus = resultStatus == null ? CANCELLED : resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = standInResultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", CANCELLED.equals(status) ? "用户取消" : "");
        return result;
    }
}
