/*
 * Holds a response with an integer error header and a body carrying one double value.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class PocBean {
    private Header head;
    private Body body;

    @Data
    public static class Header {
        int err;
    }

    @Data
    public static class Body {
        double poc;
    }
}
