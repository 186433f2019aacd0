package com.zaaach.citypicker;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for CityPicker (com.zaaach.citypicker, the fork the app used), which no registry
 * serves here: builds and shows the full-screen city list dialog ({@link CityPickerDialogFragment})
 * in the activity, and passes a location result to the one showing.
 */
public class CityPicker {

    static final String TAG = "CityPicker";

    private final WeakReference<FragmentActivity> activity;
    private boolean enableAnimation;
    private List<City> allCities = new ArrayList<>();
    private OnPickListener onPickListener;

    private CityPicker(FragmentActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    /** Slides the dialog in and out. */
    public CityPicker enableAnimation(boolean enable) {
        this.enableAnimation = enable;
        return this;
    }

    /** The cities listed, in this order (grouped under the first letter of their pinyin). */
    public CityPicker setAllCities(List<City> cities) {
        this.allCities = cities == null ? new ArrayList<City>() : new ArrayList<>(cities);
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.onPickListener = listener;
        return this;
    }

    /** Shows the picker, replacing one already showing in this activity. */
    public void show() {
        FragmentActivity host = activity.get();
        if (host == null || host.isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = host.getSupportFragmentManager();
        Fragment previous = fragmentManager.findFragmentByTag(TAG);
        if (previous != null) {
            fragmentManager.beginTransaction().remove(previous).commitAllowingStateLoss();
        }
        CityPickerDialogFragment dialog = new CityPickerDialogFragment();
        dialog.setup(allCities, onPickListener, enableAnimation);
        try {
            dialog.showNow(fragmentManager, TAG);
        } catch (IllegalStateException e) {
            dialog.show(fragmentManager, TAG);
        }
    }

    /**
     * Hands the location result to the picker showing in this activity.
     *
     * @param state one of {@link com.zaaach.citypicker.model.LocateState}
     */
    public void locateComplete(City location, int state) {
        FragmentActivity host = activity.get();
        if (host == null) {
            return;
        }
        Fragment fragment = host.getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment instanceof CityPickerDialogFragment) {
            ((CityPickerDialogFragment) fragment).locationChanged(location, state);
        }
    }
}
