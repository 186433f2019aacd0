package com.galrifen.trip.client.model.bean;

import lombok.Data;

/**
 * An item of the first column of the time picker.
 */
@Data
public class TimeBean {
    private String time;

    public TimeBean(String time) {
        this.time = time;
    }

    public String getPickerViewText() {
        return time;
    }
}
