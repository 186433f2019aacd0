package com.galrifen.trip.client.presenter.emum;

/**
 * cmdType values of the socket messages (pulse 2 and ack 12 are sent as literals).
 */
public enum CMD {
    LOGIN(1),
    GPS(3),
    REPLYED(4),
    CANCEL(14),
    SET_OFF(16),
    ARRIVE(17),
    IN_SERVICE(18),
    SETTLEMENT_WAITING(19);

    private final int code;

    CMD(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
