/*
 * Shows long-duration toasts from a text message or a string resource ID, and builds an
 * 80-character "=" separator string when the class loads.
 */
package com.galrifen.trip.client.presenter.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil
{
    static String separator;

    static
    {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 80; i++)
        {
            builder.append("=");
        }
        separator = builder.toString();
    }

    public static void showToast(Context context, String msg)
    {
        // Null or empty text shows nothing, while the resource overload has no such check.
        if (TextUtils.isEmpty(msg))
        {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, int resid)
    {
        Toast.makeText(context, resid, Toast.LENGTH_LONG).show();
    }

}
