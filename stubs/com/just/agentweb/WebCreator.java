package com.just.agentweb;

import android.widget.FrameLayout;
import android.webkit.WebView;

/**
 * Part of the AgentWeb 4.x replacement (com.just.agentweb): the views an AgentWeb put into its
 * container: a frame holding the WebView, the progress indicator and the error view.
 */
public class WebCreator {

    private final WebView webView;
    private final FrameLayout webParentLayout;

    WebCreator(WebView webView, FrameLayout webParentLayout) {
        this.webView = webView;
        this.webParentLayout = webParentLayout;
    }

    public WebView getWebView() {
        return webView;
    }

    public FrameLayout getWebParentLayout() {
        return webParentLayout;
    }
}
