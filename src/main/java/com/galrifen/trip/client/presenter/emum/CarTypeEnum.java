package com.galrifen.trip.client.presenter.emum;

/**
 * Car group ids that have their own icon.
 */
public enum CarTypeEnum {
    COMFORTABLE(1),
    LUXURY(2),
    BUSINESS(3),
    SUPERIOR(4);

    private final int model;

    CarTypeEnum(int model) {
        this.model = model;
    }

    public int getModel() {
        return model;
    }
}
