/*
 * A Glide URL that drops the query string from the cache key when the URL carries a token
 * parameter.
 */
package com.galrifen.trip.client.presenter.util;

import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;

public class TokenGlideUrl extends GlideUrl
{

    private String url;

    public TokenGlideUrl(String url) {
        super(url);
        this.url = url;
    }

    @Override
    public String getCacheKey() {
        // For example, ".../a.jpg?token=x" and ".../a.jpg?token=y" both cache as ".../a.jpg". With
        // no "?", the default key is used.
        return hasToken() && !TextUtils.isEmpty(getBaseUrl()) ? getBaseUrl() : super.getCacheKey();
    }

    private String getBaseUrl() {
        int index = url.indexOf("?");
        return index != -1 ? url.substring(0, index) : null;
    }

    public boolean hasToken() {
        return !TextUtils.isEmpty(url) && (url.contains("&token=") || url.contains("?token="));
    }

}
