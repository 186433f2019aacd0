/*
 * Holds the raw map and extracts resultStatus only when parse is called; getResultStatus stays
 * null until then.
 */
package com.galrifen.trip.client.presenter.util;

import java.util.Map;

/**
 * The map Alipay's payV2 returns: resultStatus ("9000" = paid), result and memo.
 */
public class AlipayResult {
    private final Map<String, String> rawResult;
    private String resultStatus;

    public AlipayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    public void parse() {
        // A null map leaves resultStatus null rather than throwing.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
