/*
 * Data holder for a withdrawal transaction, with every field kept as a String and Lombok
 * accessors.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

/**
 * A withdrawal transaction; capitalised keys as in Wallet.
 */
@Data
public class WithdrawAsset {
    private String TxId;
    private String Action;
    /**
     * Action and TxStatus each have an Int twin, also held as a String, so any numeric comparison
     * must parse it first.
     */
    private String ActionInt;
    private String TxStatus;
    private String TxStatusInt;
    private String Currency;
    private String ToCurrency;
    private String Time;
    private String FromAddress;
    private String FromAccount;
    private String ToAddress;
    private String ToAccount;
    private String Amount;
    private String Price;
    private String Turnover;
    private String ExchangeOp;
    private String ExchangeOpInt;
    private String PriceUnit;
    /**
     * Fee and FiatFee are separate strings, and nothing here relates one to the other.
     */
    private String Fee;
    private String FiatFee;
    private String Note;
}
