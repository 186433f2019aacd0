/*
 * Splits a raw BaseExchange result into separate success and failure methods.
 */
package com.galrifen.trip.client.model.callback;

import com.galrifen.trip.client.model.bean.BaseExchange;

public interface ExchangeResultCallback extends BaseCallback {

    void onExchangeSuccess(BaseExchange result);

    void onExchangeFailure(BaseExchange result);

}
