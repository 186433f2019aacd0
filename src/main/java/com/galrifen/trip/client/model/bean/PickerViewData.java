package com.galrifen.trip.client.model.bean;

/**
 * A text item of the time picker.
 */
public class PickerViewData {
    private String text;

    public PickerViewData(String text) {
        this.text = text;
    }

    public String getPickerViewText() {
        return text;
    }
}
