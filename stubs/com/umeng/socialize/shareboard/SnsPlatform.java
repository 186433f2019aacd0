/*
 * Stand-in for the Umeng share SDK's SnsPlatform (no share service here): a share-board entry and
 * the platform it stands for.
 */
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public SHARE_MEDIA mPlatform;
}
