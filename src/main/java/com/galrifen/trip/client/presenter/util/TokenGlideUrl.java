package com.galrifen.trip.client.presenter.util;

import android.text.TextUtils;

import com.bumptech.glide.load.b.d;

public class TokenGlideUrl extends d
{

    private String url;

    public TokenGlideUrl(String url) {
        super(url);
        this.url = url;
    }

    @Override
    public String c() {
        return hasToken() && !TextUtils.isEmpty(getBaseUrl()) ? getBaseUrl() : super.c();
    }

    private String getBaseUrl() {
        int index = url.indexOf("?");
        return index != -1 ? url.substring(0, index) : null;
    }

    public boolean hasToken() {
        return !TextUtils.isEmpty(url) && (url.contains("&token=") || url.contains("?token="));
    }

}
