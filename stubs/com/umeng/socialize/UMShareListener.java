/*
 * Stand-in for the Umeng share SDK's UMShareListener (no share service here): the outcome of a
 * share; the stand-in, with no share app installed, reports an error.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA media);

    void onResult(SHARE_MEDIA media);

    void onError(SHARE_MEDIA media, Throwable throwable);

    void onCancel(SHARE_MEDIA media);
}
