/*
 * Stand-in for the Umeng share SDK's SHARE_MEDIA (no share service here): the platforms the app
 * offers to share to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    FACEBOOK,
    TWITTER,
    WHATSAPP
}
