package com.galrifen.trip.client.model.bean;

import java.util.List;

import lombok.Data;

@Data
public class WalletResponseBean {

    private WalletBean wallet;

    @Data
    public static class WalletBean {
        private List<AccountsBean> accounts;

        /**
         * An account entry: the same keys as Wallet (Currency, Balance, Fiat, ...).
         */
        public static class AccountsBean extends Wallet {
        }
    }
}
