package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Part of the AgentWeb 4.x replacement (com.just.agentweb): the base of a settings class. It keeps
 * the WebView's settings (JavaScript and DOM storage on) for subclasses to adjust, and is handed
 * the AgentWeb once the settings are applied.
 */
public abstract class AbsAgentWebSettings implements IAgentWebSettings {

    private WebSettings webSettings;

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        return this;
    }

    @Override
    public WebSettings getWebSettings() {
        return webSettings;
    }

    /** Called with the AgentWeb whose WebView these settings were applied to. */
    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);
}
