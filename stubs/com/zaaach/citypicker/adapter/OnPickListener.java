package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

/**
 * Part of the CityPicker replacement (com.zaaach.citypicker): what the picker reports.
 */
public interface OnPickListener {

    /**
     * A city was picked. Position 0 is the located-city row; position i &gt; 0 is item i - 1 of the
     * list given to {@code setAllCities}.
     */
    void onPick(int position, City data);

    /** The picker wants the current location; answer with {@code CityPicker.locateComplete}. */
    void onLocate();

    void onCancel();
}
