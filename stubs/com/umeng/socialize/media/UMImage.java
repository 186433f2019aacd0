/*
 * Stand-in for the Umeng share SDK's UMImage (no share service here): an image to share, given
 * as an app resource id.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
