/*
 * Wraps a list of asset rates, each entry holding a code, symbol and price.
 */
package com.galrifen.trip.client.model.bean;

import java.util.List;

import lombok.Data;

@Data
public class GetAssetResponse {

    public List<GetAsset> rate;

    @Data
    public static class GetAsset{
        private String Code;
        private String Symbol;
        /**
         * Price is text, so callers must parse it before doing arithmetic.
         */
        private String Price;
    }
}
