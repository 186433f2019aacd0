package com.bigkoo.pickerview.model;

/**
 * Part of the Android-PickerView 2.x replacement (com.bigkoo.pickerview): an option that gives the
 * text its wheel row shows.
 */
public interface IPickerViewData {

    String getPickerViewText();
}
