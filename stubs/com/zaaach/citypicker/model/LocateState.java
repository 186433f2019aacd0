package com.zaaach.citypicker.model;

/**
 * Part of the CityPicker replacement (com.zaaach.citypicker): the states of the located-city row.
 */
public class LocateState {

    public static final int LOCATING = 123;
    public static final int SUCCESS = 132;
    public static final int FAILURE = 321;

    private LocateState() {
    }
}
