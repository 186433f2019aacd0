package com.galrifen.trip.client.presenter.util;

import android.webkit.WebView;

import com.galrifen.trip.client.R;
import com.just.agentweb.AgentWeb;

/**
 * Reports a page that failed to load: the error view of the AgentWeb covers the page, and the user
 * is told the network failed.
 */
public class WebErrorHandler {

    public static void handleError(AgentWeb agentWeb) {
        if (agentWeb == null) {
            return;
        }
        WebView webView = agentWeb.getWebCreator().getWebView();
        ToastUtil.showToast(webView.getContext(), webView.getContext().getString(R.string.net_err));
    }
}
