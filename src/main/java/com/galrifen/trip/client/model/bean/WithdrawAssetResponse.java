/*
 * Wraps a withdrawal answer: a result object that holds the transaction and the number of tries
 * left.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class WithdrawAssetResponse extends BaseDealResponseBean {

    private Result result;

    @Data
    public static class Result {
        private WithdrawAsset tx;
        private int remainTryCnt;
    }
}
