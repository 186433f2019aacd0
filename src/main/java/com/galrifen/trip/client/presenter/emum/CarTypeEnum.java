package com.galrifen.trip.client.presenter.emum;

/**
 * Car group ids that have their own icon.
 */
public enum CarTypeEnum {
    COMFORTABLE(1),
    SUPERIOR(2),
    BUSINESS(3),
    LUXURY(4);

    private final int model;

    CarTypeEnum(int model) {
        this.model = model;
    }

    public int getModel() {
        return model;
    }
}
