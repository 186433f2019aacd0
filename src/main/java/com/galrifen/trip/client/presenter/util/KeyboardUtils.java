/*
 * Shows or hides the soft keyboard through the system InputMethodManager, looked up by the
 * "input_method" service name (the value of Context.INPUT_METHOD_SERVICE). Showing targets the
 * given EditText; hiding uses the window token of the given view. Both calls do nothing when the
 * service is unavailable.
 */
package com.galrifen.trip.client.presenter.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {
    public KeyboardUtils() {
    }

    public static void showSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService("input_method");
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }

    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService("input_method");
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }
}
