/*
 * Returns the default display's width and height in pixels, measured once on first request and
 * then served from static fields.
 */
package com.galrifen.trip.client.presenter.util;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtil
{
    private static int screenWidth;

    private static int screenHeight;

    private static int reservedInt;

    private static int reservedInt2;

    private static float reservedFloat;

    public static int getScreenWidth(Context context)
    {
        // Zero means not yet measured, so the value from the first call is kept even if the screen
        // later rotates.
        if (screenWidth == 0)
        {
            // 获取屏幕分辨率
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            @SuppressWarnings("deprecation")
            Display display = wm.getDefaultDisplay();
            screenWidth = display.getWidth();
        }
        return screenWidth;
    }

    public static int getScreenHeight(Context context)
    {
        if (screenHeight == 0)
        {
            // 获取屏幕分辨率
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            @SuppressWarnings("deprecation")
            Display display = wm.getDefaultDisplay();
            screenHeight = display.getHeight();
        }
        return screenHeight;
    }

}
