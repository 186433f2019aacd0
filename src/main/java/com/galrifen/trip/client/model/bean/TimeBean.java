package com.galrifen.trip.client.model.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import lombok.Data;

/**
 * An item of the first column of the time picker.
 */
@Data
public class TimeBean implements IPickerViewData {
    private String time;

    public TimeBean(String time) {
        this.time = time;
    }

    @Override
    public String getPickerViewText() {
        return time;
    }
}
