package com.galrifen.trip.client.presenter.util;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.just.agentweb.AgentWeb;

public class DefaultWebSettings extends com.just.agentweb.a_2 {
    public DefaultWebSettings() {
    }

    @Override
    public com.just.agentweb.t a(WebView view) {
        super.a(view);
        b().setJavaScriptEnabled(true);
        b().setSupportZoom(true);
        b().setBuiltInZoomControls(false);
        b().setSavePassword(false);
        if (com.just.agentweb.h.c(view.getContext())) {
            b().setCacheMode(2);
        } else {
            b().setCacheMode(2);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            b().setMixedContentMode(0);
            view.setLayerType(2, null);
        } else if (Build.VERSION.SDK_INT >= 19) {
            view.setLayerType(2, null);
        } else if (Build.VERSION.SDK_INT < 19) {
            view.setLayerType(1, null);
        }

        b().setTextZoom(100);
        b().setDatabaseEnabled(true);
        b().setAppCacheEnabled(true);
        b().setLoadsImagesAutomatically(true);
        b().setSupportMultipleWindows(true);
        b().setBlockNetworkImage(false);
        b().setAllowFileAccess(true);
        b().setAllowFileAccessFromFileURLs(false);
        b().setAllowUniversalAccessFromFileURLs(false);
        b().setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= 19) {
            b().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        } else {
            b().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        b().setLoadWithOverviewMode(true);
        b().setUseWideViewPort(true);
        b().setDomStorageEnabled(true);
        b().setNeedInitialFocus(true);
        b().setDefaultTextEncodingName("utf-8");
        b().setDefaultFontSize(16);
        b().setMinimumFontSize(12);
        b().setGeolocationEnabled(true);
        String dir = com.just.agentweb.c.a(view.getContext());
        b().setGeolocationDatabasePath(dir);
        b().setDatabasePath(dir);
        b().setAppCachePath(dir);
        b().setAllowContentAccess(true);
        b().setAppCacheMaxSize(9223372036854775807L);
        return this;
    }

    @Override
    protected void b(AgentWeb agentWeb) {
    }
}
