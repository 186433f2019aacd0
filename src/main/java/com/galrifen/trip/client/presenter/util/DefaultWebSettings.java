/*
 * Applies this app's WebView defaults when AgentWeb sets up a WebView with this settings object.
 * toSetting lets the base class apply its settings first, then overrides them. It turns on
 * JavaScript, DOM storage, databases and app cache, and allows zoom without on-screen controls. It
 * fixes text zoom at 100% and font sizes at 16 default and 12 minimum. It allows file access but
 * not from file URLs. Geolocation, database and app cache storage all use AgentWeb's cache
 * directory. bindAgentWebSupport does nothing.
 */
package com.galrifen.trip.client.presenter.util;

import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.AgentWebUtils;
import com.just.agentweb.IAgentWebSettings;

public class DefaultWebSettings extends AbsAgentWebSettings {
    public DefaultWebSettings() {
    }

    @Override
    public IAgentWebSettings toSetting(WebView view) {
        // The base class must run first so that the values set below override its own.
        super.toSetting(view);
        getWebSettings().setJavaScriptEnabled(true);
        getWebSettings().setSupportZoom(true);
        getWebSettings().setBuiltInZoomControls(false);
        getWebSettings().setSavePassword(false);
        if (AgentWebUtils.checkNetwork(view.getContext())) {
            getWebSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            getWebSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        // setMixedContentMode exists only from Lollipop (API 21). The layer type is hardware from
        // KitKat upward and software below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWebSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        getWebSettings().setTextZoom(100);
        getWebSettings().setDatabaseEnabled(true);
        getWebSettings().setAppCacheEnabled(true);
        getWebSettings().setLoadsImagesAutomatically(true);
        getWebSettings().setSupportMultipleWindows(true);
        getWebSettings().setBlockNetworkImage(false);
        getWebSettings().setAllowFileAccess(true);
        getWebSettings().setAllowFileAccessFromFileURLs(false);
        getWebSettings().setAllowUniversalAccessFromFileURLs(false);
        getWebSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // SINGLE_COLUMN layout is used from KitKat upward and NORMAL below it.
            getWebSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        } else {
            getWebSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        getWebSettings().setLoadWithOverviewMode(true);
        getWebSettings().setUseWideViewPort(true);
        getWebSettings().setDomStorageEnabled(true);
        getWebSettings().setNeedInitialFocus(true);
        getWebSettings().setDefaultTextEncodingName("utf-8");
        getWebSettings().setDefaultFontSize(16);
        getWebSettings().setMinimumFontSize(12);
        getWebSettings().setGeolocationEnabled(true);
        // A single directory serves as the path for geolocation, the database and the app cache.
        String dir = AgentWebConfig.getCachePath(view.getContext());
        getWebSettings().setGeolocationDatabasePath(dir);
        getWebSettings().setDatabasePath(dir);
        getWebSettings().setAppCachePath(dir);
        getWebSettings().setAllowContentAccess(true);
        // Long.MAX_VALUE puts no practical cap on the app cache size.
        getWebSettings().setAppCacheMaxSize(Long.MAX_VALUE);
        return this;
    }

    @Override
    protected void bindAgentWebSupport(AgentWeb agentWeb) {
    }
}
