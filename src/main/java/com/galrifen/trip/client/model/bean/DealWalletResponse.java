package com.galrifen.trip.client.model.bean;

import java.util.List;

import lombok.Data;

/**
 * The wallet answer read as the accounts list of Wallet entries.
 */
@Data
public class DealWalletResponse extends BaseDealResponseBean {

    private Result result;

    @Data
    public static class Result {
        private WalletBean wallet;
    }

    @Data
    public static class WalletBean {
        private List<Wallet> accounts;
    }
}
