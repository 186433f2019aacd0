package com.galrifen.trip.client.model.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * A text item of the time picker.
 */
public class PickerViewData implements IPickerViewData {
    private String text;

    public PickerViewData(String text) {
        this.text = text;
    }

    @Override
    public String getPickerViewText() {
        return text;
    }
}
