package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Part of the AgentWeb 4.x replacement (com.just.agentweb): configures the WebSettings of the
 * WebView an AgentWeb creates.
 */
public interface IAgentWebSettings {

    IAgentWebSettings toSetting(WebView webView);

    WebSettings getWebSettings();
}
