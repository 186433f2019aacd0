package com.galrifen.trip.client.presenter.emum;

/**
 * Service type of a booking: now or booked for later.
 */
public enum CallEnum {
    IMMEDIATELY(1),
    SUBSCRIBE(2);

    private final int callTypeId;

    CallEnum(int callTypeId) {
        this.callTypeId = callTypeId;
    }

    public int getCallTypeId() {
        return callTypeId;
    }
}
